/*
 * Holds what an upload needs: the target URL, the security token and authorization header values,
 * and the download URL.
 */
package com.valneno.consultant.column.publish.video.model

/**
 * 上传签名
 */
data class JDColumnUploadSignature(
    val upload: UploadInfo,
    val download: DownloadInfo
) {
    data class UploadInfo(
        val url: String,
        val headers: UploadHeaders
    )
    data class UploadHeaders(
        val xcosSecurityToken: String,
        val authorization: String
    )
    data class DownloadInfo(
        val url: String
    )
}
