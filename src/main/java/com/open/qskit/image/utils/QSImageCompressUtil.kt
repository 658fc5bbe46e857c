/*
 * Compresses an image file into a JPEG at the given path in three steps: decode it downsampled by
 * a factor picked from its size and aspect ratio, rotate it upright by its EXIF angle, then write
 * it with a quality picked from the resulting pixel count. The helper methods are public and keep
 * no state, so each can be used on its own.
 */
package com.open.qskit.image.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object QSImageCompressUtil {
    fun compress(inFile: String, outFile: String) {
        compress(inFile, File(outFile))
    }

    fun compress(inFile: String, outFile: File) {
        // 按照一个预估长度进行压缩
        val options = BitmapFactory.Options()
        // The first decode only fills outWidth and outHeight, so the sample size is chosen before
        // any pixels load. The flag must be cleared before the second decode, or that decode would
        // return no bitmap.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(inFile, options)
        options.inJustDecodeBounds = false
        options.inSampleSize = computeSize(options.outWidth, options.outHeight)
        var result = BitmapFactory.decodeFile(inFile, options)
        // 旋转
        val degree = getBitmapDegree(inFile)

        if (degree > 0) {
            result = rotateBitmapByDegree(result, degree)
        }
        // 质量压缩
        FileOutputStream(outFile).use {
            // Quality is taken from the downsampled, rotated size. For example, 1080x1920 is
            // 2,073,600 pixels, which is under 2000*2000, so the quality is 60.
            result.compress(Bitmap.CompressFormat.JPEG, getCompressQuality(result.width, result.height), it)
        }
    }

    /**
     * 根据宽高确定系稀疏
     */
    fun computeSize(srcWidth: Int, srcHeight: Int): Int {
        var srcWidth = srcWidth
        var srcHeight = srcHeight
        // Odd sides are rounded up to even before the ratio is taken.
        srcWidth = if (srcWidth % 2 == 1) srcWidth + 1 else srcWidth
        srcHeight = if (srcHeight % 2 == 1) srcHeight + 1 else srcHeight

        val longSide = max(srcWidth, srcHeight)
        val shortSide = min(srcWidth, srcHeight)

        val scale = shortSide.toFloat() / longSide
        // Example: 3000x4000 gives scale 0.75 and longSide 4000, so the factor is 2. A 1080x1920
        // image gives exactly 0.5625 and falls to the next branch, where 1920 / 1280 = 1.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1
            } else if (longSide < 4990) {
                return 2
            } else if (longSide in 4991..<10240) {
                return 4
            } else {
                val div: Int = longSide / 1280
                return if (div == 0) 1 else div
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            val div: Int = longSide / 1280
            return if (div == 0) 1 else div
        } else {
            // Narrow images compare the long side with 1280 divided by the ratio. For example,
            // 1000x4000 gives scale 0.25, so ceil(4000 / 5120) = 1.
            return ceil(longSide / (1280.0 / scale)).toInt()
        }
    }

    /**
     * 根据图片文件数据获取到旋转角度，没有则返回0
     *
     * @param path 文件数据的路径
     */
    fun getBitmapDegree(path: String?): Int {
        var degree = 0
        if (!path.isNullOrEmpty()) {
            try {
                val exifInterface = ExifInterface(path)
                val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Only the three plain rotation tags map to an angle. Mirrored or missing
                // orientations give 0, and so does any exception while reading the file.
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } catch (e: Exception) {
            }
        }
        return degree
    }

    /**
     * 将旋转指定的角度
     *
     * @param bitmap 待处理对象
     * @param degree 角度
     */
    fun rotateBitmapByDegree(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // The rotated copy is returned as a new bitmap, and filtering is on for the transformed
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun getCompressQuality(width: Int, height: Int): Int {
        val pixels = width * height
        return when {
            pixels <= 100 * 100 -> {
                100 // 最小尺寸，最高保真度
            }

            pixels <= 300 * 300 -> {
                90 // 小尺寸，较高保真度
            }

            pixels <= 600 * 600 -> {
                80 // 中等尺寸，平衡质量和体积
            }

            pixels <= 1000 * 1000 -> {
                70 // 大尺寸，降低质量以减小体积
            }

            pixels <= 2000 * 2000 -> {
                60 // 超大尺寸，较低质量
            }

            else -> {
                50 // 默认：最大尺寸，最低质量
            }
        }
    }
}
