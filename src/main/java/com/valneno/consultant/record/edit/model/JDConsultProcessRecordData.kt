/*
 * Data holders for one consultation process record: its text, AI summary and evaluation links, and
 * an optional form whose sections carry fields to fill in along with earlier submitted results.
 * The properties declared with var let code write user input and validation flags back into these
 * objects.
 */
package com.valneno.consultant.record.edit.model

/**
 * Only aiSummarize and initPreview can change after construction; initPreview is nullable but
 * starts as false.
 */
data class JDConsultProcessRecordData(
    val id: String? = null,
    val title: String? = null,
    val time: String? = null,
    val form: FormData? = null,
    var aiSummarize: String? = null,
    val content: String? = null,
    val aiLink: String? = null,
    val source: Int? = null,
    val aiSummarizeLink: String? = null,
    val evaluationContent: String? = null,
    val evaluationLink: String? = null,
    var initPreview: Boolean? = false
) {

    data class FormData(
        val formId: String? = null,
        val formNameCn: String? = null,
        val description: String? = null,
        val formData: List<FormVo>? = null,
        val result: List<JDConsultProcessFormSubmitData.JDConsultProcessFormSubmitVo>? = null,  //已提交数据
        val uptTime: Long? = null
    )

    /**
     * source has no default, so every construction must pass it, even as null.
     */
    data class FormExtraVo(
        val source: Int?
    )

    data class FormVo(
        val title: String? = null,
        val module: String? = null,
        val description: String? = null,
        val refer: String? = null,
        val referDetails: List<ReferVo>? = null,
        val fields: List<FiledVo>? = null
    )

    data class ReferVo(
        val title: String?,
        val values: List<String>? = null
    )

    /**
     * required is the only property here without a default, so callers must always supply it;
     * selectedVos, inputText and showCheckErrorHint hold mutable per-field state.
     */
    data class FiledVo(
        /**
         * @see TYPE_RADIO
         * @see TYPE_TEXTAREA
         * @see TYPE_LARGE_TEXTAREA
         */
        val type: String? = null,
        val label: String? = null,
        val key: String? = null,
        val required: Boolean?,
        val placeholder: String? = null,
        val options: List<OptionVo>? = null,
        var selectedVos: MutableList<OptionSelectionVo>? = null,

        var inputText: String? = null,
        var showCheckErrorHint: Boolean? = false,
    ) {
        companion object {
            const val TYPE_RADIO = "radio"
            const val TYPE_TEXTAREA = "textarea"
            const val TYPE_LARGE_TEXTAREA = "large_textarea"
            const val TYPE_TEXTAREA_CHECKBOX = "textarea_checkbox"
        }
    }

    /**
     * Each option wraps a list of selections, so a field's options form a list of groups.
     */
    data class OptionVo(
        val selections: List<OptionSelectionVo>? = null
    )

    /**
     * The same type also fills FiledVo.selectedVos, and each chosen selection can carry its own
     * input text and error-hint flag.
     */
    data class OptionSelectionVo(
        val label: String? = null,
        val value: String? = null,
        val placeholder: String? = null,
        val requiredText: Boolean? = null,
        val textarea: Boolean? = null,
        var inputText: String? = null,
        var showCheckErrorHint: Boolean? = null,
    )
}
