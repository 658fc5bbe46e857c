/*
 * The light index maps to the light style and the dark index to the dark style.
 */
package com.open.qskit.skin

import androidx.annotation.StyleRes
import com.open.qskit.R

class QSCommonSkinConfig : QSBaseSkinConfig() {
    @StyleRes
    override fun lightThemeStyle(): Int =  R.style.AppThemeLight
    @StyleRes
    override fun darkThemeStyle(): Int =  R.style.AppThemeDark
}
