/*
 * Holds a video's editable fields, each nullable and null by default; tags arrive as a List of
 * Strings.
 */
package com.valneno.consultant.column.publish.video.model

data class JDColumnVideoEditResponse(
    val categoryId:String?=null,
    val contentId:String?=null,
    val title:String?=null,
    val subTitle:String?=null,
    val tags:List<String>?=null,
    val fileOriginalAddress:String?=null,
    val cover:String?=null,
    val status:String?=null,
    val orientation: Int? = null)
