package com.valneno.module.ai.main2.model

/**
 *
 * 发送给服务器的文件结构
 *
 * type string
 * 必需的. 支持的类型：document Document, image Image, audio Audio, video Video, custom Custom (具体支持的文件类型取决于应用程序所配置的文件类型支持)
 *
 * transfer_method string
 * 必需的. 传递方式，remote_url 图片地址。/ local_file 上传文件 (Enum: "remote_url", "local_file")
 *
 * url string(uri)
 * 图片地址 (仅当传递方式为 remote_url 时)
 *
 * upload_file_id string
 * 上传文件ID (仅当传递方式为 local_file 时)
 *
 */
data class JDAiMainSendFileVo(
    val type: String?,
    val transfer_method: String?,
    val url: String? = null,
    val upload_file_id: String? = null,
    val name: String?,
    val size: Long?,
    val extension: String?,
) {
    /**
     * These are the transfer_method values. TYPE_URL goes with url and TYPE_ID goes with
     * upload_file_id; the other field stays null by default.
     */
    companion object {
        const val TYPE_URL = "remote_url"
        const val TYPE_ID = "local_file"
    }
}
