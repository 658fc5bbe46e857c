/*
 * Holds counselor booking details; isReducible returns true when reservation_status is null, empty
 * or exactly "可约".
 */
package com.valneno.module.ai.main2.model

class JDAiMainCounselorInfo(
    val first_reservation_time: String?, val hasShips: Boolean, val price: Long,
    val reservation_status: String?,
    var showStatus: Boolean, var available: Boolean
) {

    fun isReducible(): Boolean {
        return reservation_status.isNullOrEmpty() || reservation_status == "可约"
    }

}
