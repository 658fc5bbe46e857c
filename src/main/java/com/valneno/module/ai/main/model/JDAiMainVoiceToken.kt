/*
 * Plain holder for a temporary secret id, key and token, with two expiry longs.
 */
package com.valneno.module.ai.main.model

class JDAiMainVoiceToken(
    val tmpSecretId: String?,
    val tmpSecretkey: String?,
    val token: String?,
    val expiredAt: Long,
    val expired: Long,
)
