/*
 * Describes a file attached to a message; as a data class, it compares by all seven fields.
 */
package com.valneno.module.ai.main.model

data class JDAiMainMessageFilesVo(
    val id: String? = null,
    val filename: String? = null,
    val size: Long? = null,
    val mime_type: String? = null,
    val type: String? = null,
    val url: String? = null,
    val belongs_to: String? = null
)
