/*
 * Holds a counselor's booking details, with mutable showStatus and available flags.
 */
package com.valneno.module.ai.main.model

class JDAiMainCounselorInfo(
    val first_reservation_time: String?,
    val hasShips: Boolean,
    val price: Long,
    val reservation_status: String?,
    var showStatus: Boolean,
    var available: Boolean,
) {

    /**
     * True for a null or empty reservation_status or exactly "可约"; any other text gives false.
     */
    fun isReducible(): Boolean {
        return reservation_status.isNullOrEmpty() || reservation_status == "可约"
    }

}
