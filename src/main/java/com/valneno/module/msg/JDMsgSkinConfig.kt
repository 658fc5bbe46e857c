/*
 * Gives the skin framework the message module's light and dark theme style resources through two
 * overrides.
 */
package com.valneno.module.msg

import androidx.annotation.StyleRes
import com.open.qskit.skin.QSBaseSkinConfig

class JDMsgSkinConfig : QSBaseSkinConfig() {

    @StyleRes
    override fun lightThemeStyle(): Int {
        return R.style.AppThemeLight_Msg
    }

    @StyleRes
    override fun darkThemeStyle(): Int {
        return R.style.AppThemeDark_Msg
    }

}
