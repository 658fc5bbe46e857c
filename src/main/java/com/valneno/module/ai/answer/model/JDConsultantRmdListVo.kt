/*
 * Describes one list row, holding a consultant and intent tips, with a mutable showReplace flag
 * that defaults to false.
 */
package com.valneno.module.ai.answer.model

data class JDConsultantRmdListVo(
    val type:String,//类型 1咨询师
    val consultant: RecommendVos? = null,//咨询师
    val recommendTips: List<String>? = null,//意向
    var showReplace:Boolean=false,

    ){

    companion object{
        const val TYPE_CONSULTANT = "1"
    }
}
