/*
 * Both skin indices map to the dark style, so this config always looks dark.
 */
package com.open.qskit.skin

import androidx.annotation.StyleRes
import com.open.qskit.R

class QSCommonDarkSkinConfig : QSBaseSkinConfig() {
    @StyleRes
    override fun lightThemeStyle(): Int =  R.style.AppThemeDark
    @StyleRes
    override fun darkThemeStyle(): Int =  R.style.AppThemeDark
}
