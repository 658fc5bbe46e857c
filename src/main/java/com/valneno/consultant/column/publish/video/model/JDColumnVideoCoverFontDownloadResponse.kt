/*
 * Carries a font download result: a success flag and an optional message, null by default.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoCoverFontDownloadResponse(
    val success:Boolean,
    val message:String?=null){

}
