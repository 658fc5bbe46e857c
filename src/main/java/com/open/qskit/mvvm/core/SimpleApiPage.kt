/*
 * Holds one page of a paged list and works out whether more pages follow, from either a known
 * total page count or a hasMore flag turned into one.
 */
package com.open.qskit.mvvm.core

class SimpleApiPage<T> : ApiPage<T> {

    private val list: List<T>?
    private val page: Int
    private val totalPage: Int?

    constructor(list: List<T>?, page: Int, totalPage: Int? = null) {
        this.list = list
        this.page = page
        this.totalPage = totalPage
    }

    constructor(list: List<T>?, page: Int, hasMore: Boolean) {
        this.list = list
        this.page = page
        this.totalPage = if (hasMore) page + 1 else page
    }

    override fun page(): Int {
        return page
    }

    override fun hasMore(): Boolean {
        // For example, totalPage 5 at page 3 gives true; with no total, more is assumed only when
        // the list is non-empty.
        return totalPage?.let { it > page } ?: ((list?.size ?: 0) > 0)
    }

    override fun list(): List<T>? {
        return list
    }
}
