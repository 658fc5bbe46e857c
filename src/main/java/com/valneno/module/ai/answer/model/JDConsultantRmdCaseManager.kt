/*
 * Holds a case manager's display data; every field is nullable and defaults to null.
 */
package com.valneno.module.ai.answer.model

data class JDConsultantRmdCaseManager (
    val cmEducation:String?=null,
    val cmId:Int?=null,
    val cmImage:String?=null,
    val cmName:String?=null,
    val greetings:String?=null,
    val skipUrl:String?=null,
    val buttonText:String?=null,
)
