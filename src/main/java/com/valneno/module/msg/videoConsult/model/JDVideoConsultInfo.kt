/*
 * Holds one video consult's details and turns its numeric status into four flags.
 */
package com.valneno.module.msg.videoConsult.model

data class JDVideoConsultInfo(
    val consultantId: String? = null,
    val consultantName: String? = null,
    val roomId: String? = null,
    var status: Int? = null,// 1: not started, 2: consulting, 3: finished, 4: canceled
    val visitorId: String? = null,
    val note: String? = null,
    val startTime: Long? = null,
    val times: Int? = null,
    val recordId: String? = null,
    val evaName: String? = null,
    val channelId: String? = null,
) {
    /**
     * These are body fields, so equality and copy skip useSwSdk and openSwitch, and copy resets
     * both to false.
     */
    var useSwSdk: Boolean = false

    var openSwitch: Boolean = false

    /**
     * A null status or one outside 1 to 4 makes all four flags false, and at most one of them is
     * true.
     */
    val isNotStart: Boolean
        get() {
            return status == 1
        }

    val isConsulting: Boolean
        get() {
            return status == 2
        }

    val isFinished: Boolean
        get() {
            return status == 3
        }

    val isCanceled: Boolean
        get() {
            return status == 4
        }
}
