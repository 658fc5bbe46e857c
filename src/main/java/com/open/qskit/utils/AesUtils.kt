package com.open.qskit.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtils {

    private const val GCM_TAG_BITS = 128

    /**
     * AES/GCM/NoPadding with the UTF-8 bytes of key (16, 24 or 32 of them) and of iv. Returns the
     * cipher text followed by the 16-byte tag, in Base64 without line breaks, or null when the
     * key or iv can't be used.
     */
    fun encryptGcm(plain: String, key: String, iv: String): String? {
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
                GCMParameterSpec(GCM_TAG_BITS, iv.toByteArray(Charsets.UTF_8))
            )
            Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            JDLogUtils.logEx(e)
            null
        }
    }
}
