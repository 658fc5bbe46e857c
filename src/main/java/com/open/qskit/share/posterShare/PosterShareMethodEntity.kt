/*
 * Builds the ordered list of share buttons for the link-share and poster-share panels. Each list
 * first adds the platforms whose apps PlatformUtil reports as installed, in the order WeChat,
 * Weibo, QQ. The two methods differ only in the entries that follow. Each entry pairs an icon with
 * a label and the POSTER_SHARE_MEDIA value that identifies the chosen target.
 */
package com.open.qskit.share.posterShare

import com.valneno.qskit_umeng.PlatformUtil
import com.open.qskit.share.R

/**
 * localIcon holds an R.attr id, a theme attribute, so the actual icon drawable depends on the
 * theme it is resolved against.
 */
data class PosterShareMethodEntity(
    val localIcon: Int,
    val methodName: String,
    val media: POSTER_SHARE_MEDIA
) {
    companion object {
        /**
         * Example: with WeChat and QQ installed and hasLink true, the result is WECHAT, FRIEND,
         * QQ, LINK. With no apps installed and hasLink false, the list is empty.
         */
        fun getDataForShareLink(hasLink: Boolean): MutableList<PosterShareMethodEntity> {
            val list = mutableListOf<PosterShareMethodEntity>()
            // The single WeChat check adds both the WECHAT and FRIEND entries, so they appear or
            // disappear together.
            if (PlatformUtil.isInstallWeChat()) {
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_wechat,
                        "微信",
                        POSTER_SHARE_MEDIA.WECHAT
                    )
                )
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_friend,
                        "朋友圈",
                        POSTER_SHARE_MEDIA.FRIEND
                    )
                )
            }

            if (PlatformUtil.isInstallSina()) {
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_weibo,
                        "微博",
                        POSTER_SHARE_MEDIA.WEIBO
                    )
                )
            }
            if (PlatformUtil.isInstallQQ()) {
                list.add(PosterShareMethodEntity(R.attr.jd_share_btn_qq, "QQ", POSTER_SHARE_MEDIA.QQ))
            }
            // This list uses LINK with a copy-link label, where the poster list uses SHARE_LINK.
            if (hasLink) {
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_link,
                        "复制链接",
                        POSTER_SHARE_MEDIA.LINK
                    )
                )
            }
            return list
        }

        /**
         * Example: with only Weibo installed and hasLink false, the result is WEIBO, SAVE. The
         * list is never empty because SAVE is always added.
         */
        fun getDataForSharePoster(hasLink: Boolean): MutableList<PosterShareMethodEntity> {
            val list = mutableListOf<PosterShareMethodEntity>()
            if (PlatformUtil.isInstallWeChat()) {
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_wechat,
                        "微信",
                        POSTER_SHARE_MEDIA.WECHAT
                    )
                )
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_friend,
                        "朋友圈",
                        POSTER_SHARE_MEDIA.FRIEND
                    )
                )
            }

            if (PlatformUtil.isInstallSina()) {
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_weibo,
                        "微博",
                        POSTER_SHARE_MEDIA.WEIBO
                    )
                )
            }
            if (PlatformUtil.isInstallQQ()) {
                list.add(PosterShareMethodEntity(R.attr.jd_share_btn_qq, "QQ", POSTER_SHARE_MEDIA.QQ))
            }
            // This entry is told apart from the copy-link entry of the other list by its
            // SHARE_LINK media value.
            if (hasLink) {
                list.add(
                    PosterShareMethodEntity(
                        R.attr.jd_share_btn_share_link,
                        "分享链接",
                        POSTER_SHARE_MEDIA.SHARE_LINK
                    )
                )
            }
            // Added unconditionally and last, so save is always the final button and needs no
            // installed app.
            list.add(
                PosterShareMethodEntity(
                    R.attr.jd_share_btn_save,
                    "保存图片",
                    POSTER_SHARE_MEDIA.SAVE
                )
            )
            return list
        }
    }

}
