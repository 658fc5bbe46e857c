/*
 * Receives the outcome of a Ping++ payment. The fragment calls one of these methods per handled
 * result.
 */
package com.valneno.smileback.pay.pingpp

interface JDThirdPayResultCallback {

    fun onSuccess(request: JDThirdPayRequest)

    fun onFail(request: JDThirdPayRequest, message: String?)

    fun onCancel(request: JDThirdPayRequest)

    fun onUnknownException(request: JDThirdPayRequest, message: String?)
}
