/*
 * Adapts one server page of files to the ApiPage paging interface.
 */
package com.valneno.module.ai.tank.model

import com.open.qskit.mvvm.core.ApiPage

class JDAiTankFileData(
    private val data: MutableList<JDAiTankFile>,
    private val page: Int,
    val total: Int,
    val page_size: Int,
    private val total_pages: Int
) : ApiPage<JDAiTankFile> {

    override fun page(): Int {
        return page
    }

    override fun hasMore(): Boolean {
        // Example: page 2, page_size 20 and total 45 give 40 < 45, so another page follows.
        return page * page_size < total
    }

    override fun list(): MutableList<JDAiTankFile> {
        return data
    }
}
