/*
 * Files and document ids sent with a message; either list may be null.
 */
package com.valneno.module.ai.main2.model

data class JDAiMainSendFileInfo(
    // 文件
    val files: List<JDAiMainSendFileVo>?,
    val document_ids: List<String>?,
)
