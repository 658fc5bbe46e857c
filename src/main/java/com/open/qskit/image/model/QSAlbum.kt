package com.open.qskit.image.model

/**
 * 相册 [title] 名称 [path] 目录 [albumCover] 封面
 */
class QSAlbum(
    title: String,
    val path: String,
    albumCover: QSImage? = null
) {
    val name: String = title
    val cover: QSImage? = albumCover
    var images: MutableList<QSImage> = mutableListOf()
}
