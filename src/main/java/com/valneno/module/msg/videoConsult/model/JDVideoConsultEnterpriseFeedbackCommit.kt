/*
 * Bundles one feedback submission, with its chosen options nested as Option entries; applyVersion
 * is "2" unless a caller passes another value.
 */
package com.valneno.module.msg.videoConsult.model

/**
 * All ten constructor values are nullable, and the generated equals and copy cover every one of
 * them.
 */
data class JDVideoConsultEnterpriseFeedbackCommit(
    val evaName: String?,
    val channelId: String?,
    val expertId: String?,
    val handleId: String?,
    val other: String?,
    val clientType: String?,
    val collectivityEva: String?,
    val evaOptions: List<Option>?,
    val phoneReturn: Boolean?,
    val applyVersion: String? = "2",
) {

    /**
     * Each option pairs optKey with optVal, plus otherTxt; any field left out stays null.
     */
    data class Option(

        /**
         * 选项键值
         */
        val optKey: String? = null,

        /**
         * 选项名称
         */
        val optVal: String? = null,

        /**
         * 其他内容
         */
        val otherTxt: String? = null,
    )

}
