/*
 * Temporary credentials and their lifetime for the speech recognizer.
 */
package com.valneno.consultant.record.edit.model

class JDAudioInputParseToken(val tmpSecretId: String?, val tmpSecretkey: String?, val token: String?, val expiredAt: Long, val expired: Long)
