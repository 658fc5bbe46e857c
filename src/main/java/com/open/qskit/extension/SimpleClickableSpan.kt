/*
 * Makes a span of text clickable and draws it in a set colour, with optional underline. When
 * clicked, it runs the given callback and then reports the click to the Sensors Data auto-track
 * helper.
 */
package com.open.qskit.extension

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @desc: 简单的点击事件Span
 */
internal class SimpleClickableSpan(
    @ColorInt private val color: Int = 0xff108ee9.toInt(),
    private val isUnderlineText: Boolean = false,
    private val onClick: ((widget: View) -> Unit)? = null,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClick?.invoke(widget)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    /**
     * Takes an ARGB Long such as 0xff108ee9, which is too large for an Int literal, and narrows it
     * with toInt.
     */
    constructor(
        color: Long = 0xff108ee9,
        isUnderlineText: Boolean = false,
        onClick: ((wid: View) -> Unit)? = null,
    ) : this(color.toInt(), isUnderlineText, onClick)

    /**
     * Only the colour and the underline flag are changed. The paint's other settings are left as
     * they are.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = isUnderlineText
    }
}
