/*
 * Holds one recommendation entry as received plus client-side display values. The two format
 * methods build text from the raw lists and cache it in the mutable fields, so repeated calls
 * return the stored string instead of rebuilding it.
 */
package com.valneno.module.ai.answer.model

data class RecommendVos(
    val cities: List<String>? = null,
    val rooms: List<String>? = null,
    var consultationPrice: Int? = null,
    var enterprisePrice: Int? = null,
    var eapAgreementPrice: Int? = null,
    val consultationType: String? = null,
    val introduction: String? = null,
    val channelLabel: String? = null,
    val certificate: List<String>? = null,
    val educationHistory: List<String>? = null,

    val id: String? = null,
    val identity: String? = null,
    val realName: String? = null,
    val name: String? = null,
    val newVisitor: Int? = null,
    val recommendReason: List<String>? = null,
    val thumbUrl: String? = null,
    val consultationTime: String? = null,
    var status: String? = null,
    var available: Boolean = true,

    // 客户端进行转化值
    var isFollowed: Boolean = false,
    var hasShips: Boolean = false,
    var formatAddressInfo: String? = null,
    var formatReason: String? = null,
    var firstReservationTimeFormat: String? = null,
    var formatListIndex: Int = -1, //记录在格式化列表的位置
    var selfListIndex: Int = 0, //记录在list中的下标
    var isOverMatch: Boolean = false,

    val link: String? = null
) {
    /**
     * Maps the consultationType code to its display label; null or any unknown code yields an
     * empty string.
     */
    fun formatConsultationType(): String {
        return when(consultationType) {
            "offline" -> "面对面咨询"
            "offlineOrVideo" -> "面对面/视频"
            "video" -> "视频咨询"
            else -> ""
        }
    }
    /**
     * Joins each non-empty city entry with "/". An entry with more than three comma parts, e.g.
     * "a,b,c,d", contributes the second-to-last part "c"; if isOnlyCity, it then adds ",d" when
     * "d" differs from "c". Shorter entries contribute only their last part.
     */
    fun formatAddressInfo(isOnlyCity: Boolean = false): String? {
        if(formatAddressInfo.isNullOrEmpty()) {
            val addressList = StringBuilder()
            cities?.forEachIndexed { index, it ->
                if(it.isNotEmpty()) {
                    if(addressList.isNotEmpty()) {
                        addressList.append("/")
                    }
                    val ss = it.split(",")
                    if(ss.size > 3) {
                        val second = ss[ss.size -2]
                        addressList.append(second)
                        if(isOnlyCity) {
                            val third = ss[ss.size -1]
                            if(third != second) {
                                addressList.append(",").append(third)
                            }
                        }
                    } else {
                        addressList.append(ss[ss.size -1])
                    }
                    // Outside city-only mode, the room at the same index follows the city after a
                    // space, if the rooms list reaches that index.
                    if(!isOnlyCity) {
                        if (!rooms.isNullOrEmpty() && rooms.size > index) {
                            rooms[index]?.let {
                                addressList.append(" ").append(it)
                            }
                        }
                    }
                }
            }
            // An empty result is stored as "", which the isNullOrEmpty check treats as uncached,
            // so it is rebuilt on the next call.
            formatAddressInfo = addressList.toString()
        }
        return formatAddressInfo
    }

    fun formatRecommendReason(): String? {
        if(formatReason.isNullOrEmpty()) {
            // With no reasons, returns the current cache value, which is null or empty.
            if(recommendReason.isNullOrEmpty()) {
                return formatReason
            }
            val reason = StringBuilder()
            // Reasons are joined one per line, with no trailing newline.
            recommendReason.forEach {
                if(reason.isNotEmpty()) {
                    reason.append("\n")
                }
                reason.append(it)
            }
            formatReason = reason.toString()
        }
        return formatReason
    }
}
