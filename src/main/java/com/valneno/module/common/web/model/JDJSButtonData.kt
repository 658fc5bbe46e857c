/*
 * Holds one navigation-bar button's settings and turns its optional color strings into pairs of
 * color ints, light mode first and dark mode second. Each getter parses with Color.parseColor on
 * every read, reuses the light value when the dark one is empty, and returns a fixed fallback pair
 * when required strings are empty or parsing throws.
 */
package com.valneno.module.common.web.model

import android.graphics.Color

/**
 * 导航栏数据
 */
class JDJSButtonData(

    /**
     * 按钮类型
     * @see com.valneno.module.common.web.model.JDJSButtonData.KEY_BUTTON
     * @see com.valneno.module.common.web.model.JDJSButtonData.KEY_SHARE
     */
    var key: String? = null,

    /**
     * 标题
     */
    var title: String? = null,

    /**
     * 图标地址，仅type为image时生效
     */
    var src: String? = null,

    /**
     * 暗黑模式下的图标地址，仅type为image及button时生效
     */
    var srcDark: String? = null,

    /**
     * 唯一标示内标示按钮，仅type为button时生效
     */
    var code: String? = null,

    /**
     * checked: 选中状态 seleted: 彩蛋
     */
    var type: String? = null,

    /**
     * 按钮文字亮色模式色值
     */
    var lightColor: String? = null,

    /**
     * 按钮文字暗黑模式色值
     */
    var darkColor: String? = null,

    /**
     * 按钮背景亮色模式色值 type == seleted生效
     */
    var lightBgColor: String? = null,

    /**
     * 按钮背景暗黑模式色值 type == seleted生效
     */
    var darkBgColor: String? = null
) {

    /**
     * Values expected in key; nothing in this class branches on them.
     */
    companion object {

        /**
         * 文本且带图片按钮
         */
        const val KEY_TEXT: String = "text"

        /**
         * 气泡按钮
         */
        const val KEY_BUTTON: String = "button"

        /**
         * 分享按钮
         */
        const val KEY_SHARE: String = "share"

        /**
         * 新版的分享按钮
         */
        const val KEY_NEW_SHARE: String = "newShare"
    }

    /**
     * 获取文字颜色
     */
    val textColor: Pair<Int, Int> get() {
        if (lightColor.isNullOrEmpty()) {
            return Pair(-15132391, -328966)
        } else {
            return try {
                val lightColor = Color.parseColor(lightColor)
                // Example: lightColor "#FF0000" with darkColor null yields the same parsed int
                // twice, so dark mode keeps the light color.
                val darkColor = if (darkColor.isNullOrEmpty()) lightColor else Color.parseColor(darkColor)
                Pair(lightColor, darkColor)
            } catch (e: Exception) {
                // Color.parseColor throws on an unrecognised string; a failure in either value,
                // even the dark one alone, replaces both with the fallback.
                Pair(-15132391, -328966)
            }
        }
    }

    /**
     * 小状态按钮文字颜色
     */
    val statusButtonTextColor: Pair<Int, Int> get() {
        // Needs both lightBgColor and lightColor, so a text color alone still falls back; this
        // fallback is textColor's pair in reverse order.
        if (lightBgColor.isNullOrEmpty() || lightColor.isNullOrEmpty()) {
            return Pair(-328966, -15132391)
        } else {
            return try {
                val lightColor = Color.parseColor(lightColor)
                val darkColor = if (darkColor.isNullOrEmpty()) lightColor else Color.parseColor(darkColor)
                Pair(lightColor, darkColor)
            } catch (e: Exception) {
                Pair(-328966, -15132391)
            }
        }
    }

    /**
     * 小状态按钮背景颜色
     */
    val statusButtonBgColor: Pair<Int, Int> get() {
        // Checks the same two fields as statusButtonTextColor, so text and background move between
        // fallback and parsed values together.
        if (lightBgColor.isNullOrEmpty() || lightColor.isNullOrEmpty()) {
            return Pair(-15262413, -673346)
        } else {
            return try {
                val lightColor = Color.parseColor(lightBgColor)
                val darkColor = if (darkBgColor.isNullOrEmpty()) lightColor else Color.parseColor(darkBgColor)
                Pair(lightColor, darkColor)
            } catch (e: Exception) {
                Pair(-15262413, -673346)
            }
        }
    }
}
