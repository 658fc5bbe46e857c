package com.open.qskit.media.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.open.qskit.extension.dp2px

/**
 * 圆环进度条：底环加渐变进度弧，进度 0-100，从顶部顺时针绘制
 */
class QSCircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val ringWidth = dp2px(2).toFloat()

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#33FFFFFF")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    private val rect = RectF()

    private var ringColors: IntArray? = null

    var progress: Int = 0
        private set

    /**
     * Colors of the progress arc, from its start to its end; one color draws it plain.
     */
    fun setRindColorArray(colors: IntArray) {
        ringColors = colors
        progressPaint.shader = null
        if (colors.size == 1) {
            progressPaint.color = colors[0]
        }
        invalidate()
    }

    /**
     * Values outside 0-100 are clamped, so an unknown duration (NaN → 0) draws no arc.
     */
    fun setProgress(progress: Int) {
        val value = progress.coerceIn(0, 100)
        if (this.progress != value) {
            this.progress = value
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = ringWidth / 2
        rect.set(
            paddingLeft + half,
            paddingTop + half,
            width - paddingRight - half,
            height - paddingBottom - half
        )
        if (rect.width() <= 0 || rect.height() <= 0) return
        canvas.drawArc(rect, 0f, 360f, false, bgPaint)
        val colors = ringColors
        if (colors != null && colors.size > 1 && progressPaint.shader == null) {
            progressPaint.shader = SweepGradient(rect.centerX(), rect.centerY(), colors, null)
        }
        // The gradient starts at 3 o'clock; rotating the canvas makes arc and gradient start at
        // the top.
        canvas.save()
        canvas.rotate(-90f, rect.centerX(), rect.centerY())
        canvas.drawArc(rect, 0f, 360f * progress / 100, false, progressPaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient depends on the centre, so it is rebuilt for the new size.
        progressPaint.shader = null
    }
}
