/*
 * Holds one payment detail record; every constructor field is optional and defaults to null.
 */
package com.valneno.consultant.pay.model

data class PayDetailData(
    val id: String? = null,
    val type: String? = null,
    val links: Links? = null,
    val attributes: PayAttributes? = null,
) {

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy.
     */
    var payChannelData: JDPayChannelData? = null

    companion object {
        const val TYPE_RECHARGES = "recharges"
    }

}
