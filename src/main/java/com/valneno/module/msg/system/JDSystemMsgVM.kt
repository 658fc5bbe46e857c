/*
 * Keeps a paged list of system letters for one sender, fetched by a JSON POST through Retrofit and
 * RxJava. refresh asks for page 1 and loadMore asks for the page after the last one the server
 * reported. Both go through requestMsgData, which updates the list, currentPage and hasMore on
 * success and then runs the callback. data returns the same mutable list that each response edits,
 * so anyone holding it sees changes in place.
 */
package com.valneno.module.msg.system

import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.system.model.JDSystemMsgData
import com.valneno.module.msg.system.model.JDSystemMsgLetter
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.task
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class JDSystemMsgVM(
    private val sendId: String
) {

    /**
     * The user client app sends "0" and any other app sends "1". The value is fixed for the
     * object's lifetime.
     */
    private val appType: String =
        if (JDCommonModule.isUserClientApp()) {
            "0"
        } else {
            "1"
        }


    interface Api {
        @Headers(
            "Content-type:application/json;charset=UTF-8"
        )
        @POST("/papi/push/api/getLetters/v2")
        fun systemLetters(@Body data: Map<String, String>): Observable<JDResponse<JDSystemMsgData>>

    }


    /**
     * The Retrofit service is created on the first request, not at construction.
     */
    private val api: Api by lazy {
        JDNetwork.java().create(Api::class.java)
    }

    private val mData: MutableList<JDSystemMsgLetter> by lazy { mutableListOf() }
    val data: MutableList<JDSystemMsgLetter>
        get() {
            return mData
        }

    var hasMore = false
        private set

    private var currentPage = 0


    fun refresh(callback: (Boolean, error: String?) -> Unit) {
        requestMsgData(1, callback)
    }

    /**
     * Before any success currentPage is 0, so this asks for page 1, which clears the list just as
     * refresh does.
     */
    fun loadMore(callback: (Boolean, error: String?) -> Unit) {
        requestMsgData(currentPage + 1, callback)
    }

    private fun requestMsgData(page: Int, callback: (Boolean, error: String?) -> Unit) {

        // Every value is sent as a string, and the page size is always 20.
        val data = mapOf(
            "appType" to appType,
            "currPage" to "${page}",
            "msgFrom" to sendId,
            "pageSize" to "20"
        )
        api.systemLetters(data).task(object : JDObserver<JDSystemMsgData>() {
            override fun onSuccess(data: JDSystemMsgData?) {
                if (data != null) {
                    // Only a page-1 response replaces the list. Later pages append to it.
                    if (page == 1) mData.clear()

                    data.letters?.let { mData.addAll(it) }
                    // The page number comes from the response and defaults to 1. For example, page
                    // 3 with totalPage 3 gives hasMore false, and a missing totalPage counts as 0.
                    currentPage = data.pagenation?.page ?: 1
                    hasMore = currentPage < (data.pagenation?.totalPage ?: 0)
                }

                // Success is reported even when data is null, and in that case the list and paging
                // stay untouched.
                callback(true, null)
            }

            override fun onFail(error: Throwable) {
                // A failure leaves the list and paging unchanged, and the message passed on may be
                // null.
                callback(false, error.message)
            }

        })


    }

}
