package com.valneno.module.ai.answer.model

/**
 * 推荐问卷中的一道题。
 *
 * type 为题型：1 列表多选，2 列表单选，3 宫格选择，4 分组多选，5 咨询方式（含线下城市），6 列表多选2；
 * 其余值经 typeInt() 归为 0，不予展示。
 * 普通类（非 data class）：题目之间按对象比较，隐藏题的插入、移除依赖这一点。
 */
class QuestionAnswerVo(
    val id: String? = null,
    var type: Int = 0,
    val question: String? = null,
    val heartwarmingTips: String? = null,
    val classification: String? = null,
    val questionType: String? = null,
    val questionImage: List<String>? = null,
    val hideQuestion: Boolean = false,
    val required: Int? = null,
    val answerOptions: MutableList<AnswerOption>? = null,
) {

    // ---- 本地状态 ----

    /** 从 questionImage 中随机选出的顶部图片 */
    var topPicture: String? = null

    /** 已有作答或已滑动过时不再提示滑动 */
    var hideSlideTips: Boolean = false

    /** 线下咨询可选的省市（筛选接口的 mobileCities） */
    var placeInfo: JDConsultFilterItem? = null

    /** 紧随其后、按本题选项决定是否出现的隐藏题 */
    var hideQuestionVo: QuestionAnswerVo? = null

    /**
     * 能展示的题型原样返回，未知题型返回 0。
     */
    fun typeInt(): Int {
        return if (type in 1..6) type else 0
    }
}
