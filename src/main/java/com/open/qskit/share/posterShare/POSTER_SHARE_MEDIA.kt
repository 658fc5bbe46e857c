/*
 * Enumerates the share targets a share-method entry can point to.
 */
package com.open.qskit.share.posterShare

enum class POSTER_SHARE_MEDIA {
    POSTER,
    WECHAT, FRIEND, WEIBO, QQ, SHARE_LINK, LINK,
    SAVE;
}
