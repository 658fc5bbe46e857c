/*
 * Draws the press-and-hold voice recording overlay on top of the base voice view. On touch-down it
 * sizes the animation area to the pressed view and shows a marker when a file is attached.
 * onRecord then switches the prompt text and background between the send state and the cancel
 * state.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valneno.module.ai.databinding.JdAiTankViewVoiceBinding
import com.valneno.module.ai.main.view.JDAiBaseVoiceView

class JDAiTankVoiceView(
    context: Context, attrs: AttributeSet?
) : JDAiBaseVoiceView(context, attrs) {

    private val binding = JdAiTankViewVoiceBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Set by the host before a press and read only at touch-down, where it shows or hides vMark.
     */
    var haveFile = false

    override fun layoutViewOnActionDown(
        event: MotionEvent, touch: View, input: View, parent: View
    ) {
        // The overlay matches the pressed view: it is at least as tall, exactly as wide as its
        // measured width, and uses the same bottom margin, or 0 when the pressed view has no
        // margin params.
        binding.voiceAnimLayout.minimumHeight = touch.height
        binding.vMark.visibility = if (haveFile) View.VISIBLE else View.GONE
        binding.voiceAnimLayout.let {
            // This cast requires the overlay to sit in a ConstraintLayout; assigning layoutParams
            // back applies the new width and margin.
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = (touch.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            params.width = touch.measuredWidth
            it.layoutParams = params
        }
    }

    /**
     * Called by the base view with its recording state; only the value 3 gets special handling
     * here.
     */
    override fun onRecord(state: Int) {
        // State 3: releasing now cancels the recording
        if (state == 3) {
            binding.cancelTextView.text = "松手取消"
            binding.voiceAnimLayout.setBackgroundColor(0xFFE47474)
        } else {
            // Any other state restores the "release to send, slide up to cancel" prompt and the
            // gradient background.
            binding.cancelTextView.text = "松开发送，上滑取消"
            binding.voiceAnimLayout.setSkinBackgroundGradient(
                "#FF9490DE_#FF808EFF",
                "#FF9490DE_#FF808EFF",
                GradientDrawable.Orientation.LEFT_RIGHT
            )
        }
    }

}
