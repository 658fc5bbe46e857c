/*
 * Holds the temporary key, token and validity window returned by the server.
 */
package com.valneno.module.common.utils

data class CredentialInfo(
    val tmpSecretId: String?,
    val tmpSecretKey: String?,
    val sessionToken: String?,
    val startTime: Long,
    val expiredTime: Long
)
