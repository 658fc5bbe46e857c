/*
 * Normalizes a parsed filter configuration in place. formatData inserts fixed entries into several
 * option lists and builds a four-entry times item. It also indexes the options of plagueNew,
 * frame, consultationType, group and language into lookup maps keyed by value, nested under group
 * key where options have children. resetFrameExtend then resolves offenUse entries against
 * frameMap into frameExtend, so it needs frameMap built first, and formatData calls it at that
 * point. The var fields hold derived state and are null until formatData runs, unless passed in.
 */
package com.valneno.module.ai.answer.model

data class JDConsultFilterData(
    val fieldId: JDConsultFilterItem? = null,
    val plagueNew: JDConsultFilterItem? = null,
    var plagueNewMap: MutableMap<String, MutableMap<String, JDConsultFilterValue>>? = null,
    val gender: JDConsultFilterItem? = null,
    val mobileCities: JDConsultFilterItem? = null,
    val priceRangeNew: JDConsultFilterItem? = null,
    val tally: JDConsultFilterItem? = null,
    val popularLabel: JDConsultFilterItem? = null,
    val targetId: JDConsultFilterItem? = null,
    val times: JDConsultFilterItem? = null,
    var timesSlot: JDConsultFilterItem? = null,
    val typeId: JDConsultFilterItem? = null,
    val consultationType: JDConsultFilterItem? = null,
    var consultationTypeKey: String? = null,
    var consultationTypeMap: MutableMap<String, JDConsultFilterValue>? = null,
    val group: JDConsultFilterItem? = null,
    var groupKey: String? = null,
    var groupMap: MutableMap<String, JDConsultFilterValue>? = null,
    val offenUse: JDConsultFilterItem? = null,
    val frame: JDConsultFilterItem? = null,
    var frameExtend: MutableList<JDConsultFilterValue>? = null,
    var frameMap: MutableMap<String, MutableMap<String, JDConsultFilterValue>>? = null,
    val language: JDConsultFilterItem? = null,
    var languageKey: String? = null,
    var languageMap: MutableMap<String, JDConsultFilterValue>? = null
) {

    /**
     * Lists are changed in place, so each call inserts the extra entries again, while the lookup
     * maps are rebuilt from scratch each time.
     */
    fun formatData() {
        // Only the first option whose value equals 热门城市 gets the extra child at index 0; if none
        // matches or its children list is null, nothing is inserted.
        mobileCities?.values?.firstOrNull {
            it.value == "热门城市"
        }?.let {
            it.children?.add(
                0, JDConsultFilterValue(
                    key = "location",
                    value = "当前城市"
                )
            )
        }
        // The "more" entry goes after all existing city options.
        mobileCities?.values?.add(
            JDConsultFilterValue(
                key = "more"
            )
        )

        // Index 0 puts the 不限 entry ahead of the parsed options; typeId below does the same.
        gender?.values?.add(
            0, JDConsultFilterValue(
                key = "gender",
                value = "不限",
                slot = null
            )
        )

        typeId?.values?.add(
            0, JDConsultFilterValue(
                key = "typeId",
                value = "不限",
                slot = null
            )
        )
        // timesSlot is built here rather than from the times field, with slots "0" to "3" in list
        // order.
        timesSlot = JDConsultFilterItem(key = "times", values = ArrayList()).also {
            it.values?.add(
                JDConsultFilterValue(
                    key = "times",
                    value = "全天",
                    slot = "0"
                )
            )
            it.values?.add(
                JDConsultFilterValue(
                    key = "times",
                    value = "上午",
                    slot = "1"
                )
            )
            it.values?.add(
                JDConsultFilterValue(
                    key = "times",
                    value = "下午",
                    slot = "2"
                )
            )
            it.values?.add(
                JDConsultFilterValue(
                    key = "times",
                    value = "晚上",
                    slot = "3"
                )
            )
        }

        // Each group key maps to its children by value. For example, key "k" with children valued
        // "a" and "b" gives plagueNewMap["k"] = {"a" to first, "b" to second}, with
        // positionInGroup 0 and 1. Children with a null value are skipped and keep their old
        // position. A repeated value overwrites the earlier entry, and a repeated key replaces the
        // whole inner map.
        plagueNewMap = mutableMapOf()
        plagueNew?.values?.forEach { value ->
            value.key?.let {
                plagueNewMap?.put(it, mutableMapOf())
                value.children?.forEachIndexed { index, item ->
                    item.value?.let { itemValue ->
                        plagueNewMap?.get(it)?.put(itemValue, item)
                        item.positionInGroup = index
                    }
                }
            }
        }

        frameMap = mutableMapOf()
        frame?.values?.forEach { value1 ->
            value1.key?.let {
                frameMap?.put(it, mutableMapOf())
                // Children also take the parent's name as groupName, so items reached through
                // frameMap or frameExtend carry their group label.
                value1.children?.forEachIndexed { index, item ->
                    item.value?.let { itemValue ->
                        item.groupName = value1.name
                        frameMap?.get(it)?.put(itemValue, item)
                        item.positionInGroup = index
                    }
                }
            }
        }

        // Must run after frameMap is built, since resetFrameExtend looks items up in it.
        resetFrameExtend()

        consultationTypeMap = mutableMapOf()
        // Defaults to the first option's key; null when the list is empty or absent.
        consultationTypeKey = consultationType?.values?.firstOrNull()?.key
        consultationType?.let {
            it.values?.forEach { item ->
                item.value?.let { value ->
                    consultationTypeMap?.put(value, item)
                }
            }
        }
        groupMap = mutableMapOf()
        groupKey = group?.values?.firstOrNull()?.key
        group?.let {
            it.values?.forEach { item ->
                item.value?.let { value ->
                    groupMap?.put(value, item)
                }
            }
        }
        languageMap = mutableMapOf()
        languageKey = language?.values?.firstOrNull()?.key
        language?.let {
            // Unlike plagueNew and frame, positions here are set before the null check, so items
            // without a value still get their index.
            it.values?.forEachIndexed { index, item ->
                item.positionInGroup = index
                item.value?.let { value ->
                    languageMap?.put(value, item)
                }
            }
        }
    }

    /**
     * For an offenUse entry with key "f" and value "x", adds frameMap["f"]["x"] if present;
     * entries with no match are dropped. Starting from a fresh list keeps repeat calls from piling
     * up, and with frameMap null the result is empty.
     */
    fun resetFrameExtend() {
        frameExtend = mutableListOf()
        offenUse?.values?.forEach {
            it.key?.let { key ->
                frameMap?.let { map ->
                    it.value?.let { value ->
                        map[key]?.get(value)?.let { item ->
                            frameExtend?.add(item)
                        }
                    }
                }
            }
        }
    }
}
