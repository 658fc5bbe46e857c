/*
 * Lists a channel's uploaded documents page by page and deletes single documents, each through a
 * POST to the knowledge document API run inside execute, so every result arrives as UI state in
 * live data. refresh and loadMore share one request builder and differ only in the page number
 * sent and in which PageHelper live data receives the result.
 */
package com.valneno.module.ai.tank

import androidx.lifecycle.ViewModel
import com.valneno.module.ai.tank.model.JDAiTankFile
import com.valneno.module.ai.tank.model.JDAiTankFileData
import com.valneno.smileback.net.ApiS
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.PageHelper
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute

class JDAiTankUploadedViewModel : ViewModel() {

    val pageHelper = PageHelper<JDAiTankFile>()

    fun refresh(channel:String?) = execute(pageHelper.refreshLiveData) {
        list(channel,pageHelper.firstPage)
    }

    fun loadMore(channel:String?)  = execute(pageHelper.loadMoreLiveData) {
        list(channel,pageHelper.nextPage)
    }

    private suspend fun list(channel: String?,page: Int): JDAiTankFileData {
        // channel is passed as given, even when null, and every page asks for up to 100 documents.
        val params = mapOf("channel" to channel, "page" to page, "page_size" to 100)
        val result = ApiS.post("/gapi/v1/knowledge/document/list", JDAiTankFileData::class.java, params)
        return result.data()
    }

    /**
     * Each call returns its own live data and leaves pageHelper's list unchanged.
     */
    fun delete(channel:String?,id: String): UiStateLiveData<JDResponse<String>> = execute {
        val params = mapOf("channel" to channel)
        ApiS.post("/gapi/v1/knowledge/document/delete/$id", String::class.java, params)
    }

}
