/*
 * Computes the on-screen size of an image bubble from the image's pixel size.
 */
package com.open.qskit.im.utils

import com.blankj.utilcode.util.SizeUtils

object QSIMImageUtil {

    /**
     * 图片气泡的显示尺寸 [宽, 高]：与视频一样，长边固定 160dp，短边按比例缩放；
     * 尺寸未知（非正数）时为正方形
     */
    fun getShowSize(width: Int, height: Int): IntArray {
        val maxSize = SizeUtils.dp2px(160F)
        val size = intArrayOf(maxSize, maxSize)
        if (width > 0 && height > 0) {
            if (width > height) {
                // For 4000x3000 the width stays 160dp and the height becomes 160dp times
                // 3000/4000, which is 120dp.
                size[1] = (maxSize * 1.0f / width * height).toInt()
            } else {
                size[0] = (maxSize * 1.0f / height * width).toInt()
            }
        }
        return size
    }
}
