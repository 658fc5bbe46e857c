/*
 * Describes one file to send: type, transfer method, name, size, extension, and a URL or upload
 * id, both of which default to null.
 */
package com.valneno.module.ai.main.model

data class JDAiMainSendFileVo(
    val type: String?,
    val transfer_method: String?,
    val url: String? = null,
    val upload_file_id: String? = null,
    val name: String?,
    val size: Long?,
    val extension: String?,
) {
    companion object {
        const val TYPE_URL = "remote_url"
        const val TYPE_ID = "local_file"
    }
}
