/*
 * Holds one completed entry's user, counseling, video-room and process details as plain data with
 * no logic.
 */
package com.valneno.consultant.record.visitors.model

/**
 * Every property is nullable with a null, zero or false default, so any subset may be set;
 * started_at is a Long while time and enter_time are strings.
 */
data class JDTodayCompletedItem(
    val id: String? = null,
    val user_id: Int? = 0,
    val type: String? = null,
    val time: String? = null,
    val user_name: String? = null,
    val times: Int? = 0,
    val counseling_type: String? = null,
    val video_type: String? = null,
    val started_at: Long? = 0,
    val message_type: String? = null,
    val video_room_id: String? = null,
    val enter_time: String? = null,
    val status: String? = null,
    val application_form: String? = null,
    val settledType: Int? = 0,
    val form: String? = null,
    val processType: String? = null,
    val haveProcess: Boolean? = false,
    val user_avatar: String? = null,
    val interviewerLink: String? = null,
    val progressId: String? = null,
    val intention: String? = null,
)
