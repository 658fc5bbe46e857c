/*
 * Loads and drives one recharge through Retrofit endpoints on two network clients. Every call
 * reads rechargesId when it runs, so the id must be set first. Each call reports through a
 * callback that gets a success flag plus a result or an error. detail and detailAndPayChannel also
 * cache the loaded detail, and detailAndPayChannel fills its payChannelData from the second
 * client's payment list.
 */
package com.valneno.consultant.pay

import com.valneno.consultant.pay.model.JDPayChannelData
import com.valneno.consultant.pay.model.PayDetailData
import com.valneno.consultant.pay.model.PayStatusData
import com.valneno.smileback.common.net.Response
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.task
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class JDOldRechargesPayVM {

    /**
     * One interface is created on both clients, but paymentList is called only through the web
     * client and every other endpoint only through the ruby client.
     */
    interface ApiPay {

        @GET("api/v1/recharges/{id}")
        fun detail(@Path("id") id: String?): Observable<Response<PayDetailData>>

        @FormUrlEncoded
        @POST("api/v1/recharges/{id}/{path}")
        fun pay(@Path("id") id: String?, @Path("path") path: String?, @Field("channel") channel: String?): Observable<Response<Any>>

        @POST("api/v1/recharges/{id}/paying")
        fun paying(@Path("id") id: String?): Observable<Response<String>>

        @FormUrlEncoded
        @POST("api/v1/orders/lead")
        fun status(@Field("recharge_id") id: String?): Observable<Response<PayStatusData>>

        @POST("zapi/account/api/paymentList?channelType=consultantApp")
        fun paymentList(): Observable<JDResponse<JDPayChannelData>>
    }

    /**
     * Sent unchanged as the recharge id in every request below.
     */
    var rechargesId: String? = ""

    private val api by lazy { JDNetwork.ruby().create(ApiPay::class.java) }
    private val apiJava by lazy { JDNetwork.web().create(ApiPay::class.java) }

    /**
     * Holds the last loaded detail. Only detail and detailAndPayChannel write it, and a failed
     * load leaves the previous value in place.
     */
    var detail: PayDetailData? = null
        private set

    fun detail(callback: (Boolean, PayDetailData?, Throwable?) -> Unit) {
        task(api.detail(rechargesId), object : Observer<Response<PayDetailData>> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {
                callback(false, null, e)
            }

            override fun onNext(t: Response<PayDetailData>) {
                // t.data may be null; it is still cached and reported with success true.
                detail = t.data
                callback(true, detail, null)
            }
        })
    }

    fun detailAndPayChannel(callback: (Boolean, PayDetailData?, Throwable?) -> Unit) {
        // Both requests must succeed; the pay channels are attached to the detail
        val combination = Observable.zip(api.detail(rechargesId), apiJava.paymentList(), BiFunction { detailResponse: Response<PayDetailData>, channelResponse: JDResponse<JDPayChannelData> ->
            if (detailResponse.data != null && channelResponse.success) {
                detailResponse.data?.payChannelData = channelResponse.data

            } else {
                throw RuntimeException("网络异常，请稍后重试")
            }
            // The same detail response is passed on with the channel data attached, so onNext sees
            // one combined result.
            detailResponse
        })
        task(combination, object : Observer<Response<PayDetailData>> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {
                callback(false, null, e)
            }

            override fun onNext(t: Response<PayDetailData>) {
                detail = t.data
                callback(true, detail, null)
            }
        })
    }

    /**
     * path fills the last URL segment, so the caller chooses the pay action. channel goes as a
     * form field, and the raw response is passed back without caching.
     */
    fun pay(path: String?, channel: String?, callback: (Boolean, Response<Any>?, Throwable?) -> Unit) {
        task(api.pay(rechargesId, path, channel), object : Observer<Response<Any>> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            override fun onError(e: Throwable) {
                callback(false, null, e)
            }

            override fun onNext(t: Response<Any>) {
                callback(true, t, null)
            }
        })
    }

    /**
     * Success and error both invoke the callback with no arguments, so the caller learns only that
     * the request ended.
     */
    fun paying(callback: () -> Unit) {
        task(api.paying(rechargesId), object : Observer<Response<String>> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) = callback.invoke()
            override fun onNext(t: Response<String>) = callback.invoke()
        })
    }

    /**
     * Posts the recharge id as a form field and passes the whole response back on success.
     */
    fun status(callback: (Boolean, Response<PayStatusData>?, Throwable?) -> Unit) {
        task(api.status(rechargesId), object : Observer<Response<PayStatusData>> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {
                callback(false, null, e)
            }

            override fun onNext(t: Response<PayStatusData>) {
                callback(true, t, null)
            }
        })
    }
}
