package com.valneno.consultant.column.publish.video.model

/**
 * 本地媒体信息
 */
data class JDColumnLocalMediaInfo(
    val uri: String,
    val width: Int = 0,
    val height: Int = 0,
    val size: Long = 0,
    val duration: Long = 0,
    val mimeType: String? = null,
    val codec: String? = null,
    val bitrate: Long = 0,
    val frameRate: Int = 0,
    val rotation: Int = 0,
    val rawWidth: Int = 0,
    val rawHeight: Int = 0,
    val orientation: Int?
)
