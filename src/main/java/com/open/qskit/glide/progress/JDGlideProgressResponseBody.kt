/*
 * Wraps an OkHttp response body so that each read through its source updates a download percentage
 * for one URL and passes changes to JDImageLoadProgressHelper. Length and type come straight from
 * the wrapped body; only reads are intercepted.
 */
package com.open.qskit.glide.progress

import com.open.qskit.utils.JDLogUtils
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * Description: 对于响应的封装，包括统计进度
 *
 */
class JDGlideProgressResponseBody(
    private val url: String,
    private val responseBody: ResponseBody
) : ResponseBody() {
    /**
     * Shared by every source this body returns, because ProgressSource is an inner class.
     */
    private var totalBytesRead = 0L
    private var currentProgress = 0//进度
    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        return ProgressSource(responseBody.source()).buffer()
    }

    inner class ProgressSource(source: Source) : ForwardingSource(source) {
        override fun read(sink: Buffer, byteCount: Long): Long {
            val len = super.read(sink, byteCount)
            val contentLength = responseBody.contentLength()
            // At end of stream the count is set to the full length, so progress becomes 100; with
            // an unknown length of -1 this is -100 / -1, which is also 100.
            if (len == -1L) {
                totalBytesRead = contentLength
            } else {
                totalBytesRead += len
                // Length unknown: no percent can be given until the end of stream.
                if (contentLength < 0) return len
            }
            //进度 = 已读字节数*100/总字节数
            val progress = (totalBytesRead * 100.0f / contentLength).toInt()

            JDLogUtils.d("Glide", "glide onLoad =>url=$url,progress=$progress")

            //进度变化时才通知
            if (progress != currentProgress) {
                JDImageLoadProgressHelper.handleLoadProgress(url, progress)
            }
            currentProgress = progress
            return len
        }
    }

}
