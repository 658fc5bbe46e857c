/*
 * Subclasses supply a light and a dark style, and the lazy manager registers both under
 * QSSkinManager's indices and starts on its current index.
 */
package com.open.qskit.skin

import com.blankj.utilcode.util.Utils
import com.qmuiteam.qmui.skin.QMUISkinManager

///主题配置类
abstract class QSBaseSkinConfig {

    /**
     * Built on first access. After that, QSSkinManager.changeSkinIndex pushes index changes to it.
     */
    val skinManager by lazy {
        QMUISkinManager.of(javaClass.name, Utils.getApp()).apply {
            addSkin(QSSkinManager.SKIN_INDEX_LIGHT, lightThemeStyle())
            addSkin(QSSkinManager.SKIN_INDEX_DARK, darkThemeStyle())
            changeSkin(QSSkinManager.currentSkinIndex())
        }
    }

    abstract fun lightThemeStyle():Int
    abstract fun darkThemeStyle():Int
}
