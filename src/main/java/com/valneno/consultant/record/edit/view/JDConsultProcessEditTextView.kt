/*
 * An edit text built on the skin base class with no behaviour of its own; the overloaded
 * constructors let XML layouts inflate it.
 */
package com.valneno.consultant.record.edit.view

import android.content.Context
import android.util.AttributeSet
import com.open.qskit.skin.view.QSSkinEditText

class JDConsultProcessEditTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : QSSkinEditText(context, attributeSet) {}
