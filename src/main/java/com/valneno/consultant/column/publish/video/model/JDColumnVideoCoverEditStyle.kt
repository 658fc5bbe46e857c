/*
 * Describes one cover edit style: an Int type code from the STYLE_ constants, optional image and
 * download URLs, and a mutable download status.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoCoverEditStyle(
    val type: Int,
    val imageUrl: String?,
    val downloadUrl:String?,
    var downloadStatus:Int = STATUS_NOT_DOWNLOAD) {
    companion object{
        const val STYLE_DEFAULT = 0
        const val STYLE_PLAIN = 1
        const val STYLE_YELLOW_BORDER = 2
        const val STYLE_STAR_DECORATION = 3
        const val STYLE_YELLOW_CIRCLE = 4
        const val STYLE_DIALOG = 5
        const val STYLE_SHADOW = 6
        const val STYLE_GREEN_ROUNDED = 7
        const val STYLE_FLOWER_TAG = 8
        const val STYLE_PURPLE_RIBBON = 9

        /**
         * Values for downloadStatus; an instance starts at STATUS_NOT_DOWNLOAD unless another
         * status is passed, and the var field can be reassigned later.
         */
        const val STATUS_NOT_DOWNLOAD = 0
        const val STATUS_DOWNLOADED = 1
        const val STATUS_DOWNLOADING = 2

    }
}
