/*
 * Bundles a keyword with its result items and a has-more flag.
 */
package com.valneno.module.msg.search

class JDMsgSearchData(
    val keyword: String = "",
    val list: List<JDMsgSearchItemData> = listOf(),
    val hasMore: Boolean = false
)
