/*
 * Lets a question view expose its edit box; it has none by default.
 */
package com.valneno.consultant.record.edit.view

import androidx.appcompat.widget.AppCompatEditText

interface IJDConsultProcessQuestionView {

    fun getEditView(): AppCompatEditText? {
        return null
    }
}
