/*
 * Holds a feedback form's settings, all nullable and defaulting to null, with its selectable
 * choices nested as EvaOption entries.
 */
package com.valneno.module.msg.videoConsult.model

data class JDVideoConsultEnterpriseFeedbackInfo(
    val defVal: List<String>? = null,
    var defSelectVal: String? = null,
    val evaName: String? = null,
    val evaOptions: List<EvaOption>? = null,
    val evaType: Int? = null,
    val needLogin: Boolean? = null,
    val otherLimit: Int? = null,
    val valMap: Map<String, String>? = null,
    val consultationTime: String? = null,
    val ordType: String? = null,
    val evaDesc: String? = null,
    var applyVersion: String? = null
) {
    /**
     * These fields sit in the class body, so equals, hashCode, copy and toString ignore times and
     * the four fields below, and copy leaves them null.
     */
    var times: Int? = null

    var recordId: String? = null

    var expertId: String? = null

    var consultantName: String? = null

    var channelId: String? = null

    data class EvaOption(
        val optKey: String? = null,
        val optName: String? = null,
        val vales: List<String>? = null
    )
}
