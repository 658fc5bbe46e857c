/*
 * Holds an optional self link string, null by default.
 */
package com.valneno.consultant.pay.model

data class Links(val self: String? = null)
