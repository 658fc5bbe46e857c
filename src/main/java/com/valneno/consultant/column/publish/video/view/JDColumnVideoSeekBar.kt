package com.valneno.consultant.column.publish.video.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.open.qskit.extension.dp2px

/**
 * 视频帧定位条：setProgress(当前值, 总长) 设定位置，拖动时以 0..1 的比例回调。
 */
class JDColumnVideoSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x66FFFFFF
        strokeCap = Paint.Cap.ROUND
        strokeWidth = dp2px(4).toFloat()
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = dp2px(4).toFloat()
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val thumbRadius = dp2px(10).toFloat()

    private var max: Long = 0

    /** 0..1 */
    var fraction: Float = 0f
        private set

    private var listener: ((progress: Float, fromUser: Boolean) -> Unit)? = null

    /**
     * max 不大于 0 时位置为 0
     */
    fun setProgress(progress: Long, max: Long) {
        this.max = max
        fraction = if (max > 0) (progress.toFloat() / max).coerceIn(0f, 1f) else 0f
        invalidate()
        listener?.invoke(fraction, false)
    }

    fun setOnProgressChangedListener(listener: (progress: Float, fromUser: Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((thumbRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = paddingLeft + thumbRadius
        val end = width - paddingRight - thumbRadius
        val cy = height / 2f
        val x = start + (end - start) * fraction
        canvas.drawLine(start, cy, end, cy, trackPaint)
        canvas.drawLine(start, cy, x, cy, progressPaint)
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || max <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                val start = paddingLeft + thumbRadius
                val end = width - paddingRight - thumbRadius
                val value = if (end > start) ((event.x - start) / (end - start)).coerceIn(0f, 1f) else 0f
                if (value != fraction) {
                    fraction = value
                    invalidate()
                    listener?.invoke(fraction, true)
                }
                return true
            }
            MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }
}
