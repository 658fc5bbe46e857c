/*
 * Shows the press-to-talk recording overlay. It switches the hint text and the background gradient
 * between a normal state and a cancel state, and it lines the overlay up with the input bar when a
 * press starts. The overrides receive the record state and the touch-down views, while the public
 * setters restyle the hint text, the background view and the normal-state gradient.
 */
package com.valneno.module.ai.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valneno.module.ai.databinding.JdAiMainViewVoiceBinding

@SuppressLint("ViewConstructor")
class JDAiMainVoiceView(context: Context, attrs: AttributeSet?) :
    JDAiBaseVoiceView(context, attrs) {
    private val binding = JdAiMainViewVoiceBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Used by onRecord for every state other than 3, so a value set through setRecordGradient
     * shows only from the next onRecord call.
     */
    private var recordGradient: String = "#ff878FD9_#ff84A5EC"

    override fun onRecord(state: Int) {
        // state 为 3 时松手即取消录音
        val show = state == 3
        binding.cancelTextView.text = if (show) "松手取消" else "松开发送，上滑取消"
        binding.voiceAnimLayout.setBackgroundGradient(if (show) "#ffE47474" else recordGradient)
    }

    override fun layoutViewOnActionDown(
        event: MotionEvent,
        touch: View,
        input: View,
        parent: View
    ) {
        //录音layout的底部为编辑栏底部
        val h = input.measuredHeight
        // The minimum height equals the input bar's height, so the overlay covers at least the
        // whole bar.
        binding.voiceAnimLayout.minimumHeight = h
        val lp = binding.voiceAnimLayout.layoutParams as ConstraintLayout.LayoutParams
        // Example: a parent measured 800 tall with an input bottom of 760 gives a bottom margin of
        // 40, which places the overlay's bottom on the input's bottom edge, assuming input is laid
        // out in parent's coordinates.
        lp.bottomMargin = parent.measuredHeight - input.bottom
        // Reassigning layoutParams is what makes the view request a new layout with the changed
        // margin.
        binding.voiceAnimLayout.layoutParams = lp
    }

    fun setRecordTextColor(
        light: Long,
        dark: Long,
    ) {
        binding.cancelTextView.setSkinTextColor(
            light,
            dark,
        )
    }

    fun setRecordBackgroundGradient(
        light: String,
        dark: String,
    ) {
        binding.recordBackgroundView.setSkinBackgroundGradient(
            light,
            dark,
        )
    }

    fun setRecordGradient(color: String) {
        this.recordGradient = color
    }
}
