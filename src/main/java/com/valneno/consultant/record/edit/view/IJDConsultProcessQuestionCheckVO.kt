/*
 * Contract for question rows that can flag failed checks and report a scroll anchor offset.
 */
package com.valneno.consultant.record.edit.view

interface IJDConsultProcessQuestionCheckVO {

    fun getErrorChildAnchorViewOffset(): Int {
        return 0
    }

    fun notifyForCheckError()

}
