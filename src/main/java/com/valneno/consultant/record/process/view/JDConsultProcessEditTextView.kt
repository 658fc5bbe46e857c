/*
 * A plain edit text that adds nothing to its skinned base class and keeps both overloaded
 * constructors.
 */
package com.valneno.consultant.record.process.view

import android.content.Context
import android.util.AttributeSet

import com.open.qskit.skin.view.QSSkinEditText

class JDConsultProcessEditTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : QSSkinEditText(context, attributeSet) {


}
