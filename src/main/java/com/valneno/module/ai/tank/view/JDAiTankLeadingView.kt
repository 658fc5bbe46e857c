/*
 * Shows a three-page full-screen guide overlay straight through the window manager, moving on each
 * time the next button is tapped. show() adds the view and posts the opening slide-in. Each tap
 * then fades the two images out, swaps in the next pair of drawables and slides them in from the
 * right, while the background pans left. The page counter is shared by the click handler, the
 * background position lookup and onSizeChanged. The next button stays disabled while animations
 * run, and the third tap removes the overlay and clears two stored preference flags.
 */
package com.valneno.module.ai.tank.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankViewLeadingBinding

internal class JDAiTankLeadingView : FrameLayout {

    private val binding: JdAiTankViewLeadingBinding

    /**
     * Current guide page, starting at 1. The click handler branches on it before incrementing, and
     * onSizeChanged uses it to place the background.
     */
    private var step = 1

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = JdAiTankViewLeadingBinding.inflate(LayoutInflater.from(context), this, true)

        // Disabled until the opening slide-in in playInitialAnimation finishes.
        binding.nextView.isEnabled = false
        binding.nextView.setOnClickListener {
            // Disabled first so taps during the fade and slide cannot run another branch and
            // advance step twice. It is enabled again only when moveStep's last animation ends.
            binding.nextView.isEnabled = false

            when (step) {
                1 -> {
                    removeStep {
                        binding.topImageView.setImageResource(R.drawable.jd_ai_tank_leading_top2)
                        binding.bottomImageView.setImageResource(R.drawable.jd_ai_tank_leading_bottom2)
                        // Passing page 1 pans the background from the page 1 position to the page
                        // 2 position.
                        moveStep(1, true) {
                            binding.nextView.isEnabled = true
                        }
                    }
                }

                2 -> {
                    removeStep {
                        binding.topImageView.setImageResource(R.drawable.jd_ai_tank_leading_top3)
                        binding.bottomImageView.setImageResource(R.drawable.jd_ai_tank_leading_bottom3)
                        moveStep(2, true) {
                            binding.nextView.isEnabled = true
                        }
                    }
                    // Set at once, so the new label appears while the old images are still fading
                    // out.
                    binding.nextTextView.setText("开始我的讨论")
                }

                else -> {
                    // The overlay was added with addView in show(), so it is removed from the
                    // window manager rather than from a parent view.
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    wm.removeView(this)

                    JDAiSp.setShowAitankLeading(false)
                    JDAiSp.setShowAitankLighterMark(false)
                }
            }

            step += 1

        }
    }

    fun show() {
        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val layoutParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            // Not focusable, so key input keeps going to the window underneath while the overlay
            // covers the screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        }
        wm.addView(this, layoutParams)

        // Hidden before the first frame so the posted animation can fade them in from zero.
        binding.backgroundView.alpha = 0f
        binding.nextView.alpha = 0f

        // Deferred to a later message, so measuredWidth is read after the view has been measured
        // and is no longer 0. moveStep uses that width as the slide start offset.
        post {
            playInitialAnimation()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Places the background again for the current page whenever the size changes. The zero
        // width reported before layout is skipped.
        if (w != 0) {
            binding.backgroundView.x = getBackgroundCurrentX(this.step)
        }
    }

    /**
     * Returns the horizontal offset of the background for a page. Page 1 is left-aligned, page 3
     * is right-aligned to this view, and any other page is shifted left by a third of the
     * background width. With this view 1080 wide and the background 2160, page 2 gives -720 and
     * page 3 gives -1080.
     */
    private fun getBackgroundCurrentX(step: Int): Float {
        return when (step) {
            1 -> 0f
            3 -> {
                measuredWidth.toFloat() - binding.backgroundView.measuredWidth
            }
            else -> {
                -binding.backgroundView.measuredWidth.toFloat() / 3f
            }
        }
    }

    private fun playInitialAnimation() {
        alphaAnim(binding.backgroundView, 0f, 1f)
        alphaAnim(binding.nextView, 0f, 1f)

        binding.topImageView.setImageResource(R.drawable.jd_ai_tank_leading_top1)
        binding.bottomImageView.setImageResource(R.drawable.jd_ai_tank_leading_bottom1)
        // moveBackground is false because the background only fades in here. The images start
        // sliding after 250 ms.
        moveStep(1, false, 250) {
            binding.nextView.isEnabled = true
        }
    }

    private fun moveStep(
        backgroundStep: Int,
        moveBackground: Boolean,
        startDelay: Long = 0,
        onEnd: (() -> Unit)? = null
    ) {
        // Restores the opacity that removeStep faded to 0.
        binding.topImageView.alpha = 1f
        binding.bottomImageView.alpha = 1f

        if (moveBackground) {
            val backgroundStart = getBackgroundCurrentX(backgroundStep)
            val backgroundEnd = getBackgroundCurrentX(backgroundStep + 1)
            translationXAnim(binding.backgroundView, backgroundStart, backgroundEnd, startDelay = startDelay)
        }
        // Both images start one view width off to the right and slide to 0. The bottom one starts
        // 200 ms later, so with equal 500 ms durations it ends last and carries onEnd.
        translationXAnim(binding.topImageView, this.measuredWidth.toFloat(), 0f, startDelay = startDelay)
        translationXAnim(binding.bottomImageView, this.measuredWidth.toFloat(), 0f, startDelay = startDelay + 200, onEnd = onEnd)
    }

    private fun removeStep(onEnd: (() -> Unit)? = null) {
        alphaAnim(binding.topImageView, 1f, 0f, duration = 200)
        // onEnd is attached only to the bottom fade. Both fades last 200 ms, so they finish
        // together.
        alphaAnim(binding.bottomImageView, 1f, 0f, duration = 200, onEnd = onEnd)
    }

    private fun alphaAnim(
        target: View,
        from: Float,
        to: Float,
        duration: Long = 500,
        startDelay: Long = 0,
        onEnd: (() -> Unit)? = null
    ) {
        // Set before starting so the view already shows the start value during any startDelay.
        target.alpha = from
        val animator = ObjectAnimator.ofFloat(target, "alpha", from, to)
        animator.duration = duration
        animator.startDelay = startDelay
        if (onEnd != null) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // onAnimationEnd also runs when the animator is cancelled, so onEnd fires in
                    // that case too.
                    onEnd()
                }
            })
        }
        animator.start()
    }

    private fun translationXAnim(
        target: View,
        from: Float,
        to: Float,
        duration: Long = 500,
        startDelay: Long = 0,
        onEnd: (() -> Unit)? = null
    ) {
        target.translationX = from
        val animator = ObjectAnimator.ofFloat(target, "translationX", from, to)
        animator.duration = duration
        animator.startDelay = startDelay
        if (onEnd != null) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onEnd()
                }
            })
        }
        animator.start()
    }

}
