/*
 * Describes a direct share request as loose strings and decodes an inline image. An image counts
 * as Base64 whenever it contains "base64,", and parseBytes decodes the text after the first comma.
 */
package com.open.qskit.share.direct_share

import android.util.Base64

/**
 * 直接分享实体
 */
data class DirectShareInfo(
    val channel: String? = null,    //渠道
    val type: String? = null,  //分享类型:link,image
    val title: String? = null,  //分享标题
    val content: String? = null, //分享内容
    val weiboShareText: String? = null,    //微博分享文本
    val image: String? = null, //base64 or url
    val link: String? = null,   //分享内容链接
    val hideNativeToast: Boolean? = false
) {
    /**
     * 是否是图片base64格式
     */
    val isImageBase64: Boolean
        get() = image?.contains("base64,") == true

    /**
     * 解析Base64
     */
    fun parseBytes(): ByteArray? {
        return if (image.isNullOrEmpty() || !isImageBase64) null else {
            try {
                // For "data:image/png;base64,AAAA", this decodes "AAAA". Any later commas cut the
                // payload short, and bad Base64 throws, which the catch below turns into null.
                Base64.decode(image!!.split(",")[1], Base64.DEFAULT)
            } catch (e: Exception) {
                null
            }
        }
    }
}
