/*
 * Supplies the share module's own light and dark theme styles to the base skin configuration, one
 * style per mode.
 */
package com.open.qskit.share.posterShare

import com.open.qskit.share.R
import com.open.qskit.skin.QSBaseSkinConfig

class ShareSkinConfig : QSBaseSkinConfig() {
    override fun lightThemeStyle(): Int {
        return R.style.AppThemeLight_Share
    }

    override fun darkThemeStyle(): Int {
        return R.style.AppThemeDark_Share
    }
}
