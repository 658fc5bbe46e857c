/*
 * Turns touches on the video into Delegate callbacks: single and double taps come from
 * GestureDetector, and drags become brightness, volume or seek updates. onScroll picks the gesture
 * on the first move and sends action 1, then action 2 on every move; onTouchEvent sends action 3
 * on finger up or cancel and resets the state. The owner must keep current and duration up to date
 * through the setters, since a seek drag starts from current and spans duration. With seek
 * disabled or a duration of 0, a mostly horizontal drag sends nothing.
 */
package com.open.qskit.media.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 视频手势层：单击、双击；左半边上下滑动调亮度，右半边上下滑动调音量，左右滑动拖动进度。
 * 滑动回调的 action：1 开始，2 移动，3 结束
 */
class QSVideoTouchLayout(context: Context) : FrameLayout(context) {

    interface Delegate {
        fun ouDisplaySingle()

        fun onDisplayDouble()

        /**
         * @param ratio 自开始以来向上滑动的距离占高度的比例，向下为负
         */
        fun onDisplayBrightness(ratio: Float, action: Int)

        fun onDisplayVolume(ratio: Float, action: Int)

        /**
         * @param current 目标进度（毫秒）
         */
        fun onDisplaySeek(current: Long, action: Int)
    }

    /**
     * The gesture chosen for the current drag; None between drags and while a horizontal move
     * can't become a seek.
     */
    private enum class Scroll {
        None, Brightness, Volume, Seek
    }

    private var delegate: Delegate? = null
    private var enableSeek = false
    /**
     * Playback position and length pushed in by the owner; current is read when a drag starts and
     * duration on each seek move.
     */
    private var current = 0L
    private var duration = 0L

    private var scroll = Scroll.None
    private var scrollStartCurrent = 0L
    /**
     * lastRatio and lastSeek hold the latest move so the end callback can repeat it; both return
     * to 0 when the finger lifts.
     */
    private var lastRatio = 0f
    private var lastSeek = 0L

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // Fires only after the double-tap timeout passes, so a double tap never also counts as a
        // single tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            delegate?.ouDisplaySingle()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            delegate?.onDisplayDouble()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Without the down event there is no start point, so the move is ignored.
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = start.y - e2.y
            if (scroll == Scroll.None) {
                // The direction of the first move decides the gesture until the finger lifts.
                scroll = when {
                    // dx and dy are totals since the finger went down, so the choice rests on the
                    // whole move so far: dx 30 and dy 10 picks seek. The return leaves onScroll
                    // itself, so scroll stays None and the next move is judged again.
                    abs(dx) > abs(dy) -> if (enableSeek && duration > 0) Scroll.Seek else return false
                    // The side is decided by where the finger first went down, not where it is
                    // now.
                    start.x < width / 2f -> Scroll.Brightness
                    else -> Scroll.Volume
                }
                scrollStartCurrent = current
                // Action 1 carries ratio 0 and the starting position, before any move is applied.
                dispatch(1, 0f, scrollStartCurrent)
            }
            when (scroll) {
                Scroll.Seek -> {
                    // The full width spans the whole duration.
                    val w = if (width > 0) width else 1
                    // w falls back to 1 before layout so the division never divides by zero.
                    // Example: width 1000, duration 60000, start 20000 and dx 250 give 20000 +
                    // 0.25 × 60000 = 35000; results outside 0 to duration are clamped.
                    lastSeek = (scrollStartCurrent + dx / w * duration).toLong().coerceIn(0L, duration)
                    dispatch(2, 0f, lastSeek)
                }
                Scroll.Brightness, Scroll.Volume -> {
                    val h = if (height > 0) height else 1
                    // dy is positive upward: dragging up 200 on a height of 800 reports 0.25, and
                    // moving back below the start gives a negative ratio.
                    lastRatio = dy / h
                    dispatch(2, lastRatio, 0L)
                }
                Scroll.None -> {}
            }
            return true
        }
    })

    /**
     * Sends nothing while scroll is None, which is why the end event checks scroll first.
     */
    private fun dispatch(action: Int, ratio: Float, seek: Long) {
        when (scroll) {
            Scroll.Brightness -> delegate?.onDisplayBrightness(ratio, action)
            Scroll.Volume -> delegate?.onDisplayVolume(ratio, action)
            Scroll.Seek -> delegate?.onDisplaySeek(seek, action)
            Scroll.None -> {}
        }
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    fun setEnableSeek(enable: Boolean) {
        enableSeek = enable
    }

    fun setCurrent(current: Long) {
        this.current = current
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, so a scroll on the final move is dispatched before
        // the end callback below.
        detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (scroll != Scroll.None) {
                // The end carries the last ratio or seek target; a tap, or a drag that never
                // picked a gesture, sends no end.
                dispatch(3, lastRatio, lastSeek)
            }
            scroll = Scroll.None
            lastRatio = 0f
            lastSeek = 0L
        }
        // Always consumed, so this view receives the rest of each gesture and views under it get
        // none of these touches.
        return true
    }
}
