/*
 * Pairs a chosen file's uri, name and size with its changeable upload status and, once one exists,
 * the upload response.
 */
package com.valneno.module.ai.tank.model

import android.net.Uri

class AiTankInputFileInfo(
    val fileUri : Uri,
    val fileName : String,
    val fileSize : Long,
    var status : Int,
    var upLoadResponse : AiTankFileUploadResponse? = null
) {
    /**
     * Codes kept in status: idle, uploading, success, fail and stop.
     */
    companion object{
        const val STATUS_IDLE = 0
        const val STATUS_UPLOADING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_FAIL = 3
        const val STATUS_STOP = 4
    }
}
