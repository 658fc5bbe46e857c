/*
 * Provides text helpers: regex checks for digit-only and two-decimal numbers, colour parsing with
 * a fallback, and picking the first non-blank text.
 */
@file:JvmName("StringExtKt")

package com.open.qskit.extension

import android.graphics.Color
import androidx.annotation.ColorInt
import java.util.regex.Pattern

/**
 *
 * 判断是否整数
 */
fun CharSequence?.isInt(): Boolean {
    if (this.isNullOrEmpty())
        return false
    // Accepts ASCII digits only, so any sign or decimal point fails.
    return Pattern.compile("^[0-9]*\$").matcher(this).matches()
}

/**
 *
 * 判断是否正数且两位小数
 */
fun CharSequence?.isDouble2(): Boolean {
    if (isNullOrEmpty())
        return false
    //正数且两位小数的正则
    val pattern = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"
    // For example, "0.5" and "12." match, while "01" and "-1" do not.
    return Pattern.compile(pattern).matcher(this).matches()
}

/**
 * Any exception thrown by parseColor returns defaultColor.
 */
fun String?.toColor(@ColorInt defaultColor: Int = Color.TRANSPARENT) =
    runCatching { Color.parseColor(this) }.getOrDefault(defaultColor)

/**
 * Returns the first argument that is not blank, or "" if all three are blank.
 */
inline fun byText(
    text: CharSequence?,
    text2: CharSequence?,
    text3: CharSequence? = null
): CharSequence {
    if (!text.isNullOrBlank())
        return text
    if (!text2.isNullOrBlank())
        return text2
    if (!text3.isNullOrBlank())
        return text3
    return ""
}
