/*
 * Carries a payment status flag, defaulting to false, and an optional URL.
 */
package com.valneno.consultant.pay.model

data class PayStatusData(
    val status: Boolean? = false,
    val url: String? = null,
)
