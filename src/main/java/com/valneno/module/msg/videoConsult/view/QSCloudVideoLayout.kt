/*
 * A frame layout that holds an SDK video container, a movable video frame and a camera placeholder
 * image, all inflated from one binding. Callers can reach the two containers through getters.
 * reAddVideoView() pulls the video frame back into this layout from wherever it sits.
 * setCameraHolderShow() switches between the video container and the placeholder.
 */
package com.valneno.module.msg.videoConsult.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.valneno.module.msg.databinding.JdMsgVideoCloudViewBinding
import com.qmuiteam.qmui.layout.QMUIFrameLayout

class QSCloudVideoLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) :
    QMUIFrameLayout(context, attributeSet) {
    var isMoveAble: Boolean = false

    private val binding =
        JdMsgVideoCloudViewBinding.inflate(LayoutInflater.from(context), this)
    private var mCameraHolder: AppCompatImageView = binding.cameraHolder
    private var mVideoLayout: FrameLayout = binding.videoLayout

    fun getSdkVideoLayout(): ViewGroup {
        return binding.sdkVideoLayout
    }

    fun getVideoLayout(): FrameLayout {
        return mVideoLayout
    }


    /**
     * Removing the view from its current parent first is required, because addView throws if the
     * view already has a parent. Re-adding it puts the frame last among the children, so it draws
     * above them at full size.
     */
    fun reAddVideoView() {
        val parent = mVideoLayout.parent
        if (parent is ViewGroup) {
            parent.removeView(mVideoLayout)
        }
        addView(mVideoLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }


    fun setVideoBackground(color: Int) {
        binding.sdkVideoLayout.setBackgroundColor(color)
    }

    /**
     * When show is true, the video container becomes INVISIBLE, so it keeps its place in the
     * layout, and the placeholder appears. When show is false, the placeholder is GONE and the
     * container is visible again.
     */
    fun setCameraHolderShow(show: Boolean) {
        binding.sdkVideoLayout.visibility = if (show) View.INVISIBLE else View.VISIBLE
        mCameraHolder.visibility = if (show) View.VISIBLE else View.GONE
    }
}
