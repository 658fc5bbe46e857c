/*
 * Lets an activity pass window inset updates to registered listeners before views apply them, and
 * tells from the IME bottom inset whether the keyboard is shown. Implementers provide the list,
 * and notifyApply calls both callbacks on each listener in registration order.
 */
package com.valneno.module.common.view

import androidx.core.view.WindowInsetsCompat
import com.open.qskit.extension.dp2px

interface IJDActivityWindowInsetsHelper {

    val insetListeners: MutableList<BeforeAppyListener>

    fun keyboardIsShow(insets: WindowInsetsCompat?): Boolean {
        // Null insets count as zero, which means hidden. The keyboard counts as shown at 100 dp or
        // more.
        return (insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0) >= 100.dp2px();
    }

    fun notifyApply(insets: WindowInsetsCompat?, keyboardShow: Boolean) {
        insetListeners.forEach {
            it.onBeforeInsetsApply(insets)
            it.onBeforeKeyboardInsetsApply(keyboardShow)
        }
    }

    fun registerInsertListener(listener: BeforeAppyListener) {
        // Duplicates are ignored, so each listener is notified once per notifyApply.
        if (!insetListeners.contains(listener)) {
            insetListeners.add(listener)
        }
    }

    fun unregisterInsertListener(listener: BeforeAppyListener) {
        insetListeners.remove(listener)
    }

    /**
     * Activity窗口插入回调监听
     */
    interface BeforeAppyListener {
        /**
         * view插入事件回调，在具体View应用插入事件前回调
         */
        fun onBeforeInsetsApply(insets: WindowInsetsCompat?) {}

        /**
         * 键盘插入回调
         */
        fun onBeforeKeyboardInsetsApply(show: Boolean) {}
    }

}
