package com.valneno.smileback.user.token

/**
 * 请求头 Authorization 的取值
 */
object JDAppTokenUtil {

    fun tokenValue(token: String): String = "Bearer $token"

}
