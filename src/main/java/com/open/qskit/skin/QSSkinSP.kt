/*
 * Saves the chosen skin type and the install version in a named SPUtils file.
 * QSSkinManager.install compares the version to decide whether to reset the type.
 */
package com.open.qskit.skin

import com.blankj.utilcode.util.SPUtils

object QSSkinSP {
    private const val KEY_SKIN = "skin"
    private const val KEY_VERSION = "version"
    private val sp = SPUtils.getInstance("QSSKinSP")

    fun setSkin(skin: Int) {
        sp.put(KEY_SKIN, skin)
    }

    fun getSkin(): Int {
        return sp.getInt(KEY_SKIN)
    }

    fun setVersion(version: Int) {
        sp.put(KEY_VERSION, version)
    }

    fun getVersion(): Int {
        return sp.getInt(KEY_VERSION)
    }
}
