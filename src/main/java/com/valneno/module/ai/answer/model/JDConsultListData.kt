/*
 * Holds one page of the consultant list response, with paging, sharing and review data.
 */
package com.valneno.module.ai.answer.model

data class JDConsultListData(
    var consultants: List<JDConsulListEntity>? = null,
    val defaultCaseManagers: List<JDConsultantRmdCaseManager>? = null,
    val pageNum: Int? = null,
    val shareInfo: JDConsultListShareInfo? = null,
    var totalPage: Int? = null,
    val annualReview: JDAnnualReviewInfo? = null,
    val eapInfo: ConsultEapInfo? = null
)
