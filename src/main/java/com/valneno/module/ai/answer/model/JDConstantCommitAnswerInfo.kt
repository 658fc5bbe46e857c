/*
 * Bundles submitted answers; answers defaults to a new empty list per instance, and questionModule
 * has no default.
 */
package com.valneno.module.ai.answer.model

data class JDConstantCommitAnswerInfo(
    val answers: MutableList<JDConstantCommitAnswerEntity> = ArrayList(),
    val questionModule: String?,
    val additionAnswer: String? = null,
    val anchorId: String? = null,
) {

}
