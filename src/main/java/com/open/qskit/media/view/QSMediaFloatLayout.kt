/*
 * A FrameLayout whose first child can be dragged and, when let go, slides to rest against the left
 * or right edge, whichever side of the centre it was dropped on. Touch events go to a
 * ViewDragHelper, and its callback captures only that child and limits its moves to the edge
 * offsets. Each move is stored in lastChildX/lastChildY, and onLayout reuses those values so a
 * relayout does not undo a drag. computeScroll runs the settle animation frame by frame. The side
 * is worked out from the child's left with a dead zone around the centre and reported to two
 * listeners.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.open.qskit.extension.dp2px

/**
 * 可拖动并停靠到左右边缘的浮动布局
 *
 */

open class QSMediaFloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The first child is looked up once, on first use, so a child swapped in later is not picked
     * up.
     */
    private val dragView by lazy {
        getChildAt(0)
    }

    private var mWidth = 0
    private var mHeight = 0

    //标识拖动是否应该生效
    private var onDrag = false

    //标识浮层是否在右侧，拖动超过中线范围后切换左右
    private var orientation = false

    //标识方向是否已初始化
    private var initOrientation = false

    private val mChildWidth get() = dragView.measuredWidth
    private val mChildHeight get() = dragView.measuredHeight

    //停靠位置距离各边缘的补偿距离
    var topFinalOffset = 0
    var bottomFinalOffset = 0
    var leftFinalOffset = 0
    var rightFinalOffset = 0

    //中线两侧切换左右方向的阈值
    private val orientationDragOffset = 10.dp2px()

    /**
     * -1 means no stored position, and onLayout then places the child at the docked spot for the
     * current side.
     */
    private var lastChildX = -1
    private var lastChildY = -1

    //方向监听：main 表示是否为初始化，orientation 表示是否在右侧，clearRetain 表示是否正在拖动
    var orientationListener: ((main: Boolean, orientation: Boolean) -> Unit)? = null
    var dragListener: ((main: Boolean, orientation: Boolean, clearRetain: Boolean) -> Unit)? = null

    private val helper = ViewDragHelper.create(this, FloatDragCallback())

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return helper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        helper.processTouchEvent(event)
        // Returns true only while the first child is captured, so other touches are not consumed.
        return onDrag
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each frame moves the settle animation one step, and invalidate asks for the next frame
        // until the animation ends.
        if (helper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        // A width change drops the stored X so the next layout docks the child at the new edge,
        // while Y is only pulled back inside the new height.
        if (w != oldw) {
            lastChildX = -1
        }
        if (h != oldh && lastChildY >= 0) {
            lastChildY = clamp(lastChildY, topFinalOffset, h - mChildHeight - bottomFinalOffset)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!initOrientation) {
            // On the first layout the side comes from where FrameLayout first put the child, and
            // listeners get main=true.
            changeDragViewOrientation()
            initOrientation = true
        }
        if (lastChildX == -1) lastChildX = getChildViewFinalX()
        if (lastChildY == -1) lastChildY = getChildViewFinalY()
        // Replaces FrameLayout's own placement of the child with the stored or docked position.
        dragView.layout(lastChildX, lastChildY, lastChildX + mChildWidth, lastChildY + mChildHeight)
    }

    /**
     * 根据拖动视图当前位置计算左右方向并通知监听
     */
    private fun changeDragViewOrientation(initialize: Boolean = true, drag: Boolean = false) {
        val lastOrientation = orientation
        // With width 1000 and child 200, middleLeft is 400, so a left at or below 400 minus the
        // offset means left and at or above 400 plus it means right. Anything in between keeps the
        // old side, so small moves near the centre do not flip it.
        val middleLeft = (mWidth - mChildWidth) / 2
        orientation = if (dragView.left <= middleLeft - orientationDragOffset) {
            false//drag left
        } else if (dragView.left >= middleLeft + orientationDragOffset) {
            true//drag right
        } else {
            lastOrientation
        }
        if (initialize || (orientation != lastOrientation)) {
            orientationListener?.invoke(initialize, orientation)
        }
        dragListener?.invoke(initialize, orientation, drag)
    }

    /**
     * 计算停靠时的 left 位置
     */
    private fun getChildViewFinalX(): Int = if (orientation) {//在右侧时停靠右边缘
        mWidth - mChildWidth - rightFinalOffset
    } else {
        leftFinalOffset
    }

    /**
     * Vertical docking keeps the current top and only limits it to the allowed band.
     */
    private fun getChildViewFinalY(): Int = clamp(dragView.top, topFinalOffset, mHeight - mChildHeight - bottomFinalOffset)

    private fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

    private inner class FloatDragCallback : ViewDragHelper.Callback() {

        //尝试认领被拖动的 view，返回true表示拖动：抢占拖动事件，ViewDragHelper才能获取后续的位移数据
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            onDrag = dragView == child//只有拖动到主视图才接受后续的数据处理
            return onDrag
        }

        //返回水平拖动范围，需要配合clampViewPositionHorizontal来实现水平滑动，垂直同理
        override fun getViewHorizontalDragRange(child: View): Int = measuredWidth

        override fun getViewVerticalDragRange(child: View): Int = measuredHeight

        //在移动时会调用这里。最终移动前限制可移动的布局范围 参数：child为拖动的View，left为即将移动到的位置，dx为横向拖动的距离
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = clamp(left, leftFinalOffset, mWidth - mChildWidth - rightFinalOffset)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = clamp(top, topFinalOffset, mHeight - mChildHeight - bottomFinalOffset)

        //当view被松开时会回调
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            onDrag = false
            val left = getChildViewFinalX()
            val top = getChildViewFinalY()
            helper.settleCapturedViewAt(left, top)
            invalidate()
            // If the target equals the last stored position, onViewPositionChanged will not fire,
            // so the side is reported here so a tap still shows a change.
            if (lastChildX == left && lastChildY == top) changeDragViewOrientation(false, false)//用于普通单击的立即触发视觉变化
        }

        //当位置改变时回调
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            lastChildX = left
            lastChildY = top
            // onDrag is already false during the settle after release, so listeners see drag=false
            // for those frames.
            changeDragViewOrientation(false, onDrag)//drag时候左右会一直反复触发
        }
    }
}
