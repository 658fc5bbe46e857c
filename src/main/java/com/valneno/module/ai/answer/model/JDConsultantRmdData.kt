/*
 * Carries recommendation lists, tips and flags, plus mutable formatList and currentPage state that
 * defaults to page 1.
 */
package com.valneno.module.ai.answer.model

/**
 * formatList and submitTime have no defaults, so every caller must pass both, even if only as
 * null.
 */
data class JDConsultantRmdData(
    val recommendListVos: List<RecommendVos>? = null,
    val similarRecommendList:List<RecommendVos>? = null,
    val recommendTips: List<String>? = null,
    val ids: String? = null,
    val recommendAgain: Boolean? = false,
    val locationInfo:String? =null,
    val evaluateAd: EvaluateAdVo?=null,
    val bayIntake:Boolean? =null,
    var formatList: List<JDConsultantRmdListVo>?,
    var currentPage:Int =1,
    val submitTime:Long?,

    )
