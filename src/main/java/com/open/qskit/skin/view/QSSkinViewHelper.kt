/*
 * Records attachment and the last applied skin so the listener runs only while the view is
 * attached. It runs only when the dark flag changes, or after changeSkinUI clears the stored skin.
 */
package com.open.qskit.skin.view

import android.content.Context
import com.open.qskit.skin.QSSkinManager

class QSSkinViewHelper(
        private val context: Context,
        private val onSkinChangeListener: (isDarkSkin: Boolean) -> Unit
) {
    private var isAttach: Boolean = false
    /**
     * Null means no skin has been applied yet, so the next refresh while attached always calls the
     * listener.
     */
    private var currentSkin: Boolean? = null

    private fun refreshSkinUI() {
        if (!isAttach) {
            return
        }
        val isDarkSkin = QSSkinManager.isDarkSkin(context)
        if (this.currentSkin == isDarkSkin) {
            return
        }
        this.currentSkin = isDarkSkin
        this.onSkinChangeListener(isDarkSkin)
    }

    /**
     * 强制刷新皮肤相关ui
     */
    fun changeSkinUI() {
        this.currentSkin = null
        refreshSkinUI()
    }

    fun handleSkin() {
        refreshSkinUI()
    }

    fun onAttachedToWindow() {
        this.isAttach = true
        refreshSkinUI()
    }

    fun onDetachedFromWindow() {
        this.isAttach = false
    }
}
