package com.valneno.module.msg.interaction

import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.task

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class JDMsgInteractionRepository {

  private val api = JDNetwork.java().create(Api::class.java)

  /**
   * Sent with every request. Page numbers start at 1.
   */
  private var pageSize = 20
  private var currentPage = 1

  fun refreshList(observer: JDObserver<JDMsgInteractionData>) {
    list(1, observer)
  }

  fun loadMoreList(observer: JDObserver<JDMsgInteractionData>) {
    // Requests the page after currentPage, the last page that loaded. Refresh always asks for page
    // 1.
    list(currentPage + 1, observer)
  }

  private fun list(page: Int, observer: JDObserver<JDMsgInteractionData>) {
    val params = mutableMapOf<String, Any>()
    // The body becomes {"reqBean": {"currPage": page, "pageSize": 20}}, posted as JSON.
    params["reqBean"] =
      mapOf(
        "currPage" to page, "pageSize" to pageSize
      )
    // currentPage moves only when a page arrives, so a failed load-more retries the same page.
    api.list(params).doOnNext { if (it.success) currentPage = page }.task(observer)
  }

  // Map<String, Any> parameters must reach Retrofit without wildcards.
  @JvmSuppressWildcards
  interface Api {
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/papi/push/api/historyInteract")
    fun list(@Body body: Map<String, Any>): Observable<JDResponse<JDMsgInteractionData>>
  }
}
