/*
 * Carries one banner item and adapts it to JDCommonBannerView.ImageEntity, supplying image and
 * link URLs.
 */
package com.valneno.consultant.main.mine.model

import com.valneno.module.common.view.JDCommonBannerView

data class JDHomeBannerEntity(
    val bannerId: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val img: String? = null,
    val subScript: String? = null,
    val linkUrl: String? = null,
    val title: String? = null
): JDCommonBannerView.ImageEntity {
    /**
     * A null img becomes an empty string, so the non-null return type holds.
     */
    override fun bannerImageUrl(): String {
        return img ?: ""
    }

    override fun bannerLinkUrl(): String {
        return linkUrl ?: ""
    }

    /**
     * No tag URL is ever supplied.
     */
    override fun bannerTagUrl(): String? {
        return null
    }

}
