@file:JvmName("SpannableStringExtKt")

package com.open.qskit.extension

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import java.util.regex.Pattern

/**
 *
 * 背景色圆角文字
 *
 * @param text 需要现实的文字
 * @param color 背景色
 * @param textColor 文字颜色
 * @param textSize 文字大小
 * @param textStyle 文字样式 [Typeface.NORMAL]、[Typeface.BOLD]、[Typeface.BOLD_ITALIC]、[Typeface.ITALIC]
 * @param radius 圆角样式
 * @param marginStart 左间距
 * @param marginEnd 右间距
 * @param paddingStart 左间距
 * @param paddingEnd 右间距
 * @param paddingTop 上间距
 * @param paddingBottom 下间距
 */
fun backgroundColorString(
    text: CharSequence?,
    @ColorInt color: Long,
    @ColorInt textColor: Long? = null,
    textSize: Float? = null,
    textStyle: Int? = null,
    radius: Int = 2.dp2px(),
    marginStart: Int = 0,
    marginEnd: Int = 0,
    paddingStart: Int = 4.dp2px(),
    paddingEnd: Int = 4.dp2px(),
    paddingTop: Int = 2.dp2px(),
    paddingBottom: Int = 2.dp2px(),
    center: Boolean = true,
) = backgroundColorString(
    text, color.toInt(), textColor?.toInt(), textSize, textStyle, radius,
    marginStart, marginEnd, paddingStart, paddingEnd, paddingTop, paddingBottom, center
)

/**
 *
 * 背景色圆角文字
 *
 * @param text 需要现实的文字
 * @param color 背景色
 * @param textColor 文字颜色
 * @param textSize 文字大小
 * @param textStyle 文字样式 [Typeface.NORMAL]、[Typeface.BOLD]、[Typeface.BOLD_ITALIC]、[Typeface.ITALIC]
 * @param radius 圆角样式
 * @param marginStart 左间距
 * @param marginEnd 右间距
 * @param paddingStart 左间距
 * @param paddingEnd 右间距
 * @param paddingTop 上间距
 * @param paddingBottom 下间距
 */
fun backgroundColorString(
    text: CharSequence?,
    @ColorInt color: Int,
    @ColorInt textColor: Int? = null,
    textSize: Float? = null,
    textStyle: Int? = null,
    radius: Int = 2.dp2px(),
    marginStart: Int = 0,
    marginEnd: Int = 0,
    paddingStart: Int = 4.dp2px(),
    paddingEnd: Int = 4.dp2px(),
    paddingTop: Int = 2.dp2px(),
    paddingBottom: Int = 2.dp2px(),
    center: Boolean = true,
): CharSequence {
    // Null or blank text gives an empty string with no span.
    if (text.isNullOrBlank())
        return ""

    // An existing SpannableString is changed in place and returned as is. Any other CharSequence
    // is copied first.
    val ssb = text as? SpannableString ?: SpannableString(text)
    ssb.setSpan(
        RoundBackgroundSpan(
            color,
            textColor,
            textSize,
            textStyle,
            radius,
            marginStart,
            marginEnd,
            paddingStart,
            paddingEnd,
            paddingTop,
            paddingBottom,
            center,
        )
    )
    return ssb
}

/**
 *
 * 文字颜色
 */

fun foregroundColorString(text: CharSequence?, @ColorInt color: Long): CharSequence =
    foregroundColorString(text, color.toInt())

/**
 *
 * 文字颜色
 */
fun foregroundColorString(text: CharSequence?, @ColorInt color: Int): CharSequence {
    if (text.isNullOrBlank()) {
        return ""
    }
    // As above, a SpannableString argument is modified in place.
    val ssb = text as? SpannableString ?: SpannableString(text)
    ssb.setSpan(ForegroundColorSpan(color))
    return ssb
}


/**
 *
 * 关键字文字颜色
 *
 * @param text 内容
 * @param keyword 关键字
 * @param color 关键字样式
 * @param split 是否拼接文字
 */
fun foregroundColorKeywordString(
    text: CharSequence?,
    keyword: String?,
    @ColorInt color: Long,
    split: Boolean = false
) = foregroundColorKeywordString(text, keyword, color.toInt(), split)

/**
 *
 * 关键字文字颜色
 *
 * @param text 内容
 * @param keyword 关键字
 * @param color 关键字样式
 * @param split 是否拼接文字
 */
fun foregroundColorKeywordString(
    text: CharSequence?,
    keyword: String?,
    @ColorInt color: Int,
    split: Boolean = false
): CharSequence {
    if (text.isNullOrBlank()) {
        return ""
    }
    // A blank keyword returns the original text unchanged, with no copy and no span.
    if (keyword.isNullOrBlank()) {
        return text
    }
    val ssb = text as? SpannableString ?: SpannableString(text)
    // Quoted so regex characters in the keyword match literally. Matching ignores case.
    val p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
    val m = p.matcher(ssb)
    // Every occurrence gets its own span, not just the first.
    while (m.find()) {
        val start: Int = m.start()
        val end: Int = m.end()
        ssb.setSpan(ForegroundColorSpan(color), start, end)
    }
    // 首个关键字前只保留15个字符，更前面的内容用省略号代替
    if (split && m.find(0)) {
        // Example: first match at index 40 gives splitEnd 25. Characters 0 to 24 become "...",
        // leaving 15 characters before the keyword. A match before index 16 leaves the text whole.
        val splitEnd = m.start() - 15
        if (splitEnd > 0) {
            // The cut is made on a copy. The builder moves the existing spans along with the
            // shortened text.
            val ssbSplit = SpannableStringBuilder(ssb)
            ssbSplit.replace(0, splitEnd, "...")
            return ssbSplit
        }
    }
    return ssb
}
/**
 * 添加Span
 */
fun SpannableString.setSpan(
    what: Any,
    start: Int = 0,
    end: Int = this.length
): SpannableString {
    // Exclusive on both ends, so text inserted at either edge is not styled. The defaults cover
    // the whole string.
    setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * 添加Span
 */
fun SpannableStringBuilder.setSpan(
    what: Any,
    start: Int = 0,
    end: Int = this.length
): SpannableStringBuilder {
    setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
