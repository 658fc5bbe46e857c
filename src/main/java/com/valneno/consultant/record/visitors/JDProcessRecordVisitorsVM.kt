/*
 * Wraps two GET endpoints, the paged followings list and today's completed record, in execute
 * blocks that callers observe. The mutable status field is sent with every list request, so
 * callers set it before loading. Both calls unwrap the response data with !!, so a response
 * without data throws inside the execute block.
 */
package com.valneno.consultant.record.visitors

import androidx.lifecycle.ViewModel
import com.valneno.consultant.record.visitors.model.JDProcessRecordVisitorsResponse
import com.valneno.consultant.record.visitors.model.JDTodayCompletedResponse
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response
import retrofit2.http.GET
import retrofit2.http.Query

class JDProcessRecordVisitorsVM : ViewModel() {

    private interface Api {
        @GET("/capi/consultation/gallery/user/followings")
        suspend fun getFollowings(
            @Query("status") status: String?,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int,
            @Query("key") key: String? = null
        ): JDResponse<JDProcessRecordVisitorsResponse>

        @GET("/capi/consultation/gallery/todayCompleted")
        suspend fun getTodayCompleted(): JDResponse<JDTodayCompletedResponse>
    }

    /**
     * The Retrofit service is created once for each view model instance.
     */
    private val api = JDNetwork.java().create(Api::class.java)

    var status: String? = null

    /**
     * Defaults to page 1 and a page size of 10. Retrofit leaves a null key or status out of the
     * query string.
     */
    fun loadVisitors(pageNum: Int = 1, key: String? = null, pageSize: Int = 10) = execute {
        response(api.getFollowings(status, pageNum, pageSize, key)).dataOrNull()!!
    }

    fun loadTodayCompleted() = execute {
        response(api.getTodayCompleted()).dataOrNull()!!
    }
}
