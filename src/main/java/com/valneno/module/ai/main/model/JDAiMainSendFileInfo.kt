/*
 * Pairs optional file descriptors with optional document id strings for one send.
 */
package com.valneno.module.ai.main.model

data class JDAiMainSendFileInfo(
    val files: List<JDAiMainSendFileVo>?,
    val document_ids: List<String>?,
)
