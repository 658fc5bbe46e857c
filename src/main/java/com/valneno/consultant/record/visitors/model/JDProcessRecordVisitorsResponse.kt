/*
 * Holds one page of JDProcessRecordVisitorsItem entries plus paging counters, defaulting to page
 * 1, size 10.
 */
package com.valneno.consultant.record.visitors.model

data class JDProcessRecordVisitorsResponse(
    val totalCount: Int? = 0,
    val pageSize: Int? = 10,
    val totalPage: Int? = 0,
    val currPage: Int? = 1,
    val list: MutableList<JDProcessRecordVisitorsItem>? = null,
    val hasNextPage: Boolean? = false,
)
