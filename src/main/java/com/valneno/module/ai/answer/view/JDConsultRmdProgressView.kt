/*
 * A flat horizontal progress bar drawn directly on the canvas: onDraw fills the whole view with
 * bgColor, then a left-aligned bar in progressColor whose width is progress as a share of max.
 * setProgress and setMax keep progress no greater than max and request a redraw. The QMUI skin
 * callback handle() is the only place bgColor leaves its initial 0 (a fully transparent color
 * int), so the background shows only after a skin pass.
 */
package com.valneno.module.ai.answer.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.collection.SimpleArrayMap

import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

/**
 * 进度view
 *
 */
class JDConsultRmdProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) ,
    IQMUISkinHandlerView {
    private val mPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private var bgColor = 0
    /**
     * Fill color of the progress bar; it never changes after construction.
     */
    private var progressColor = -0x9d7725

    private var progress = 0
    private var max = 0

    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        initColor()
        invalidate() // 需要手动触发重绘
    }

    fun getProgress(): Int {
        return progress
    }

    /**
     * Clamps only from above, so values over max become max; values below zero are stored
     * unchanged.
     */
    fun setProgress(progress: Int) {
        if (progress > getMax()) {
            this.progress = getMax()
        } else {
            this.progress = progress
        }
        invalidate()
    }

    fun getMax(): Int {
        return max
    }

    /**
     * Lowering max below the current progress routes through setProgress, which clamps and
     * invalidates, so each branch redraws exactly once.
     */
    fun setMax(max: Int) {
        this.max = max
        if (progress > max) {
            this.setProgress(max)
        } else {
            invalidate()
        }
    }

    private fun initColor() {
        bgColor = 0x1A999999
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        this.mPaint.color = bgColor
        var width = this.measuredWidth.toFloat()
        var height = this.measuredHeight.toFloat()
        canvas.drawRect(0f, 0f, width, height, mPaint)

        this.mPaint.color = progressColor
        // The bar width is computed in float from left to right, e.g. width 200, progress 30, max
        // 100 gives 200 * 30 / 100 = 60 px.
        canvas.drawRect(0f, 0f, width * progress / max, height, mPaint)
    }

}
