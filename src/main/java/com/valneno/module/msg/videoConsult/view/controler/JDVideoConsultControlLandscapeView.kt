/*
 * Landscape control bar for an audio/video consultation that turns button taps into calls on a
 * listener the owner assigns. Audio, video and the bottom area are wired at construction. setStyle
 * must be called to wire the leave and finish buttons for the caller's role, the more-menu toggle,
 * and its message and beauty entries. The status setters switch the icons and labels to match the
 * microphone, camera and beauty state. Hiding the bar with GONE also collapses the more menu.
 */
package com.valneno.module.msg.videoConsult.view.controler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgViewVideoConsultControlLandscapeBinding
import com.open.qskit.extension.onClick

/**
 * 音视频咨询横屏控制栏
 *
 * @property [binding] [JdMsgViewVideoConsultControlLandscapeBinding]
 * @property [listener] [JDVideoConsultControllerListener]
 */
class JDVideoConsultControlLandscapeView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
    val binding: JdMsgViewVideoConsultControlLandscapeBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = JdMsgViewVideoConsultControlLandscapeBinding.inflate(inflater, this)

        // The listener is read at tap time, so it can be assigned after construction.
        binding.landAudio.onClick {
            listener?.onClickToggleAudio(it)
        }

        binding.landVideo.onClick {
            listener?.onClickToggleVideo(it)
        }

        // 拦截底部区域的点击，不向下传递
        binding.landBottom.onClick {
        }
    }

    /**
     * Each call hides the more menu and registers the click handlers again. Consultants get a
     * finish button plus a small leave entry with a divider. Everyone else gets a single leave
     * button.
     */
    fun setStyle(isConsultant: Boolean) {
        binding.landMoreBox.isGone = true
        if (isConsultant) {
            binding.landFinish.isVisible = true
            binding.landLeave.isGone = true
            binding.landSmallLeave.isVisible = true
            binding.landSmallLeaveDivider.isVisible = true
            binding.landSmallLeave.onClick {
                listener?.onClickLeaveRoom(it)
            }
            binding.landFinish.onClick {
                listener?.onClickFinishConsult(it)
            }
        } else {
            binding.landFinish.isGone = true
            binding.landLeave.isVisible = true
            binding.landSmallLeave.isGone = true
            binding.landSmallLeaveDivider.isGone = true
            binding.landLeave.onClick {
                listener?.onClickLeaveRoom(it)
            }
        }
        // Flips the menu's visibility first, then picks the icon from the new state: when the menu
        // has just opened, the pressed icon is shown.
        binding.landMore.onClick {
            binding.landMoreBox.let { it.isVisible = !it.isVisible }
            if (binding.landMoreBox.isVisible) {
                binding.landMore.setIconRes(R.drawable.jd_msg_video_call_more_small_pressed)
            } else {
                binding.landMore.setIconRes(R.drawable.jd_msg_video_call_more_btn_small)
            }
        }
        binding.landSmallMsg.onClick {
            listener?.onClickMsg(it)
        }
        // A beauty tap notifies two listener methods, one after the other.
        binding.landSmallBeauty.onClick {
            listener?.onClickBeautyFace(it)
            listener?.onViewClick(it)
        }
    }

    /**
     * When open is true the microphone is on, so the label offers to switch it off. When it is
     * false, the label offers to switch it on.
     */
    fun setAudioStatus(open: Boolean) {
        if (open) {
            binding.landAudio.setIconRes(R.drawable.jd_msg_video_call_audio_btn_open_small)
            binding.landAudio.setBtnName("关闭话筒")
        } else {
            binding.landAudio.setIconRes(R.drawable.jd_msg_video_call_audio_btn_close_small)
            binding.landAudio.setBtnName("打开话筒")
        }
    }

    /**
     * Follows the same pattern as setAudioStatus, but for the camera button.
     */
    fun setVideoStatus(open: Boolean) {
        if (open) {
            binding.landVideo.setIconRes(R.drawable.jd_msg_video_call_video_btn_open_small)
            binding.landVideo.setBtnName("关闭摄像头")
        } else {
            binding.landVideo.setIconRes(R.drawable.jd_msg_video_call_video_btn_close_small)
            binding.landVideo.setBtnName("打开摄像头")
        }
    }

    /**
     * Only updates the beauty status image and text inside the more menu, and does not notify the
     * listener.
     */
    fun setBeautyFace(open: Boolean) {
        if (open) {
            binding.ivBeautyStatus.setImageResource(R.drawable.jd_msg_video_call_beauty_btn_open_small)
            binding.tvBeautyStatus.text = "美颜已开"
        } else {
            binding.ivBeautyStatus.setImageResource(R.drawable.jd_msg_video_call_beauty_btn_close_small)
            binding.tvBeautyStatus.text = "美颜已关"
        }
    }

    /**
     * Stays null until the owner sets it. Every click handler uses a safe call, so taps before it
     * is assigned are ignored.
     */
    var listener: JDVideoConsultControllerListener? = null

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE collapses the menu, while INVISIBLE leaves it as it is. Restoring the normal
        // more icon keeps the icon in step with the menu state that the toggle in setStyle reads.
        if (visibility == GONE) {
            if (binding.landMoreBox.isVisible) {
                binding.landMoreBox.isGone = true
                binding.landMore.setIconRes(R.drawable.jd_msg_video_call_more_btn_small)
            }
        }
    }
}
