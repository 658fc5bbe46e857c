/*
 * Draws one straight line that fills the view's thin side, horizontal or vertical depending on the
 * view's shape, optionally dashed and moved in from its start. Its colour is either fixed or a
 * light/dark pair; a QSSkinViewHelper gets a callback that picks from the pair, and the skin
 * handler and attach/detach events are forwarded to it. Attributes are read once at construction
 * and go through the same public setters used at runtime.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import com.open.qskit.R
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

class QSSkinLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), IQMUISkinHandlerView {

    /**
     * The callback repaints only while a light/dark pair is active, so after setLineColor it
     * leaves the fixed colour alone.
     */
    private val skinHelper: QSSkinViewHelper = QSSkinViewHelper(context) { isDarkMode ->
        if (useLineSkinColor) {
            paint.color = if (isDarkMode) lineColorDark else lineColorLight
            invalidate()
        }
    }


    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)


    private var lineColorLight = 0
    private var lineColorDark = 0
    private var useLineSkinColor = false


    private var lineDashWidth = 0f
    private var lineDashGap = 0f
    private var startOffset = 0f
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.QSSkinLineView)

        // Skin mode needs both the light and the dark attribute; if only one is present it is
        // ignored and the single colour is used, with black as the default.
        if (ta.hasValue(R.styleable.QSSkinLineView_skin_line_color_light) && ta.hasValue(
                R.styleable.QSSkinLineView_skin_line_color_dark
            )
        ) {
            setSkinLineColor(
                ta.getColor(
                    R.styleable.QSSkinLineView_skin_line_color_light, 0
                ), ta.getColor(
                    R.styleable.QSSkinLineView_skin_line_color_dark, 0
                )
            )
        } else {
            val color = ta.getColor(
                R.styleable.QSSkinLineView_skin_line_color, Color.BLACK
            )
            setLineColor(color)
        }


        // Dimensions come back in pixels. With no attribute both stay 0, which setLineDashPath
        // turns into a solid line.
        lineDashWidth =
            ta.getDimension(R.styleable.QSSkinLineView_skin_line_dash_width, lineDashWidth)
        lineDashGap = ta.getDimension(R.styleable.QSSkinLineView_skin_line_dash_gap, lineDashGap)

        startOffset = ta.getDimension(R.styleable.QSSkinLineView_skin_line_start_offset, 0f)

        setLineDashPath(lineDashWidth, lineDashGap)
        ta.recycle()
    }


    override fun handle(
        manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?
    ) {
        skinHelper.handleSkin()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skinHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinHelper.onDetachedFromWindow()
    }


    /**
     * Takes Long so ARGB literals such as 0xFF000000, which Kotlin types as Long, can be passed;
     * toInt keeps the low 32 bits.
     */
    fun setLineColor(color: Long) {
        setLineColor(color.toInt())
    }

    fun setLineColor(color: Int) {
        useLineSkinColor = false
        paint.color = color
        invalidate()
    }


    fun setSkinLineColorRes(light: Int, dark: Int) {
        setSkinLineColor(ContextCompat.getColor(context, light), ContextCompat.getColor(context, dark))
    }

    fun setSkinLineColor(light: Long, dark: Long) {
        setSkinLineColor(light.toInt(), dark.toInt())
    }

    /**
     * Stores the pair and calls changeSkinUI on the helper. The paint colour is set only inside
     * the helper's callback.
     */
    fun setSkinLineColor(light: Int, dark: Int) {
        useLineSkinColor = true
        lineColorLight = light
        lineColorDark = dark
        skinHelper.changeSkinUI()
    }

    fun setLineDashPath(width: Int, gap: Int) {
        setLineDashPath(width.toFloat(), gap.toFloat())
    }


    /**
     * Dashing needs both values above zero: 4 and 2 give 4px drawn and 2px skipped, while 0 for
     * either gives a solid line.
     */
    fun setLineDashPath(width: Float, gap: Float) {
        val effect: PathEffect? = if (width > 0 && gap > 0) {
            DashPathEffect(floatArrayOf(width, gap), 0.toFloat())
        } else {
            null
        }
        paint.pathEffect = effect
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A view taller than it is wide draws vertically, and any other shape, squares included,
        // draws horizontally. The stroke equals the thin side, so a 100x1 view gets a 1px line at
        // y 0.5 running from startOffset to x 100.
        if (height > width) { //竖线
            paint.strokeWidth = width.toFloat()
            canvas.drawLine(
                width / 2f, 0f + startOffset, width / 2f, height.toFloat(), paint
            )
        } else {
            paint.strokeWidth = height.toFloat()
            canvas.drawLine(
                0f + startOffset, height / 2f, width.toFloat(), height / 2f, paint
            )
        }
    }

}
