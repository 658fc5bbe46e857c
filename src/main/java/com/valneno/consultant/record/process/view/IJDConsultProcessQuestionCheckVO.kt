/*
 * Lets question views show a failed check and supply a scroll offset.
 */
package com.valneno.consultant.record.process.view

interface IJDConsultProcessQuestionCheckVO {
    fun notifyForCheckError()
    fun getErrorChildAnchorViewOffset(): Int {
        return 0
    }
}
