/*
 * A file attached to a message; every field is nullable and defaults to null.
 */
package com.valneno.module.ai.main2.model

import androidx.annotation.Keep

@Keep
data class JDAiMainMessageFilesVo(
    val id: String? = null,
    val filename: String? = null,
    val size: Long? = null,
    val mime_type: String? = null,
    val type: String? = null,
    val url: String? = null,
    val belongs_to: String? = null,
)
