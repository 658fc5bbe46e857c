/*
 * An exception that carries a failed response's code along with its message.
 */
package com.valneno.smileback.net

@Deprecated(message = "del")
class JDResponseException(code: Int, msg: String?) : Exception(msg) {

    val code: Int = code

}
