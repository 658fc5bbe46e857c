// TEMP placeholder (ai worker, not committed)
package com.valneno.module.common.helper

import android.net.Uri

object CosUploadHelper {
    var uploaded = mutableListOf<Triple<String?, String?, Uri?>>()
    suspend fun upload(bucket: String?, cosPath: String?, srcUri: Uri?) { uploaded.add(Triple(bucket, cosPath, srcUri)) }
}
