/*
 * Carries the paging values of one response and tells whether later pages remain.
 */
package com.valneno.module.msg.interaction

data class JDPagenation(
    val limit: Int,
    val maxId: String?,
    val page: Int,
    val sinceId: String?,
    val totalCount: Int,
    val totalPage: Int
) {
    /**
     * Page 2 with totalPage 3 gives true; page 3 with totalPage 3 gives false.
     */
    fun hasMore(): Boolean = totalPage > page
}
