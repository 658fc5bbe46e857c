/*
 * Holds the fields returned for one uploaded file, each of them nullable.
 */
package com.valneno.module.ai.tank.model

data class AiTankFileUploadResponse(
    val file_id : String?,
    val document_id : String?,
    val name : String?,
    val size : Long?,
    val extension : String?,
    val mime_type : String?,
    val created_by: String?)
