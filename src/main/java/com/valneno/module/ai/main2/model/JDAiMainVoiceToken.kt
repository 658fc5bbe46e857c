/*
 * Plain holder of three nullable strings and two non-null Long expiry fields.
 */
package com.valneno.module.ai.main2.model

class JDAiMainVoiceToken(
    val tmpSecretId: String?,
    val tmpSecretkey: String?,
    val token: String?,
    val expiredAt: Long,
    val expired: Long
)
