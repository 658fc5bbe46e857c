/*
 * Exposes a question view's edit field, which is null unless a view overrides it.
 */
package com.valneno.consultant.record.process.view

import androidx.appcompat.widget.AppCompatEditText

interface IJDConsultProcessQuestionView {
    fun getEditView(): AppCompatEditText? {
        return null
    }
}
