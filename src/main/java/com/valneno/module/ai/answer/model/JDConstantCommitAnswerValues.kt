package com.valneno.module.ai.answer.model

/**
 * @param remark 回答对应的备注
 * */
data class JDConstantCommitAnswerValues(val remark: String? = null, val value: String? = null, val id:String?)
