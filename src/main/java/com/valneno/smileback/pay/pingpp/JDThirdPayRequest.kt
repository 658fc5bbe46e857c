/*
 * Holds a Ping++ payment token and its payment type, compared by value.
 */
package com.valneno.smileback.pay.pingpp

data class JDThirdPayRequest constructor(val payForToken: String, val payType: JDThirdPayType)
