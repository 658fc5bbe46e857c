/*
 * Sets TextView text from HTML with clickable links, swapping each URLSpan for a ClickUrlSpan. It
 * also shows text while hiding the view when the text is null or blank.
 */
package com.open.qskit.extension

import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

fun TextView.setHtmlText(resId: Int) {
    setHtmlText(resources.getString(resId))
}

fun TextView.setHtmlText(source: String?) {

    //去掉点击高亮
    highlightColor = 0
    movementMethod = LinkMovementMethod.getInstance()//让HTML链接可点击跳转
    source.takeUnless { it.isNullOrBlank() }?.apply {
        val html = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        //去掉下划线
        (html as? Spannable)?.apply {
            val urlSpans = getSpans(0, length, URLSpan::class.java)
            urlSpans.forEach { urlSpan ->
                val start = getSpanStart(urlSpan)
                val end = getSpanEnd(urlSpan)
                removeSpan(urlSpan)
                // The new span keeps the old span's url and covers the same start and end range.
                val urlSpan = ClickUrlSpan(urlSpan.url)
                setSpan(urlSpan, start, end, 0)
            }
            // Clearing autoLinkMask stops the view's own link detection from adding spans over the
            // converted ones.
            autoLinkMask = 0
        }
        this@setHtmlText.text = html
    } ?: apply {
        // A null or blank source clears the text instead of leaving the old text in place.
        this@setHtmlText.text = ""
    }
}

fun TextView.setTextAndVisible(text: CharSequence?) {
    if (text.isNullOrBlank()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * Unlike setTextAndVisible, blank text keeps the view's layout space. In both helpers, the
 * previous text stays set while the view is hidden.
 */
fun TextView.setTextAndInvisible(text: CharSequence?) {
    if (text == null || text.isBlank()) {
        this.visibility = View.INVISIBLE
    } else {
        this.visibility = View.VISIBLE
        this.text = text
    }
}
