/*
 * Holds one payment option; isSelect is mutable selection state.
 */
package com.valneno.consultant.pay.model

data class JDPayChennelPayment(val iconUrl: String?, val iconUrlGrey: String?, val payForChannel: String?, val paymentName: String?, val status: String?){
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var isSelect = false

}
