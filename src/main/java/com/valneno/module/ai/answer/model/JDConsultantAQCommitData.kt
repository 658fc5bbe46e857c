/*
 * Wraps one required success flag; it has no default, so every construction must supply it.
 */
package com.valneno.module.ai.answer.model

data class JDConsultantAQCommitData(
    val success: Boolean
)
