/*
 * Draws a horizontal slider with one tick and label per font-scale option, plus a thumb drawable
 * sitting on the selected tick, and reports which option the user lands on. Touches map the
 * finger's x to the nearest tick index. When that index changes, the listener fires, haptic
 * feedback plays and updateThumb moves the thumb bounds. selectedIndex is the state shared by
 * onDraw, updateThumb and the touch handler. setCurrentFontScale sets it from outside without
 * calling onSelectedListener.
 */
package com.valneno.module.common.setting.font

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.collection.SimpleArrayMap
import com.valneno.module.common.R
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

class JDCommonFontSliderBar constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), IQMUISkinHandlerView {
    /**
     * Index into configs of the highlighted option; it decides both the thumb position and which
     * label gets the selected color.
     */
    private var selectedIndex = 0
    /**
     * Ticks are spread evenly by list position, left to right, so order in this list, not the
     * scale value, decides where each option sits.
     */
    private var configs = listOf(
        Config(1f, "标准"),
        Config(1.2f, "大号"),
        Config(1.4f, "超大"),
    )

    /**
     * Called only when a touch moves the selection to a different index, never from
     * setCurrentFontScale.
     */
    var onSelectedListener: ((Config) -> Unit)? = null

    // 画水平方向的进度线条
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineHeight = dp2px(2)
    private val tickHeight = dp2px(12)
    private val lineColor = 0x4D999999

    init {
        linePaint.strokeWidth = lineHeight.toFloat()
        linePaint.color = lineColor
    }

    // 画文字
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fontMetrics = Paint.FontMetrics()
    private val textSize = sp2px(12)
    private val textColorLight = 0xFF808080.toInt()
    private val textColorDark = 0xFF999999.toInt()
    private val textColorSelectedLight = 0xFF19191A.toInt()
    private val textColorSelectedDark = 0xFFFAFAFA.toInt()

    // 最底下的 view
    private val contentHeight = dp2px(40)

    // 滑块
    private val thumbDrawable = AppCompatResources.getDrawable(context, R.drawable.jd_common_setting_font_slider_bar)!!
    /**
     * Half the drawable height; used as the horizontal inset of the track ends and as the vertical
     * offset of the track line.
     */
    private val thumbRadius = thumbDrawable.intrinsicHeight / 2

    init {
        textPaint.textSize = textSize.toFloat()
        textPaint.getFontMetrics(fontMetrics)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height ignores heightMeasureSpec: thumbRadius above the track line, then contentHeight
        // for ticks and labels; width takes whatever size the parent offers.
        val height = paddingTop + thumbRadius + contentHeight + paddingBottom
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Thumb x depends on width, so its bounds can only be computed once the real size is
        // known.
        updateThumb()
    }

    private fun updateThumb() {
        val centerX = getThumbX(selectedIndex)
        // The thumb is a 2*thumbRadius square whose top is paddingTop, so its center lies on the
        // track line at paddingTop + thumbRadius.
        thumbDrawable.setBounds(centerX - thumbRadius, paddingTop, centerX + thumbRadius, paddingTop + thumbRadius * 2)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The track is inset by thumbRadius on each side, so a thumb on the first or last tick
        // stays inside the padding.
        val startX = paddingLeft + thumbRadius.toFloat()
        val endX = width - paddingRight.toFloat() - thumbRadius
        val centerY = paddingTop + thumbRadius.toFloat()
        // 画底下的线条
        canvas.drawLine(startX, centerY, endX, centerY, linePaint)
        val tickStartY = centerY - tickHeight / 2f
        val tickEndY = centerY + tickHeight / 2f

        // Baseline is placed so the text's lowest descent ends exactly at the bottom padding.
        val textY = height - paddingBottom - fontMetrics.bottom
        // Spacing between ticks; e.g. a 300px track with 3 configs gives 150px, ticks at startX,
        // startX+150, startX+300.
        val median = (endX - startX) / (configs.size - 1)
        configs.forEachIndexed { index, _config ->
            val x = startX + index * median
            // 画刻度
            canvas.drawLine(x, tickStartY, x, tickEndY, linePaint)
            // 画文字
            val textWidth = textPaint.measureText(_config.text)
            // The color is picked from the skin at each draw, which is why handle() only needs to
            // invalidate.
            textPaint.color = if (index == selectedIndex) {
                if (QSSkinManager.isDarkSkin(context)) {
                    textColorSelectedDark
                } else {
                    textColorSelectedLight
                }
            } else {
                if (QSSkinManager.isDarkSkin(context)) {
                    textColorDark
                } else {
                    textColorLight
                }
            }
            canvas.drawText(_config.text, x - textWidth / 2f, textY, textPaint)
        }

        // Drawn last so the thumb covers the line and tick beneath it.
        thumbDrawable.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every one of these actions, UP and CANCEL included, snaps to the nearest tick under the
        // finger.
        if (event.action == MotionEvent.ACTION_DOWN ||
            event.action == MotionEvent.ACTION_UP ||
            event.action == MotionEvent.ACTION_MOVE ||
            event.action == MotionEvent.ACTION_CANCEL
        ) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                onTouchDownListener?.invoke()
            }
            val newSelectedIndex = getNewSelectedIndex(event.x)
            // Only an actual index change fires the listener, vibration and thumb move, so
            // dragging within one tick's zone does nothing.
            if (selectedIndex != newSelectedIndex) {
                selectedIndex = newSelectedIndex
                onSelectedListener?.invoke(configs[newSelectedIndex])
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                updateThumb()
            }
        }

        // Always consumes the event, so the view keeps receiving MOVE and UP after DOWN.
        return true
    }

    /**
     * Fires on every ACTION_DOWN before the index is computed, even when the selection ends up
     * unchanged.
     */
    var onTouchDownListener: (() -> Unit)? = null
    private fun getThumbX(selectedIndex: Int): Int {
        val count = configs.size
        // Same tick spacing as median in onDraw; the result is truncated to whole pixels.
        val widthMedian = (width.toFloat() - paddingLeft - paddingRight - thumbRadius * 2) / (count - 1)
        return (paddingLeft + thumbRadius + widthMedian * selectedIndex).toInt()
    }

    private fun getNewSelectedIndex(thumbX: Float): Int {
        val count = configs.size
        val widthMedian = (width.toFloat() - paddingLeft - paddingRight - thumbRadius * 2) / (count - 1)
        // 防止滑动到最边，这样只需要四舍五入就行了
        return ((thumbX - paddingLeft - thumbRadius + widthMedian / 2) / widthMedian).toInt()
            .coerceIn(0, count - 1)
    }

    fun setCurrentFontScale(fontScale: Float) {
        // Exact float match; any scale not in configs falls back to index 0.
        val index = configs.indexOfFirst { it.fontScale == fontScale }
        selectedIndex = if (index >= 0) {
            index
        } else {
            0
        }
        updateThumb()
        invalidate()
    }

    /**
     * A skin change only needs a redraw, since onDraw reads dark or light state itself.
     */
    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        invalidate()
    }

    /**
     * fontScale is what the listener receives; text is the label drawn under the tick.
     */
    class Config constructor(
        val fontScale: Float,
        val text: String,
    )
}
