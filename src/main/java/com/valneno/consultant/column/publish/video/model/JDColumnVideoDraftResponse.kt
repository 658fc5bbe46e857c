/*
 * Holds a video draft's fields, each nullable with a null default; tag ids arrive as one String,
 * not a list.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoDraftResponse(
    val id:Int?=null,
    val title:String?=null,
    val subtitle:String?=null,
    val tagIds:String?=null,
    val sourceAddress:String?=null,
    val sourceCover:String?=null,
    val status:String?=null,
    val rejection:String?=null,
    val userId:Int?=null,
    val orientation:Int?=null){
}
