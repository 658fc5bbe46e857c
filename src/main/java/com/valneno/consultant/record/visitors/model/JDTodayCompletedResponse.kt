/*
 * Groups one day's completed items under a weekday label; total is stored separately.
 */
package com.valneno.consultant.record.visitors.model

data class JDTodayCompletedResponse(
    val day_with_weekday: String? = null,
    val todayCompleted: MutableList<JDTodayCompletedItem>? = null,
    val total: Int? = 0
)
