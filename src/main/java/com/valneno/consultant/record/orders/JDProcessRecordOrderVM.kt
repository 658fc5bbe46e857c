/*
 * Wraps two Retrofit suspend endpoints. Each call runs through `execute` and returns a new
 * `UiStateLiveData`, which the activity observes. Because every call makes a new instance, each
 * refresh or load-more observes its own result.
 */
package com.valneno.consultant.record.orders

import androidx.lifecycle.ViewModel
import com.valneno.consultant.record.orders.model.JDConsultProcessOrderRelationShipInfo
import com.valneno.consultant.record.orders.model.JDProcessRecordOrderResponse
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class JDProcessRecordOrderVM : ViewModel() {

    private val api = JDNetwork.java().create(Api::class.java)

    fun loadOrders(
        followingId: String,
        page: Int = 1,
    ): UiStateLiveData<List<JDProcessRecordOrderResponse>> {
        return execute {
            // If the response has no data, `!!` throws a NullPointerException inside the `execute`
            // block.
            response(api.getProcesses(followingId, page)).dataOrNull()!!
        }
    }

    fun relationshipInfo(followingId: String): UiStateLiveData<JDConsultProcessOrderRelationShipInfo> {
        return execute {
            response(api.relationshipInfo(followingId)).dataOrNull()!!
        }
    }

    private interface Api {
        /**
         * The type and tips defaults go with every request. For example, page 2 sends page=2
         * together with the fixed proces_type value and tips=1.
         */
        @GET("/api/v2/scf/processes")
        suspend fun getProcesses(
            @Query("following_id") followingId: String,
            @Query("page") page: Int,
            @Query("proces_type") type: String = "Scf::Counseling",
            @Query("tips") tips: Int = 1,
        ): JDResponse<List<JDProcessRecordOrderResponse>>

        /**
         * The activity passes the following id into this path segment, whatever the parameter's
         * name says.
         */
        @GET("/mapi/p/counseling/relationship/{path}/init")
        suspend fun relationshipInfo(
            @Path("path") orderId: String
        ): JDResponse<JDConsultProcessOrderRelationShipInfo>
    }
}
