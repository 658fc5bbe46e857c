/*
 * Names the two payment types a JDThirdPayRequest can carry.
 */
package com.valneno.smileback.pay.pingpp

enum class JDThirdPayType {
    SDK,
    MINI
}
