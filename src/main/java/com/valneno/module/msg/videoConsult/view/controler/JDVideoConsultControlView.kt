/*
 * Builds a bottom control bar for a video consultation and forwards its button taps to a
 * JDVideoConsultControllerListener. The host pushes state in through setAudioStatus,
 * setVideoStatus and setBeautyFace, which only swap each button's icon and label. The host also
 * calls setStyle to pick the layout with the finish button (isConsultant true) or the other one.
 * Only mute and video respond before setStyle runs, because the other click handlers are
 * registered there. The More button toggles layoutMoreBox with a scale, fade and slide animation.
 */
package com.valneno.module.msg.videoConsult.view.controler

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgViewVideoConsultControlBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

class JDVideoConsultControlView(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet) {

    /**
     * Inflated with this as the parent, so the layout's views sit inside this ConstraintLayout
     * from construction on.
     */
    private val binding: JdMsgViewVideoConsultControlBinding = JdMsgViewVideoConsultControlBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read at click time, so it can be set after setup; while it is null every tap is ignored,
     * onViewClick included.
     */
    var listener: JDVideoConsultControllerListener? = null

    init {
        // Each handler calls the button-specific callback first and onViewClick second, the same
        // order as every handler in setStyle.
        binding.layoutMute.onClick {
            listener?.onClickToggleAudio(it)
            listener?.onViewClick(it)
        }
        binding.layoutVideo.onClick {
            listener?.onClickToggleVideo(it)
            listener?.onViewClick(it)
        }
    }

    /**
     * Only updates icon and label and never fires the listener; the view holds no audio state, so
     * the caller reflects its own state here.
     */
    fun setAudioStatus(open: Boolean) {
        if (open) {
            binding.layoutMute.setIconRes(R.drawable.jd_msg_video_call_audio_btn_open)
            binding.layoutMute.setBtnName("关闭话筒")
        } else {
            binding.layoutMute.setIconRes(R.drawable.jd_msg_video_call_audio_btn_close)
            binding.layoutMute.setBtnName("打开话筒")
        }
    }

    fun setBeautyFace(open: Boolean) {
        if (open) {
            binding.layoutBeautyFace.setIconRes(R.drawable.jd_msg_video_call_beauty_btn_open)
            binding.layoutBeautyFace.setBtnName("美颜已开")
        } else {
            binding.layoutBeautyFace.setIconRes(R.drawable.jd_msg_video_call_beauty_btn_close)
            binding.layoutBeautyFace.setBtnName("美颜已关")
        }
    }

    fun setVideoStatus(open: Boolean) {
        if (open) {
            binding.layoutVideo.setIconRes(R.drawable.jd_msg_video_call_video_btn_open)
            binding.layoutVideo.setBtnName("关闭摄像头")
        } else {
            binding.layoutVideo.setIconRes(R.drawable.jd_msg_video_call_video_btn_close)
            binding.layoutVideo.setBtnName("打开摄像头")
        }
    }

    /**
     * Each call first hides the More box without animation, then shows exactly one leave button
     * and re-anchors the box according to the role.
     */
    fun setStyle(isConsultant: Boolean) {
        binding.layoutMoreBox.visibility = View.GONE
        if (isConsultant) { // 专家 页面
            binding.layoutLeaveBottom.visibility = View.GONE
            binding.layoutFinish.visibility = View.VISIBLE
            binding.layoutLeaveTop.visibility = View.VISIBLE
            (binding.layoutMoreBox.layoutParams as? LayoutParams)?.run {
                this.startToStart = binding.layoutMute.id
            }
            binding.layoutLeaveTop.onClick {
                listener?.onClickLeaveRoom(it)
                listener?.onViewClick(it)
            }
            binding.layoutFinish.onClick {
                listener?.onClickFinishConsult(it)
                listener?.onViewClick(it)
            }
        } else {
            binding.layoutLeaveBottom.visibility = View.VISIBLE
            binding.layoutFinish.visibility = View.GONE
            binding.layoutLeaveTop.visibility = View.GONE
            (binding.layoutMoreBox.layoutParams as? LayoutParams)?.run {
                this.startToStart = binding.layoutVideo.id
            }
            binding.layoutLeaveBottom.onClick {
                listener?.onClickLeaveRoom(it)
                listener?.onViewClick(it)
            }
        }
        binding.layoutMsgTop.onClick {
            listener?.onClickMsg(it)
            listener?.onViewClick(it)
        }
        binding.layoutBeautyFace.onClick {
            listener?.onClickBeautyFace(it)
            listener?.onViewClick(it)
        }
        binding.layoutMore.visibility = View.VISIBLE
        binding.layoutMore.onClick {
            // The box's visibility is the only open/closed flag, and it stays VISIBLE until the
            // hide animation ends, so a tap during that animation is read as open.
            if (binding.layoutMoreBox.visibility == View.VISIBLE) {
                hideMoreBtnWithAnim()
            } else {
                showMoreBtnWithAnim()
            }
            listener?.onViewClick(it)
        }
    }

    private fun showMoreBtnWithAnim() {
        if (binding.layoutMoreBox.visibility == View.VISIBLE) {
            return
        }
        binding.layoutMoreBox.visibility = View.VISIBLE
        binding.layoutMore.setIconRes(R.drawable.jd_msg_video_call_more_pressed)
        val scaleX = ObjectAnimator.ofFloat(binding.layoutMoreBox, "scaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(binding.layoutMoreBox, "scaleY", 0f, 1f)
        val alpha = ObjectAnimator.ofFloat(binding.layoutMoreBox, "alpha", 0f, 1f)
        // The box starts dp2px(57) below its laid-out position and slides back up while growing
        // from zero scale and alpha.
        val tranY = ObjectAnimator.ofFloat(binding.layoutMoreBox, "translationY", dp2px(57).toFloat(), 0f)
        // Puts the scale pivot at the More button's horizontal centre, measured from the video
        // button's left edge; e.g. More left 300, video left 100, width 60 gives 300 − 100 + 30 =
        // 230.
        binding.layoutMoreBox.pivotX = (binding.layoutMore.left - binding.layoutVideo.left + binding.layoutMore.width / 2).toFloat()
        binding.layoutMoreBox.pivotY = binding.layoutMore.height.toFloat()
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300L
        animatorSet.play(scaleX).with(scaleY).with(alpha).with(tranY)
        animatorSet.start()
    }

    private fun hideMoreBtnWithAnim() {
        if (binding.layoutMoreBox.visibility == View.VISIBLE) {
            binding.layoutMore.setIconRes(R.drawable.jd_msg_video_call_more_btn)
            val scaleX = ObjectAnimator.ofFloat(binding.layoutMoreBox, "scaleX", 1f, 0f)
            val scaleY = ObjectAnimator.ofFloat(binding.layoutMoreBox, "scaleY", 1f, 0f)
            val alpha = ObjectAnimator.ofFloat(binding.layoutMoreBox, "alpha", 1f, 0f)
            val tranY = ObjectAnimator.ofFloat(binding.layoutMoreBox, "translationY", 0f, dp2px(57).toFloat())
            binding.layoutMoreBox.pivotX = (binding.layoutMore.left - binding.layoutVideo.left + binding.layoutMore.width / 2).toFloat()
            binding.layoutMoreBox.pivotY = binding.layoutMore.height.toFloat()
            val animatorSet = AnimatorSet()
            animatorSet.duration = 300L
            animatorSet.play(scaleX).with(scaleY).with(alpha).with(tranY)
            animatorSet.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }
                // GONE is set only after the shrink and fade finish, so the box stays laid out
                // while it animates.
                override fun onAnimationEnd(animation: Animator) {
                    binding.layoutMoreBox.visibility = View.GONE
                }
                override fun onAnimationCancel(animation: Animator) {
                }
                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animatorSet.start()
        }
    }

    /**
     * Only GONE collapses an open More box instantly and restores the More icon, so the bar comes
     * back closed; INVISIBLE leaves the box as it was.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            if (binding.layoutMoreBox.visibility == View.VISIBLE) {
                binding.layoutMoreBox.visibility = View.GONE
                binding.layoutMore.setIconRes(R.drawable.jd_msg_video_call_more_btn)
            }
        }
    }

}
