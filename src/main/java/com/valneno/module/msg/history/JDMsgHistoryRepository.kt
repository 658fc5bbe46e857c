/*
 * Fetches paged message history by posting a JSON body with type, conversation and page number. It
 * reports each page's items, and whether later pages exist, through callbacks. Refresh always asks
 * for page 1. Load-more asks for the page after the last one that succeeded, which is kept in
 * currentPage and shared by every call on the instance.
 */
package com.valneno.module.msg.history

import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.task
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class JDMsgHistoryRepository {
    // Map<String, Any> parameters must reach Retrofit without wildcards.
    @JvmSuppressWildcards
    interface Api {

        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/papi/push/api/hisdetails")
        fun history(@Body map: Map<String, Any>): Observable<JDResponse<JDMsgHistoryPageBean>>
    }

    companion object {
        //全部
        const val TYPE_ALL = -1
        //文本
        const val TYPE_TEXT = 0
        //图片
        const val TYPE_IMAGE = 1
    }

    private val api = JDNetwork.java().create(Api::class.java)
    /**
     * Changes only on success, so a failed load-more retries the same page number.
     */
    private var currentPage = 1

    fun onHistoryRefresh(
        type: Int,
        conversationId: String?,
        onSuccess: (data: MutableList<JDMsgHistoryBean>?, more: Boolean) -> Unit,
        onFail: (message: String) -> Unit
    ) {
        history(type, conversationId, 1, onSuccess, onFail)
    }

    fun onHistoryLoadMore(
        type: Int,
        conversationId: String?,
        onSuccess: (data: MutableList<JDMsgHistoryBean>?, more: Boolean) -> Unit,
        onFail: (message: String) -> Unit
    ) {
        history(type, conversationId, currentPage + 1, onSuccess, onFail)
    }

    private fun history(
        type: Int,
        conversationId: String?,
        page: Int,
        onSuccess: (data: MutableList<JDMsgHistoryBean>?, more: Boolean) -> Unit,
        onFail: (message: String) -> Unit
    ) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        // TYPE_ALL sends no type field at all, and a null conversation id is left out the same
        // way.
        if (type != TYPE_ALL) {
            params["type"] = type
        }
        if (conversationId != null) {
            params["conversationId"] = conversationId
        }
        params["currPage"] = page
        api.history(params).task(object : JDObserver<JDMsgHistoryPageBean>() {
            override fun onSuccess(data: JDMsgHistoryPageBean?) {
                // A successful refresh resets this to 1, so the next load-more requests page 2.
                currentPage = page
                // For example, with totalPage 3, page 2 gives more = true and page 3 gives false.
                // Missing pagination counts as 0, which always gives false.
                val totalCount = data?.pagenation?.totalPage ?: 0
                onSuccess(data?.details, totalCount > page)
            }

            override fun onFail(error: Throwable) {
                onFail(error.message.orEmpty())
            }
        })
    }


}
