/*
 * Holds one selectable filter option, possibly nested through children; its var fields carry
 * per-selection state such as group position, a location result and a time slot.
 */
package com.valneno.module.ai.answer.model

data class JDConsultFilterValue(
    val children: MutableList<JDConsultFilterValue>? = null,
    var key: String? = null,
    val name: String? = null,
    val value: String? = null,
    //当是多选时, 0 默认普通
    var positionInGroup: Int = 0,
    var groupName: String? = null,
    //记录 特殊标记时间
    var preSelectMill: Long = -1L,
    var locationInfo: JDConsultLocationInfo? = null,
    //时间段筛选的序号, "0" 全天 ~ "3" 晚上
    var slot: String? = null
) {
    companion object {
        //用于标记 地区标志项
        const val TAG_LOCATION = "location"
    }
}
