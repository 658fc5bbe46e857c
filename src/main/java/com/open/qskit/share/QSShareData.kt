/*
 * Holds one piece of share content tagged with a type code, and can only be built through the
 * companion factories because the constructor is private. The web, video, music and parse
 * factories fill the title, content, url and imageUrl values. The image factories set the image
 * type and exactly one image source: either imageUrl or one of the mutable image fields. Fields a
 * factory does not set stay null, or 0 for imageRes.
 */
package com.open.qskit.share

import android.graphics.Bitmap
import java.io.File

class QSShareData private constructor(
    val shareType: Int,
    val title: String? = null,
    val content: String? = null,
    val url: String? = null,
    val imageUrl: String? = null
) {

    /**
     * These are assigned after construction, by the image factories only, so data built as web,
     * video or music leaves them all unset.
     */
    var imageFile: File? = null
    var imageRes = 0
    var imageByte: ByteArray? = null
    var bitmap: Bitmap? = null


    companion object {

        /**
         * The type codes are plain Int values, not constants, and nothing restricts shareType to 1
         * through 4.
         */
        val TYPE_WEB = 1 // 网页分享

        val TYPE_IMAGE = 2 // 图片分享

        val TYPE_VIDEO = 3 // 视频分享

        val TYPE_MUSIC = 4 // 音乐分享

        /**
         * Passes every value straight through without checking that shareType is one of the known
         * codes.
         */
        fun parse(
            shareType: Int,
            title: String?,
            content: String?,
            url: String?,
            imageUrl: String?
        ): QSShareData {
            return QSShareData(shareType, title, content, url, imageUrl)
        }

        /**
         * 分享 Web 类型
         * @param title 链接标题
         * @param content 描述
         * @param url 分享链接
         * @param imageUrl 缩略图路径
         */
        fun web(title: String?, content: String?, url: String?, imageUrl: String?): QSShareData {
            return QSShareData(TYPE_WEB, title, content, url, imageUrl)
        }

        /**
         * 分享图片类型
         * @param url 图片路径
         */
        fun image(url: String?): QSShareData {
            // The named argument leaves title, content and url null.
            return QSShareData(TYPE_IMAGE, imageUrl = url)
        }

        /**
         * 分享图片类型
         * @param file 图片路径
         */
        fun image(file: File?): QSShareData {
            // A null file still yields image-type data, just with no image source set.
            val shareData = QSShareData(TYPE_IMAGE)
            shareData.imageFile = file
            return shareData
        }

        /**
         * Because 0 is the default for imageRes, image(0) gives data that looks the same as having
         * no resource.
         */
        fun image(res: Int): QSShareData {
            val shareData = QSShareData(TYPE_IMAGE)
            shareData.imageRes = res
            return shareData
        }

        fun image(byteArray: ByteArray): QSShareData {
            val shareData = QSShareData(TYPE_IMAGE)
            shareData.imageByte = byteArray
            return shareData
        }

        fun image(bitmap: Bitmap?): QSShareData {
            val shareData = QSShareData(TYPE_IMAGE)
            shareData.bitmap = bitmap
            return shareData
        }

        /**
         * 分享视频类型
         * @param title 视频标题
         * @param content 描述
         * @param url 视频链接
         * @param imageUrl 视频预览图路径
         */
        fun video(title: String?, content: String?, url: String?, imageUrl: String?): QSShareData {
            return QSShareData(TYPE_VIDEO, title, content, url, imageUrl)
        }

        fun music(title: String?, content: String?, url: String?, imageUrl: String?): QSShareData {
            return QSShareData(TYPE_MUSIC, title, content, url, imageUrl)
        }
    }
}
