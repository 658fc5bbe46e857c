/*
 * Models one answer option as a list entry whose item type comes from the mutable type field, so
 * TYPE_SPACE rows and default options share one list.
 */
package com.valneno.module.ai.answer.model

import com.chad.old_library.adapter.base.entity.MultiItemEntity

data class JDAnswerOptionItem(
    val remark: String? = null,
    val nextQuestion: String? = null,
    val tips: String? = null,
    val id: String? = null,
    var title: String? = null,
    val value: String? = null,
    var parent: AnswerOption? = null,
    var selectMill: Long = 0,
) : MultiItemEntity {

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_SPACE = 1
    }

    var type: Int = TYPE_DEFAULT

    override fun getItemType(): Int {
        return type
    }

    /**
     * Exact match on "all"; a null value yields false.
     */
    val isAll: Boolean
        get() = value == "all"
}
