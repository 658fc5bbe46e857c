/*
 * Holds one process record's fields, all nullable. formatTime builds a display string for the
 * record's time span on the first call. It caches that string in timeFormat, so later calls reuse
 * it.
 */
package com.valneno.consultant.record.orders.model

import com.open.qskit.utils.DateUtils

data class JDProcessRecordOrderResponse(
    val id: Int ?= null,
    val following_id: String ?= null,
    val expert_id: String ?= null,
    val proces_type: String ?= null,
    val proces_id: String ?= null,
    val title: String ?= null,
    val content: String ?= null,
    val tips: String ?= null,
    val proces_at: Long ?= null,
    val proces_end_at: Long ?= null,
    val channel_no: String ?= null,
    val is_resident: Boolean ?= null,
    var timeFormat: String ?= null,
) {

    fun formatTime(): String {
        // A null or empty cache triggers a rebuild; a non-empty timeFormat passed to the
        // constructor is returned unchanged.
        if (timeFormat.isNullOrEmpty()) {
            // proces_at and proces_end_at are in seconds
            val startAt = (proces_at ?: 0) * 1000
            val endAt = (proces_end_at ?: 0) * 1000
            // Joins the start date, start weekday, start time and end time as "date weekday
            // HH:mm-HH:mm"; the end date is never shown.
            timeFormat = "${
                DateUtils.mill2DateBJ(startAt, "yyyy.MM.dd")
            } ${
                DateUtils.mill2WeekBJ(startAt, true)
            } ${
                DateUtils.mill2DateBJ(startAt, "HH:mm")
            }-${
                DateUtils.mill2DateBJ(endAt, "HH:mm")
            }"
        }

        // Non-null here because the branch above assigns it whenever it was null or empty.
        return timeFormat!!
    }
}
