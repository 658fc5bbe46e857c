/*
 * Draws the voice-recording overlay for the main AI screen. onRecord switches the hint text and
 * the animation background between the stored record gradient and a fixed cancel color.
 * layoutViewOnActionDown places the animation layout over the input view when a touch starts.
 * setRecordGradient only changes what the next onRecord call applies, not what is already shown.
 */
package com.valneno.module.ai.main2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valneno.module.ai.databinding.JdAiMainViewVoiceBinding

internal class JDAiMainVoiceView(
    context: Context, attrs: AttributeSet?,
) : JDAiBaseVoiceView(context, attrs) {

    private val binding = JdAiMainViewVoiceBinding.inflate(LayoutInflater.from(context), this, true)
    private var recordGradient = "#ff878FD9_#ff84A5EC"

    override fun onRecord(state: Int) {
        // state 3: finger moved up, releasing cancels the recording
        val isCancel = state == 3
        binding.cancelTextView.text = if (isCancel) "松手取消" else "松开发送，上滑取消"
        binding.voiceAnimLayout.setBackgroundGradient(if (isCancel) "#ffE47474" else recordGradient)
    }

    override fun layoutViewOnActionDown(
        event: MotionEvent, touch: View, input: View, parent: View,
    ) {
        binding.voiceAnimLayout.minimumHeight = input.measuredHeight
        val lp = binding.voiceAnimLayout.layoutParams as ConstraintLayout.LayoutParams
        // Sets the bottom margin so the layout's bottom lines up with the input's bottom edge. For
        // example, a parent 2000 px tall and an input bottom at 1900 give a 100 px margin.
        // input.bottom is measured in its own parent's coordinates.
        lp.bottomMargin = parent.measuredHeight - input.bottom
        binding.voiceAnimLayout.layoutParams = lp
    }

    fun setRecordTextColor(light: Long, dark: Long) {
        binding.cancelTextView.setSkinTextColor(light, dark)
    }

    fun setRecordBackgroundGradient(light: String, dark: String) {
        binding.recordBackgroundView.setSkinBackgroundGradient(light, dark)
    }

    fun setRecordGradient(color: String) {
        recordGradient = color
    }
}
