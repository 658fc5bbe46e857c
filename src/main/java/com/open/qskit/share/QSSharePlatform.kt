package com.open.qskit.share

/**
 * channel is the display label. DirectShareUtil never maps to SAVE_IMAGE.
 */
enum class QSSharePlatform(val channel: String) {
    //微信好友
    WECHAT("微信"),

    //微信朋友圈
    FRIEND("朋友圈"),

    //微博
    SINA("微博"),

    //QQ,(空间)
    QQ("QQ"),

    //保存图片
    SAVE_IMAGE("保存图片")
}
