/*
 * Draws a horizontal gradient bar that places the current count against an average on a scale
 * running up to max. setData copies three counts from a practice record and turns missing ones
 * into zero; onDraw then paints the bar, a white average marker, a knob bitmap at the current
 * count, an arrow and a label image above the knob, and two text lines under the marker. One
 * per-unit width is shared by the marker and the knob. The texts then follow the marker and the
 * images follow the knob. setData only stores values, and the next onDraw uses them.
 */
package com.valneno.consultant.main.mine.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.valneno.consultant.R
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px
import kotlin.math.max
import kotlin.math.min

class JDMainMineConsultDataView : View {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    }

    /**
     * max is the top of the scale, top sets both the average marker's position and its label, and
     * current sets the knob position. setData replaces these starting values.
     */
    private var max = 120 //最大
    private var top = 108 //平均
    private var current = 5 //本次

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        mPaint.style = Paint.Style.FILL
    }

    /**
     * Vertical centre shared by the bar, the marker and the knob, measured from the view's top.
     */
    private val barCenterMarginTop = dp2px(50).toFloat()
    private var barHeight = dp2px(4).toFloat()
    private var barRadios = dp2px(2).toFloat()
    private var pointRadios = dp2px(9).toFloat()
    private val options = BitmapFactory.Options()
    private val rect = Rect()
    private val textColor = Color.parseColor("#808080")
    private val barStartColor = Color.parseColor("#A8BBE1")
    private val barEndColor = Color.parseColor("#E7C1C9")

    fun setData(data: JDMainMineListResponse.PracticeDataVo?) {
        // Missing data or fields become 0, which puts the knob and the marker at the left edge.
        current = data?.thisTimeCount ?: 0
        max = data?.thisTimeTop1RecordCount ?: 0
        top = data?.thisTimeTopRecordCount ?: 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画线
        val shader = LinearGradient(0f, barCenterMarginTop, measuredWidth.toFloat(), barCenterMarginTop, barStartColor, barEndColor, Shader.TileMode.CLAMP)
        mPaint.shader = shader
        // The bar spans the full width and is barHeight tall, centred on barCenterMarginTop, with
        // the gradient running from left to right.
        canvas.drawRoundRect(0f, barCenterMarginTop - barHeight / 2, measuredWidth.toFloat(), barCenterMarginTop - barHeight / 2 + barHeight, barRadios, barRadios, mPaint)
        //画一个点center
        val labelCenterWidth = (measuredWidth - pointRadios * 2) * 1000 / (max - 1).coerceAtLeast(1) / 1000
        // In that example, top 108 gives 108*2.07+27 ≈ 250px. The result is capped at width minus
        // pointRadios.
        val centerX = min((top * labelCenterWidth) + pointRadios, measuredWidth - pointRadios)
        mPaint.shader = null
        mPaint.color = Color.WHITE
        // A 3dp white strip drawn across the bar marks the average.
        canvas.drawRect(centerX, barCenterMarginTop - barHeight / 2, centerX + dp2px(3), barCenterMarginTop - barHeight / 2 + barHeight, mPaint)
        //画一个点move
        options.outWidth = (pointRadios.toInt() * 2)
        options.outHeight = (pointRadios.toInt() * 2)
        val bitmap3 = BitmapFactory.decodeResource(context.resources, R.drawable.jd_main_tab_mine_seek_bar_point, options)
        // This is the knob's left edge, capped so the whole knob stays inside the view. In the
        // example, current 5 gives about 10.3px.
        val moveX = min(current * labelCenterWidth, measuredWidth - pointRadios * 2)
        canvas.drawBitmap(bitmap3, moveX, barCenterMarginTop - pointRadios, mPaint)
        // Each image is decoded again on every draw and released right after it is drawn.
        bitmap3.recycle()
        //画个箭头
        val arrowWidth = dp2px(11)
        val arrowHeight = dp2px(6)
        options.outWidth = (arrowWidth)
        options.outHeight = (arrowHeight)
        val bitmap2 = BitmapFactory.decodeResource(context.resources, R.drawable.jd_main_tab_mine_data_arrow, options)
        // The arrow is centred over the knob and sits 3dp above its top.
        val arrowX = moveX + pointRadios - arrowWidth / 2
        val moveY = barCenterMarginTop - pointRadios
        val arrowY = moveY - arrowHeight - dp2px(3)
        canvas.drawBitmap(bitmap2, arrowX, arrowY, mPaint)
        bitmap2.recycle()
        //画here文字
        val hereWidth = dp2px(56)
        val hereHeight = dp2px(23)
        options.outWidth = (hereWidth)
        options.outHeight = (hereHeight)
        val hereBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.jd_main_tab_mine_data_here, options)
        // The label is centred over the knob but clamped between 0 and width minus its width.
        val hereX = min(max(moveX + pointRadios - hereWidth / 2, 0f), measuredWidth - hereWidth.toFloat())
        val hereY = arrowY - hereHeight
        canvas.drawBitmap(hereBitmap, hereX, hereY, mPaint)
        hereBitmap.recycle()
        val text = "平均咨询" + top + "次"
        //画平均值
        mPaint.textSize = sp2px(11).toFloat()
        mPaint.color = textColor
        mPaint.getTextBounds(text, 0, text.length, rect)
        val pointTextWidth = rect.width()
        // The baseline sits 1dp above the bottom. The text is centred on the marker's middle
        // (centerX+1.5dp) and clamped to the view.
        val pointTextY = measuredHeight.toFloat() - dp2px(1)
        val pointTextX = min(max(centerX + dp2px(1.5f) - pointTextWidth / 2, 0f), measuredWidth - pointTextWidth.toFloat())
        canvas.drawText(text, pointTextX, pointTextY, mPaint)
        //画平均值上边文字 本月Top5
        mPaint.getTextBounds("本月Top5", 0, "本月Top5".length, rect)
        // This line is centred on the average text's centre and raised 13dp above it.
        canvas.drawText("本月Top5", pointTextX + pointTextWidth / 2 - rect.width() / 2, pointTextY - dp2px(13), mPaint)
    }


}
