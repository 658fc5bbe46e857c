package com.valneno.module.ai.answer.model

/**
 * 题目的一个选项（分组多选题中为一个分组，options 为组内条目）。
 * optionType 为 "space" 的是宫格中补位的空白格，不可选。
 * 普通类（非 data class）：条目的 parent 指回本选项，按内容比较会循环。
 */
class AnswerOption(
    val optionId: String? = null,
    val tagIds: String? = null,
    val optionType: String? = null,
    val title: String? = null,
    val options: MutableList<JDAnswerOptionItem>? = null,
) {

    // ---- 本地状态 ----

    var isChecked: Boolean = false

    /** 分组多选题已确认选中的条目 */
    var checkedOptions: MutableList<JDAnswerOptionItem>? = null

    /** 分组多选题在选择面板中尚未确认的条目 */
    var tempCheckedOptions: MutableList<JDAnswerOptionItem>? = null

    /** 线下咨询选中的省市 */
    var placeInfo: JDConstantAnswerPlaceInfo? = null
}
