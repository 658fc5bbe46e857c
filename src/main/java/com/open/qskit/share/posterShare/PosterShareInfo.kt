/*
 * Holds the data for one poster share and turns its base64 image strings into bitmaps on demand.
 * Each getOrParse method returns the stored bitmap if there is one. Otherwise it decodes the
 * matching string and stores the result.
 */
package com.open.qskit.share.posterShare

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.open.qskit.share.QSShare

data class PosterShareInfo(
    val title: String? = null,
    var image: String? = null,//分享图片 base64
    val content: String? = null,//分享内容
    val weibo_share_text: String? = null,
    var link: String? = null,
    val text_name: String? = null,
    var poster: String? = null,//海报图片 base64
    var poster2: String? = null,//海报图片 base64
    var posterSelect: Boolean = false,//海报二维码是否选择
    var ifLone: Boolean = false,
    var shareType: String? = "",
    var hidden_preview_download_btn: Boolean = false,
    var bitmap: Bitmap? = null,
    var posterBitmap: Bitmap? = null,
    var posterBitmap2: Bitmap? = null,
    var type: String? = null,
    var share_text_array: List<String>? = null,
    var trackMap: Map<String, String>? = null
) {

    var hideToast = false

    private var imageBitmap: Bitmap? = null
    /**
     * The private cache is filled only here, and a null result is not kept, so a missing or
     * undecodable image is decoded again on every call.
     */
    fun getOrParseImageBitmap(): Bitmap? {
        if (imageBitmap == null) {
            imageBitmap = parseImageBase64(image)
        }
        return imageBitmap
    }

    /**
     * A bitmap the caller has already set in posterBitmap is returned as is, and poster is then
     * never decoded.
     */
    fun getOrParsePosterBitmap(): Bitmap? {
        if (posterBitmap == null) {
            posterBitmap = QSShare.parseBitmapFromBase64(poster)
        }
        return posterBitmap
    }

    fun getOrParsePosterBitmap2(): Bitmap? {
        if (posterBitmap2 == null) {
            posterBitmap2 = QSShare.parseBitmapFromBase64(poster2)
        }
        return posterBitmap2
    }

    private fun isBase64(image: String?) : Boolean {
        if (image != null && image.contains("base64,")) {
            return true
        }
        return false
    }

    private fun parseImageBase64(image: String?): Bitmap? {
        if (image != null && image.isNotEmpty() && isBase64(image)) {
            try {
                // Takes the text after the first comma, so "data:image/png;base64,AAAA" gives
                // "AAAA". Invalid base64 throws into the catch and yields null.
                val decodedString = Base64.decode(image.split(",")[1], Base64.DEFAULT)
                return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }


    /**
     * True only means the string contains "base64,", not that it will decode.
     */
    val isImageBase64: Boolean
        get() = isBase64(image)

    val isPosterBase64: Boolean
        get() = isBase64(poster)

    companion object {
        const val TYPE_POSTER = "poster"
        const val TYPE_POSTER_AND_TEXT_ARRAY = "poster_text"
        const val SHARE_TYPE_MEDIA_AND_POSTER = "0" //sharetype =0，分享图片，分享海报无二维码,无分享文案
        const val SHARE_TYPE_POSTER = "1" //=1，分享海报 有二维码
        const val SHARE_TYPE_POSTER_LIFE = "2" // =2分享海报无二维码
    }
}
