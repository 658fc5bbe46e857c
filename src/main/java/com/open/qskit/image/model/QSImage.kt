package com.open.qskit.image.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 图片/视频
 * [image] 本地路径、content uri 或网络地址
 * [thumbnail] 缩略图地址
 * [directPath] 大图加载完成后缓存复制到的路径
 * [type] / [mimeType] 媒体类型 如 image/jpeg、video/mp4
 * [edit] 裁剪后的图片路径
 * Every field is a constructor property, so the whole image survives being parcelled (browser
 * and picker results) and two copies of the same image are equal.
 */
@Parcelize
data class QSImage(
    val image: String,
    val thumbnail: String? = null,
    var id: Long = 0,
    var size: Long = 0,
    var path: String? = null,
    var name: String? = null,
    var duration: Long = 0,
    var width: Int = 0,
    var height: Int = 0,
    var create: Long = 0,
    var edit: String? = null,
    val directPath: String? = null,
    var type: String? = null,
    val mimeType: String? = null,
) : Parcelable {

    private val media: String?
        get() = mimeType ?: type

    val isVideo: Boolean
        get() = media?.startsWith("video/") == true

    val isGif: Boolean
        get() = media == "image/gif" || image.endsWith(".gif", true)

    /**
     * 大图保存路径
     */
    val toSavePath: String?
        get() = directPath
}
