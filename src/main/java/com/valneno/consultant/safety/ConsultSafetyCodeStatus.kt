/*
 * Server reply on the safety code; each flag may be null.
 */
package com.valneno.consultant.safety

data class ConsultSafetyCodeStatus(
    val easySafePassword: Boolean?,
    val safe: Boolean?,
    val open: Boolean?
)
