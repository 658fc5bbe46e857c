/*
 * Declares skin settings: a map of skin ids, a default skin, a dark skin that falls back to the
 * default, and a callback for skin changes.
 */
package com.open.qskit

import android.app.Activity
import androidx.fragment.app.FragmentActivity

abstract class QSSkinConfig : QSConfig {

    abstract val skins: Map<Int, Int>

    abstract val defaultSkin: Int

    open val darkSkin: Int get() = defaultSkin

    open fun openSkin(activity: Activity) = true

    abstract fun onSkinChange(activity: FragmentActivity, oldSkin: Int, newSkin: Int)
}
