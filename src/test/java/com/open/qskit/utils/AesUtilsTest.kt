/*
 * Checks AesUtils.encryptGcm by decrypting its Base64 output with an independent AES/GCM/NoPadding
 * cipher built from the same key and iv bytes. It also checks that unusable keys or ivs yield null
 * instead of throwing.
 */
package com.open.qskit.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AesUtilsTest {

    /**
     * 32 characters, so a 32-byte key and AES-256.
     */
    private val key = "0123456789abcdef0123456789abcdef"
    /**
     * 16 characters, giving a 16-byte GCM nonce.
     */
    private val iv = "ghBxJQd7Fa31fCDl"

    /**
     * doFinal verifies the 128-bit tag appended to the ciphertext and strips it. A wrong key, iv
     * or tag makes it throw, so a successful round trip proves all three match.
     */
    private fun decrypt(base64: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key.toByteArray(), "AES"),
            GCMParameterSpec(128, iv.toByteArray())
        )
        return String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)))
    }

    @Test
    fun encryptedPasswordDecryptsBackWithTheSameKeyAndIv() {
        val encrypted = AesUtils.encryptGcm("密码Pass123", key, iv)!!

        assertNotEquals("密码Pass123", encrypted)
        // cipher text as long as the plain bytes, then the 16-byte tag
        assertEquals("密码Pass123".toByteArray().size + 16, Base64.decode(encrypted, Base64.NO_WRAP).size)
        assertEquals("密码Pass123", decrypt(encrypted, key, iv))
    }

    @Test
    fun anUnusableKeyOrIvGivesNull() {
        assertNull(AesUtils.encryptGcm("pwd", "", iv))
        // Five bytes is not a valid AES key length, since AES accepts only 16, 24 or 32.
        assertNull(AesUtils.encryptGcm("pwd", "short", iv))
        assertNull(AesUtils.encryptGcm("pwd", key, ""))
    }
}
