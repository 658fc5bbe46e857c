/*
 * Turns an HTML string into styled text and swaps every link span for a custom clickable span with
 * its own colour and no underline. Clicks are routed by URL scheme to the optional QMUI link
 * listener, and each click that reaches the span is also reported to the Sensors Data tracker.
 */
package com.open.qskit.utils

import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.annotation.ColorInt
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView.OnLinkClickListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

object HtmlUtil {
    /**
     * 格式化html文本为spannableString
     * @param text html String
     * @return spannableString
     */
    fun formalHtml(
        text: CharSequence?,
        color: Int = 0xFF6CB9E0.toInt(),
        listener: OnLinkClickListener? = null
    ): CharSequence {
        // Null, empty or whitespace-only input returns an empty string without parsing.
        if (null == text || text.isBlank()) return ""
        val flag: Int
        flag = 63
        val spannableString: CharSequence = Html.fromHtml(text.toString(), flag)
        // Only a Spannable result has its links rewritten; any other CharSequence is returned
        // exactly as parsed.
        if (spannableString is Spannable) {
            val spans: Array<URLSpan> =
                spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
            for (urlSpan in spans) {
                // Start and end are read before removeSpan, because a detached span no longer
                // reports a position.
                val start: Int = spannableString.getSpanStart(urlSpan)
                val end: Int = spannableString.getSpanEnd(urlSpan)
                spannableString.removeSpan(urlSpan)
                // The new span covers the same range as the removed URLSpan, so the link text and
                // its extent stay unchanged.
                spannableString.setSpan(
                    MyClickableSpan(urlSpan.url, color, listener),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * 自定义点击
     * @param listener OnLinkClickListener
     */
    class MyClickableSpan(
        private val url: String?,
        @ColorInt private val color: Int,
        private val listener: OnLinkClickListener?
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            if (url.isNullOrBlank()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            val listener = listener
            when {
                null == listener -> {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                url.startsWith("tel") -> {
                    val mapTel = url.replaceFirst("tel:", "").trim()
                    listener.onTelLinkClick(mapTel)
                }
                url.startsWith("mailto") -> {
                    val mapMail = url.replaceFirst("mailto:", "").trim()
                    listener.onMailLinkClick(mapMail)
                }
                // open other url
                else -> listener.onWebUrlLinkClick(url)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        override fun updateDrawState(ds: TextPaint) {
            // The colour comes from formalHtml, which defaults to 0xFF6CB9E0.
            ds.color = color
            ds.isUnderlineText = false //去除下划线
        }
    }
}
