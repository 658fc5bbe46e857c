/*
 * Empty-state view that only inflates its layout into itself; it has no state or methods, so
 * everything it shows comes from the layout.
 */
package com.valneno.module.msg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valneno.module.msg.databinding.JdMsgViewNoConversationBinding

class JDMsgNoConversationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = JdMsgViewNoConversationBinding.inflate(LayoutInflater.from(context), this, true)
}
