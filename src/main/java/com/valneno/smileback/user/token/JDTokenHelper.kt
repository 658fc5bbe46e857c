/*
 * Reads the current user's access and refresh tokens from JDUserHelper's stored user, and forwards
 * token updates to it. parseToken decodes the access token's JWT payload, whose "sub" claim is
 * itself a JSON string holding "uid" and "o_uid", and writes both ids onto the given user.
 */
package com.valneno.smileback.user.token

import android.util.Base64
import com.valneno.module.user.db.JDUser
import org.json.JSONObject

class JDTokenHelper private constructor() {
    companion object {
       val get = JDTokenHelper()
    }

    fun updateToken(accessToken: String?, refreshToken: String?) {
        JDUserHelper.get.updateToken(accessToken, refreshToken)
    }

    val refreshToken: String?
        get() = JDUserHelper.get.user()?.refreshToken

    val accessToken: String?
        get() = JDUserHelper.get.user()?.accessToken


    fun parseToken(
        user: JDUser,
        ): Boolean {
        // Both tokens must be present, although only the access token is parsed.
        if (user.accessToken.isNullOrEmpty() || user.refreshToken.isNullOrEmpty()) {
            return false
        }
        try {
            user.accessToken?.let {
                // JWT payload is the second dot-separated segment
                val payload = it.split(".").getOrNull(1)
                if (payload != null) {
                    val decodeString = String(Base64.decode(payload, 0))
                    val subString = JSONObject(decodeString).getString("sub")
                    val jsonObject = JSONObject(subString)
                    val newUid = jsonObject.getString("uid")
                    // Both keys are read before any field is written, so a missing key leaves user
                    // unchanged.
                    user.uid = jsonObject.getString("o_uid")
                    user.newUid = newUid
                    return true
                }
            }
        } catch (e: Exception) {
            // Bad Base64, bad JSON and missing keys all end here and return false.
            e.printStackTrace()
        }

        return false
    }
}
