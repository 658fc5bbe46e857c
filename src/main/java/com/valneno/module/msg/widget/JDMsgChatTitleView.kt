/*
 * Holds a single title text view. setTitle accepts null, and moveTitleByTip sets 12dp of bottom
 * padding while zeroing the other three sides, for use alongside a tip.
 */
package com.valneno.module.msg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valneno.module.msg.databinding.JdMsgViewChatTitleBinding
import com.open.qskit.extension.dp2px

class JDMsgChatTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = JdMsgViewChatTitleBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(text:String?){
        binding.jdMsgTitleView.text = text
    }

    fun moveTitleByTip(){
        binding.jdMsgTitleView.setPadding(0,0,0,12.dp2px())
    }
}
