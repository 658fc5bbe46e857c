/*
 * Gathers a tab's appearance step by step and turns it into a QSSkinTab. Each setter stores its
 * values and returns the same builder, so calls can be chained before build. The Long overloads
 * accept ARGB literals and pass them on to the Int setters. In most setters, leaving out the dark
 * value makes it the same as the light one. build reads the current fields and fills in the
 * indicator colours from the selected text colours when none were set.
 */
package com.open.qskit.skin.view.tab

import android.graphics.Color
import android.graphics.Typeface
import com.blankj.utilcode.util.ColorUtils

class QSSkinTabBuilder {
    private var text: CharSequence? = null
    private var textSize = 14
    private var normalTypeface: Typeface? = null
    private var selectedTypeface: Typeface? = null
    /**
     * All four text colours start as the same dark grey, so without setTextColor a selected tab's
     * text looks the same as an unselected one.
     */
    private var normalColorLight = 0xFF1A1A1A.toInt()
    private var normalColorDark = 0xFF1A1A1A.toInt()
    private var selectedColorLight = 0xFF1A1A1A.toInt()
    private var selectedColorDark = 0xFF1A1A1A.toInt()
    private var imageLight: String? = null
    private var imageDark: String? = null
    private var imageSelectLight: String? = null
    private var imageSelectDark: String? = null
    private var imageWidth: Int? = null
    private var imageHeight: Int? = null
    private var tagResLight = 0
    private var tagResDark = 0
    private var tagMarginBottom = 0
    private var tagMarginStart = 0
    private var tabBackgroundColorLight = Color.TRANSPARENT
    private var tabBackgroundColorDark = Color.TRANSPARENT
    /**
     * Null means the indicator colour was never set, and build then uses the selected text colours
     * in its place.
     */
    private var indicatorColorLight: Int? = null
    private var indicatorColorDark: Int? = null
    private var bottomDividerColorLight = Color.TRANSPARENT
    private var bottomDividerColorDark = Color.TRANSPARENT
    /**
     * Stays null until the first setOtherColor call creates it.
     */
    private var otherColor: MutableMap<String, Pair<Int, Int>>? = null

    constructor()

    /**
     * Copy constructor that copies every field from another builder. otherColor is copied into a
     * new map, so setOtherColor on either builder afterwards leaves the other unchanged.
     */
    constructor(builder: QSSkinTabBuilder) : this() {
        this.text = builder.text
        this.textSize = builder.textSize
        this.normalTypeface = builder.normalTypeface
        this.selectedTypeface = builder.selectedTypeface
        this.normalColorLight = builder.normalColorLight
        this.normalColorDark = builder.normalColorDark
        this.selectedColorLight = builder.selectedColorLight
        this.selectedColorDark = builder.selectedColorDark
        this.imageLight = builder.imageLight
        this.imageDark = builder.imageDark
        this.imageSelectLight = builder.imageSelectLight
        this.imageSelectDark = builder.imageSelectDark
        this.imageWidth = builder.imageWidth
        this.imageHeight = builder.imageHeight
        this.tagResLight = builder.tagResLight
        this.tagResDark = builder.tagResDark
        this.tagMarginBottom = builder.tagMarginBottom
        this.tagMarginStart = builder.tagMarginStart
        this.tabBackgroundColorLight = builder.tabBackgroundColorLight
        this.tabBackgroundColorDark = builder.tabBackgroundColorDark
        this.indicatorColorLight = builder.indicatorColorLight
        this.indicatorColorDark = builder.indicatorColorDark
        this.bottomDividerColorLight = builder.bottomDividerColorLight
        this.bottomDividerColorDark = builder.bottomDividerColorDark
        this.otherColor = builder.otherColor?.toMutableMap()
    }

    fun setText(text: CharSequence?) = apply { this.text = text }

    fun setTextSize(textSize: Int) = apply { this.textSize = textSize }

    /**
     * The selected typeface defaults to the normal one, so one argument gives both states the same
     * font.
     */
    fun setTypeface(normalTypeface: Typeface, selectedTypeface: Typeface = normalTypeface) = apply {
        this.normalTypeface = normalTypeface
        this.selectedTypeface = selectedTypeface
    }

    /**
     * Literals such as 0xFF1A1A1A are Long in Kotlin because they exceed Int.MAX_VALUE. toInt
     * keeps the low 32 bits, giving the negative Int with the same ARGB bits.
     */
    fun setTextColor(
        normalColorLight: Long,
        selectedColorLight: Long,
        normalColorDark: Long = normalColorLight,
        selectedColorDark: Long = selectedColorLight,
    ) = apply {
        setTextColor(
            normalColorLight.toInt(),
            selectedColorLight.toInt(),
            normalColorDark.toInt(),
            selectedColorDark.toInt()
        )
    }

    fun setTextColor(
        normalColorLight: Int,
        selectedColorLight: Int,
        normalColorDark: Int = normalColorLight,
        selectedColorDark: Int = selectedColorLight,
    ) = apply {
        this.normalColorLight = normalColorLight
        this.normalColorDark = normalColorDark
        this.selectedColorLight = selectedColorLight
        this.selectedColorDark = selectedColorDark
    }

    /**
     * width and height are always written, so calling again without them resets an earlier size to
     * null.
     */
    fun setImage(
        light: String?,
        dark: String? = light,
        selectLight: String? = null,
        selectDark: String? = selectLight ,
        width: Int? = null,
        height: Int? = null,
    ) = apply {
        imageLight = light
        // A blank or empty dark path also falls back to light, not just a missing one. For
        // example, setImage("a", "") stores "a" for both skins. The selected images follow the
        // same rule.
        imageDark = if (dark.isNullOrBlank()) light else dark
        imageSelectLight = selectLight
        imageSelectDark = if (selectDark.isNullOrBlank()) selectLight else selectDark
        imageWidth = width
        imageHeight = height
    }

    /**
     * Omitted margins reset to 0 rather than keeping values from an earlier call.
     */
    fun setTag(
        light: Int,
        dark: Int = light,
        marginBottom: Int = 0,
        marginStart: Int = 0,
    ) = apply {
        tagResLight = light
        tagResDark = dark
        tagMarginBottom = marginBottom
        tagMarginStart = marginStart
    }

    fun setTabBackgroundColor(colorLight: Long, colorDark: Long = colorLight) = apply {
        setTabBackgroundColor(colorLight.toInt(), colorDark.toInt())
    }

    fun setTabBackgroundColor(colorLight: Int, colorDark: Int = colorLight) = apply {
        tabBackgroundColorLight = colorLight
        tabBackgroundColorDark = colorDark
    }

    fun setIndicatorColor(colorLight: Long, colorDark: Long = colorLight) = apply {
        setIndicatorColor(colorLight.toInt(), colorDark.toInt())
    }

    fun setIndicatorColor(colorLight: Int, colorDark: Int = colorLight) = apply {
        indicatorColorLight = colorLight
        indicatorColorDark = colorDark
    }

    /**
     * Takes colour resource ids, which ColorUtils.getColor resolves once at call time. Only the
     * resolved colours are stored.
     */
    fun setBottomDividerColorRes(colorLight: Int, colorDark: Int = colorLight) = apply {
        setBottomDividerColor(ColorUtils.getColor(colorLight), ColorUtils.getColor(colorDark))
    }

    fun setBottomDividerColor(colorLight: Int, colorDark: Int = colorLight) = apply {
        bottomDividerColorLight = colorLight
        bottomDividerColorDark = colorDark
    }

    fun setOtherColor(key: String, light: Long, dark: Long = light) = apply {
        setOtherColor(key, light.toInt(), dark.toInt())
    }

    fun setOtherColor(key: String, light: Int, dark: Int = light) = apply {
        (otherColor ?: mutableMapOf<String, Pair<Int, Int>>().also { otherColor = it })[key] = light to dark
    }

    fun build(): QSSkinTab {
        // For example, setTextColor(0xFF000000, 0xFFFF0000) with no setIndicatorColor gives
        // 0xFFFF0000 for both indicator skins, because the selected dark colour defaulted to the
        // selected light one. The tab receives a read-only copy of otherColor, so later
        // setOtherColor calls on this builder do not change tabs that are already built.
        val selectLight = indicatorColorLight ?: selectedColorLight
        val selectDark = indicatorColorDark ?: selectedColorDark
        return QSSkinTab(
            text = text,
            textSize = textSize,
            normalTypeface = normalTypeface,
            selectedTypeface = selectedTypeface,
            normalColorLight = normalColorLight,
            normalColorDark = normalColorDark,
            selectedColorLight = selectedColorLight,
            selectedColorDark = selectedColorDark,
            imageLight = imageLight,
            imageDark = imageDark,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            imageSelectLight = imageSelectLight,
            imageSelectDark = imageSelectDark,
            tagResLight = tagResLight,
            tagResDark = tagResDark,
            tagMarginBottom = tagMarginBottom,
            tagMarginStart = tagMarginStart,
            tabBackgroundColorLight = tabBackgroundColorLight,
            tabBackgroundColorDark = tabBackgroundColorDark,
            indicatorColorLight = selectLight,
            indicatorColorDark = selectDark,
            bottomDividerColorLight = bottomDividerColorLight,
            bottomDividerColorDark = bottomDividerColorDark,
            otherColor = otherColor?.toMap()
        )
    }
}
