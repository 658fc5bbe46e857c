/*
 * Nested data classes for a form submission: each module holds keyed entries, and each entry holds
 * a list of value/text pairs.
 */
package com.valneno.consultant.record.edit.model

/**
 * extra and uptTime are var, so they can be set after construction; opType defaults to "2".
 */
data class JDConsultProcessFormSubmitData(
    val formId: String?,
    val result: List<JDConsultProcessFormSubmitVo>?,
    val keyInfo: String?,
    val opType: String?=  "2",
    var extra: JDConsultProcessRecordData.FormExtraVo? = null,
    var uptTime: Long? = null
) {

    data class JDConsultProcessFormSubmitVo(
        val module: String?,
        val values: List<JDConsultProcessFormValueArray>?
    )

    data class JDConsultProcessFormValueArray(
        val key: String?,
        val value: List<JDConsultProcessFormValueVo>?
    )

    data class JDConsultProcessFormValueVo(
        val value: String?,
        val text: String?
    )

}
