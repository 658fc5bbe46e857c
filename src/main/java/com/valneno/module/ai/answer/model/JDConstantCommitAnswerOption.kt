/*
 * One submitted option: its id, a tagIds string and an optional mutable list of values.
 */
package com.valneno.module.ai.answer.model

data class JDConstantCommitAnswerOption(
    val optionId: String? = null,
    val tagIds: String? = null,
    val values: MutableList<JDConstantCommitAnswerValues>? = null,
) {
}
