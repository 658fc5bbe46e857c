package com.pingplusplus.android

/** Sets what the Ping++ stand-in answers (its switch is package-private, so only test code reaches it). */
object PingppTestAnswer {
    fun set(payResult: String?) {
        Pingpp.resultForTests = payResult
    }
}
