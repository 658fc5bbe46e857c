/*
 * Holds the string keys for event source and in-page item fields. Each value is its constant's
 * name in lower case.
 */
package com.open.qskit.tracker

object QSTrackerConstants {

    /**
     * 来源类型
     */
    const val SOURCE_TYPE = "source_type"

    /**
     * 来源类型所属ID
     */
    const val PAGE_ID = "page_id"

    /**
     * 适用于列表与模块中点击事件类型，只针对locationStatistics中的点击事件使用
     */
    const val PAGE_ITEM_TYPE = "page_item_type"

    /**
     * 在一个页面中的ID，如ModularLists中的（channelId，tabId，sectionId, spmId）,id必须唯一
     */
    const val PAGE_ITEM_ID = "page_item_id"

}
