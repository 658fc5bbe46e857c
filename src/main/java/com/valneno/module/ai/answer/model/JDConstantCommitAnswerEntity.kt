/*
 * Pairs an id with its option answers; optionAnswers has no default and may be null.
 */
package com.valneno.module.ai.answer.model

data class JDConstantCommitAnswerEntity(
    val id: String? = null,
    val optionAnswers: MutableList<JDConstantCommitAnswerOption>?
) {

}
