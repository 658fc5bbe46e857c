/*
 * Uploads column videos and cover images to object storage with a signed HTTP PUT, returning the
 * download URL that the signature names. Both public entry points first fetch a signature from the
 * API for a type code and file suffix. They then stream the bytes through a request body that
 * reports progress, and send them in executeUpload. Covers go first through ensureCoverSizeLimit,
 * which may write a smaller JPEG beside the original.
 */
package com.valneno.consultant.column.publish.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import com.valneno.consultant.column.publish.video.model.JDColumnUploadSignature
import com.valneno.smileback.net.ApiS
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.source

/**
 * 专栏视频/封面上传（COS PUT）。
 */
object JDColumnVideoUploadHelper {

    /**
     * Sent as the "type" parameter when requesting a signature, which is the only place these
     * codes are used.
     */
    private const val TYPE_IMAGE = 1
    private const val TYPE_VIDEO = 4

    /**
     * JPEG quality tries 95, 90, 85, 80, 75 and 70: six attempts before scaling starts.
     */
    private const val COMPRESS_QUALITY_START = 95
    private const val COMPRESS_QUALITY_MIN = 70
    private const val COMPRESS_QUALITY_STEP = 5
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, compared against the file length on disk.
     */
    private const val MAX_COVER_SIZE_BYTES = 10 * 1024 * 1024L

    suspend fun uploadVideo(
        context: Context,
        uri: Uri,
        mimeType: String?,
        size: Long,
        onProgress: ((progress: Float) -> Unit)? = null,
    ): String {
        val suffix = getVideoSuffix(mimeType)
        val signature = getSignature(TYPE_VIDEO, suffix)
        // A null or unparsable mimeType leaves the media type null, so the PUT carries no
        // Content-Type from the body.
        return uploadFromUri(context, uri, size, signature, mimeType?.toMediaTypeOrNull(), onProgress)
    }

    suspend fun uploadCover(
        filePath: String,
        onProgress: ((progress: Float) -> Unit)? = null,
    ): String {
        val originalFile = File(filePath)
        if (!originalFile.exists()) {
            throw IOException("封面文件不存在: $filePath")
        }
        // The compressed file may differ from originalFile, and it is this result that gets
        // uploaded and sized for progress.
        val compressed = ensureCoverSizeLimit(originalFile)
        val signature = getSignature(TYPE_IMAGE, "jpg")
        return uploadFromFile(compressed, signature, "image/jpeg".toMediaTypeOrNull(), onProgress)
    }

    /** 超出大小限制时先逐步降低 JPEG 质量，仍超限再逐步缩小尺寸。 */
    private fun ensureCoverSizeLimit(file: File): File {
        // Files already within the limit are returned unchanged, with no decode or re-encode.
        if (file.length() <= MAX_COVER_SIZE_BYTES) {
            return file
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            ?: throw IOException("封面图片解码失败，无法压缩")

        var currentBitmap = bitmap
        try {
            var quality = COMPRESS_QUALITY_START
            while (quality >= COMPRESS_QUALITY_MIN) {
                // The timestamp keeps each attempt's file name distinct from earlier attempts in
                // the same directory.
                val outFile = File(file.parent, "compressed_${System.currentTimeMillis()}.jpg")
                FileOutputStream(outFile).use { out ->
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                }
                if (outFile.length() <= MAX_COVER_SIZE_BYTES) {
                    // Recycled here so the finally block's isRecycled check skips a second
                    // recycle.
                    if (!currentBitmap.isRecycled) {
                        currentBitmap.recycle()
                    }
                    return outFile
                }
                outFile.delete()
                quality -= COMPRESS_QUALITY_STEP
            }
            // Scaling always applies to these dimensions of the full-size bitmap, not to the last
            // scaled result. For example, 4000×3000 tries 3200×2400, then 2560×1920, then
            // 2048×1536, and so on.
            val baseWidth = currentBitmap.width
            val baseHeight = currentBitmap.height
            var scale = 0.8f
            while (true) {
                val w = (baseWidth * scale).toInt().coerceAtLeast(1)
                val h = (baseHeight * scale).toInt().coerceAtLeast(1)
                val scaled = Bitmap.createScaledBitmap(currentBitmap, w, h, true)
                // createScaledBitmap can hand back the same instance when the size is unchanged;
                // recycling it then would destroy the bitmap about to be used.
                if (scaled != currentBitmap) {
                    currentBitmap.recycle()
                }
                currentBitmap = scaled
                val outFile = File(file.parent, "compressed_${System.currentTimeMillis()}.jpg")
                FileOutputStream(outFile).use { out ->
                    currentBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY_MIN, out)
                }
                if (outFile.length() <= MAX_COVER_SIZE_BYTES) {
                    if (!currentBitmap.isRecycled) {
                        currentBitmap.recycle()
                    }
                    return outFile
                }
                outFile.delete()
                // The check runs only after a failed attempt, so an image whose side drops below
                // 100 pixels gets one last try before giving up.
                if (w < 100 || h < 100) {
                    throw IOException("封面图片压缩后仍超过10MB限制")
                }
                scale *= 0.8f
            }
        } finally {
            // Covers every exit, including the thrown size error and compress or IO failures, so
            // the working bitmap is always released.
            if (!currentBitmap.isRecycled) {
                currentBitmap.recycle()
            }
        }
    }

    private suspend fun getSignature(type: Int, suffix: String): JDColumnUploadSignature {
        val params = mapOf("type" to type, "suffix" to suffix)
        // The two null arguments are passed positionally to ApiS.get. A missing payload becomes a
        // RuntimeException instead of a null signature.
        return ApiS.get(
            "/xapi/posts/api/consultantVideoReview/getSignature",
            JDColumnUploadSignature::class.java,
            params,
            null,
            null,
        ).dataOrNull() ?: throw RuntimeException("获取上传签名失败")
    }

    private fun getVideoSuffix(mimeType: String?): String {
        // Known video types map to fixed suffixes. Any other type asks the platform MIME map, and
        // "mp4" is used when that yields nothing.
        return when (mimeType) {
            "video/mp4" -> "mp4"
            "video/quicktime" -> "mov"
            "video/x-msvideo" -> "avi"
            "video/x-flv" -> "flv"
            "video/3gpp" -> "3gp"
            else -> MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "mp4"
        }
    }

    private fun uploadFromUri(
        context: Context,
        uri: Uri,
        contentLength: Long,
        signature: JDColumnUploadSignature,
        mediaType: MediaType?,
        onProgress: ((Float) -> Unit)?,
    ): String {
        val requestBody = ProgressUriRequestBody(context, uri, contentLength, mediaType, onProgress)
        return executeUpload(signature, requestBody)
    }

    private fun uploadFromFile(
        file: File,
        signature: JDColumnUploadSignature,
        mediaType: MediaType?,
        onProgress: ((Float) -> Unit)?,
    ): String {
        val requestBody = ProgressFileRequestBody(file, mediaType, onProgress)
        return executeUpload(signature, requestBody)
    }

    private fun executeUpload(signature: JDColumnUploadSignature, requestBody: RequestBody): String {
        // The URL and both auth headers come from the signature, so a signature is tied to this
        // single PUT.
        val request = Request.Builder()
            .url(signature.upload.url)
            .put(requestBody)
            .addHeader("x-cos-security-token", signature.upload.headers.xcosSecurityToken)
            .addHeader("Authorization", signature.upload.headers.authorization)
            .build()
        // execute is synchronous and blocks the current thread until the response arrives. A
        // non-2xx status throws, and `use` closes the response either way.
        getClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw RuntimeException("上传失败: ${response.code} ${response.message}")
            }
        }
        // The response body is ignored, and the caller receives the download URL known before the
        // upload.
        return signature.download.url
    }

    private fun getClient(): OkHttpClient = JDColumnFileHttpHolder.client

    private class ProgressUriRequestBody(
        private val context: Context,
        private val uri: Uri,
        private val contentLength: Long,
        private val contentType: MediaType?,
        private val onProgress: ((Float) -> Unit)?,
    ) : RequestBody() {
        override fun contentType(): MediaType? = contentType

        /**
         * A size of zero or less is reported as -1, which tells OkHttp the length is unknown.
         */
        override fun contentLength(): Long = if (contentLength > 0) contentLength else -1L

        /**
         * The Uri is opened anew on each call, so a retried request reads the stream again from
         * the start.
         */
        override fun writeTo(sink: BufferedSink) {
            val inputStream = context.contentResolver.openInputStream(uri) ?: throw IOException("无法打开文件输入流: $uri")
            inputStream.use { stream ->
                val source = stream.source()
                val buffer = Buffer()
                var totalBytesRead = 0L
                var bytesRead: Long
                var unknownSizeReported = false
                while (source.read(buffer, 8192L).also { bytesRead = it } != -1L) {
                    sink.write(buffer, bytesRead)
                    totalBytesRead += bytesRead
                    if (contentLength > 0) {
                        // With a known size, progress is bytes sent over total, clamped to 1. For
                        // example, the first 8192-byte chunk of a 20,000-byte file reports about
                        // 0.41.
                        onProgress?.invoke((totalBytesRead.toFloat() / contentLength).coerceIn(0f, 1f))
                    } else if (!unknownSizeReported) {
                        unknownSizeReported = true
                        // With an unknown size, -1 is reported once as a signal rather than as a
                        // fraction.
                        onProgress?.invoke(-1f)
                    }
                }
            }
        }
    }

    private class ProgressFileRequestBody(
        private val file: File,
        private val contentType: MediaType?,
        private val onProgress: ((Float) -> Unit)?,
    ) : RequestBody() {
        override fun contentType(): MediaType? = contentType

        /**
         * The length is read from disk at each call, so the file must not change between sizing
         * and writing.
         */
        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            FileInputStream(file).use { stream ->
                val source = stream.source()
                val buffer = Buffer()
                var totalBytesRead = 0L
                var bytesRead: Long
                val totalSize = file.length()
                while (source.read(buffer, 8192L).also { bytesRead = it } != -1L) {
                    sink.write(buffer, bytesRead)
                    totalBytesRead += bytesRead
                    if (totalSize > 0) {
                        // An empty file sends no progress at all, because the division is skipped
                        // when the total is zero.
                        onProgress?.invoke(totalBytesRead.toFloat() / totalSize)
                    }
                }
            }
        }
    }
}
