/*
 * Wraps the one nullable success flag of a start or stop request.
 */
package com.valneno.module.msg.videoConsult.model

data class JDVideoConsultStartOrStopResult(
    val success: Boolean?
)
