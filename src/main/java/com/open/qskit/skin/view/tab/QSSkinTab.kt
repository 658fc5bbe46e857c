/*
 * Holds the appearance settings of a single tab, as filled in by QSSkinTabBuilder.build. Colours,
 * images and tag resources come in light and dark pairs, while text size, typefaces and image size
 * are shared by both skins.
 */
package com.open.qskit.skin.view.tab

import android.graphics.Color
import android.graphics.Typeface

class QSSkinTab(
    var text: CharSequence?,
    val textSize: Int,
    val normalTypeface: Typeface?,
    val selectedTypeface: Typeface?,
    val normalColorLight: Int,
    val normalColorDark: Int,
    val selectedColorLight: Int,
    val selectedColorDark: Int,
    val imageLight: String?,
    val imageDark: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val imageSelectLight: String?,
    val imageSelectDark: String?,
    val tagResLight: Int,
    val tagResDark: Int,
    val tagMarginBottom: Int,
    val tagMarginStart: Int,
    val tabBackgroundColorLight: Int,
    val tabBackgroundColorDark: Int,
    val indicatorColorLight: Int,
    val indicatorColorDark: Int,
    val bottomDividerColorLight: Int,
    val bottomDividerColorDark: Int,
    private val otherColor: Map<String, Pair<Int, Int>>?,
) {

    /**
     * Looks up an extra colour by key, where the pair's first value is the light colour and its
     * second the dark one. A null map or an unknown key returns defaultColor, which is transparent
     * unless a caller passes another value.
     */
    fun getOtherColor(key: String, dark: Boolean = false, defaultColor: Int = Color.TRANSPARENT): Int {
        val pair = otherColor?.get(key) ?: return defaultColor
        return if (dark) pair.second else pair.first
    }
}
