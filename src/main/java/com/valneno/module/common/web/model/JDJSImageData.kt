package com.valneno.module.common.web.model

/**
 * 图片数据
 */
class JDJSImageData(
    val images: Array<String>? = null,
    var position: Int
)
