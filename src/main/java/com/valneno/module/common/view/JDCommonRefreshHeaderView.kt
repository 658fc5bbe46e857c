/*
 * Acts as a SmartRefreshLayout pull-to-refresh header, inflating its own layout and driving the
 * headLoading animation from the refresh lifecycle. The layout calls onStartAnimator when
 * refreshing begins, which resumes the animation. onFinish pauses it and holds the header for 500
 * ms before it closes. Reaching the idle None state rewinds the animation to frame 0. Drag,
 * horizontal and color callbacks are accepted but do nothing.
 */
package com.valneno.module.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valneno.module.common.databinding.JdCommonViewRefreshHeaderBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class JDCommonRefreshHeaderView constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshHeader {

    /**
     * attachToParent is true, so the inflated views become children of this FrameLayout, and
     * getView can return the header itself.
     */
    private val binding =
        JdCommonViewRefreshHeaderBinding.inflate(LayoutInflater.from(context), this, true)


    /**
     * With Translate, the header slides in together with the content instead of being uncovered
     * behind it.
     */
    override fun getSpinnerStyle() = SpinnerStyle.Translate
    override fun getView() = this

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // 设置为空闲状态时，重置下动画，防止开始动画没有播放
        if (newState == RefreshState.None) {
            // Rewinding at idle makes the next resumeAnimation in onStartAnimator start from the
            // first frame instead of where the last refresh paused.
            binding.headLoading.frame = 0
        }
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        binding.headLoading.resumeAnimation()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        binding.headLoading.pauseAnimation()
        // The layout waits this many milliseconds before closing the header, so the paused frame
        // stays visible for half a second.
        return 500
    }

    /**
     * Horizontal drag reports are declined, which is why onHorizontalDrag has an empty body.
     */
    override fun isSupportHorizontalDrag() = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean) = false

}
