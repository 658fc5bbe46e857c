/*
 * Keeps the cached state of one video consultation room and makes its backend calls.
 * queryConsultInfo fetches the consult info together with the SDK type and caches the status and
 * participant ids. commitConsultStart, finishConsult, uploadProgress and the is* checks later read
 * or overwrite these cached values. Status codes 1 to 4 mean not started, consulting, finished and
 * canceled. Calls that end in io().subscribe() are fire-and-forget and ignore their results, while
 * the rest report through callbacks or observers. uploadProgress sends the consultantId cached by
 * the query, so it carries the initial "" until a query succeeds.
 */
package com.valneno.module.msg.videoConsult

import android.annotation.SuppressLint
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.videoConsult.model.JDMsgVideoSdkTypeData
import com.valneno.module.msg.videoConsult.model.JDMsgVideoSwTokenData
import com.valneno.module.msg.videoConsult.model.JDVideoConsultInfo
import com.valneno.module.msg.videoConsult.model.JDVideoConsultStartOrStopResult
import com.valneno.smileback.net.ApiX
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.io
import com.open.qskit.extension.task
import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.core.UiStateCallbackFun
import com.open.qskit.mvvm.core.data
import com.open.qskit.mvvm.core.response
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

class JDVideoConsultVM {

    // Map<String, Any> parameters must reach Retrofit without wildcards.
    @JvmSuppressWildcards
    interface Api {

        @POST("/capi/consultation/vedioCallOperation/query")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun query(@Body body: Map<String, String?>): Observable<JDResponse<JDVideoConsultInfo>>

        @POST("/capi/consultation/vedioCallOperation/startOrStop")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun startOrStop(@Body body: Map<String, String?>): Observable<JDResponse<JDVideoConsultStartOrStopResult>>

        @GET("/lg/common/local")
        fun ipAddress(): Observable<JDResponse<String>>

        @POST("/capi/consultation/vedioCallOperation/createVideoEvaluation")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun feedback(@Body body: Map<String, Any?>): Observable<JDResponse<Any>>

        // 通用进行中视频咨询统计接口,由咨询师端app调用
        @POST("/capi/consultation/vedioCallOperation/partConsultantVideoLog")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun partConsultantVideoLog(@Body body: Map<String, String?>): Observable<JDResponse<JDVideoConsultStartOrStopResult>>

        // 通用进行中视频咨询统计接口,由访客端app调用
        @POST("/capi/consultation/vedioCallOperation/partVisitorVideoLog")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun partVisitorVideoLog(@Body body: Map<String, String?>): Observable<JDResponse<JDVideoConsultStartOrStopResult>>

        // 进入/离开房间
        @POST("/capi/consultation/vedioCallOperation/inOrOutRoom")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun inOrOutRoom(@Body body: Map<String, String?>): Observable<JDResponse<JDVideoConsultStartOrStopResult>>

    }

    /**
     * Lazy, so each Retrofit service is created on its first call.
     */
    private val api by lazy { JDNetwork.java().create(Api::class.java) }
    private val lgApi by lazy { JDNetwork.lg().create(Api::class.java) }

    var info: JDVideoConsultInfo? = null
    /**
     * Filled by queryConsultInfo and then overwritten locally: commitConsultStart sets 2 and a
     * successful finishConsult sets 3.
     */
    private var status: Int? = null
    var consultantId: String? = ""
        private set
    var visitorId: String? = ""
        private set
    var note: String? = null
    var startTime: Long? = null

    // 查询咨询信息, 并更新咨询状态
    @SuppressLint("CheckResult")
    fun queryConsultInfo(roomId: String?, callback: (success: Boolean, info: JDVideoConsultInfo?, throwable: Throwable?) -> Unit) {
        // With a null or empty roomId nothing is sent and the callback is never invoked.
        if (!roomId.isNullOrEmpty()) {
            val params = HashMap<String, String>(2)
            params["roomId"] = roomId
            params["type"] = "1"

            // 请求咨询信息
            val consultInfoRequest = api.query(params)
                .response()

            // 查询使用哪个音视频SDK
            val sdkTypeRequest = getSdkType(roomId)

            // 同步执行2个操作
            val obs = consultInfoRequest.zipWith(sdkTypeRequest, BiFunction { consultInfo, sdkType ->
                // 设置使用哪个音视频SDK
                consultInfo.data?.useSwSdk = sdkType.isSwSdk
                // 设置是否开通双线功能
                consultInfo.data?.openSwitch = sdkType.openSwitch == true
                // If consultInfo.data is null, the SDK flags are dropped and the null data goes to
                // onSuccess.
                return@BiFunction consultInfo
            }).retry(3)

            // zipWith waits for both requests, and a failure in either fails the pair; retry(3)
            // then resends both, for up to 4 attempts.
            obs
                .task(object : JDObserver<JDVideoConsultInfo>() {
                    override fun onSuccess(data: JDVideoConsultInfo?) {
                        // The fields are cached before the callback runs, so the callback can
                        // already rely on the is* checks and the ids.
                        info = data
                        status = data?.status
                        consultantId = data?.consultantId
                        visitorId = data?.visitorId
                        note = data?.note
                        startTime = data?.startTime
                        callback.invoke(true, data, null)
                    }

                    // Reached only after the retries run out; the cached fields keep their earlier
                    // values.
                    override fun onFail(error: Throwable) {
                        callback.invoke(false, null, error)
                    }
                })
        }
    }

    /**
     * Reports a switch to the SDK not in use: type is "0" when currentUseSw is true and "1"
     * otherwise. The result reaches callback via taskUi, and no local state changes.
     */
    fun switchSkd(
        roomId: String?,
        currentUseSw: Boolean,
        callback: UiStateCallbackFun<Boolean>.() -> Unit
    ) {
        val params = hashMapOf<String, Any?>()
        params["roomId"] = roomId
        params["type"] = if (currentUseSw) "0" else "1"
        params["eventId"] = "1"

        // The unchecked cast lets a map with nullable values, such as a null roomId, pass where
        // ApiX expects Map<String, Any>.
        @Suppress("UNCHECKED_CAST")
        ApiX.post<Boolean>("/capi/consultation/vedioCallOperation/reportVideoCallTrackingLog", body = params as Map<String, Any>)
            .data()
            .taskUi(callback)
    }

    fun commitConsultStart(roomId: String?) {
        if (!roomId.isNullOrEmpty()) {
            // Status becomes 2 before the request is sent, so isConsulting() is true even if the
            // report never succeeds.
            status = 2
            val param = HashMap<String, String>(2)
            param["operationType"] = "1"
            param["roomId"] = roomId
            val obs = api.startOrStop(param)
                .map {
                    // A response whose success flag is not true is turned into an error, so
                    // retry(3) resends the request, for up to 4 attempts.
                    if (it.data?.success != true) {
                        throw RuntimeException("网络异常,请重试")
                    }
                    return@map it
                }
                .retry(3)
            obs.io().subscribe()
        }
    }

    @SuppressLint("CheckResult")
    fun finishConsult(roomId: String?, callback: (success: Boolean, throwable: Throwable?) -> Unit) {
        if (!roomId.isNullOrEmpty()) {
            val param = HashMap<String, String>(3)
            param["operationType"] = "2"
            param["roomId"] = roomId
            api.startOrStop(param)
                .task(object : JDObserver<JDVideoConsultStartOrStopResult>() {
                    override fun onSuccess(data: JDVideoConsultStartOrStopResult?) {
                        // A response with success not true counts as a failure and status is left
                        // unchanged; this request is not retried.
                        if (data?.success != true) {
                            callback.invoke(false, RuntimeException("网络异常,请重试"))
                            return
                        }
                        // Setting status to 3 makes a later uploadProgress(leave = true) send
                        // "end".
                        status = 3
                        callback.invoke(true, null)
                    }

                    override fun onFail(error: Throwable) {
                        callback.invoke(false, error)
                    }
                })
        }
    }

    // 1 进入
    fun onEnterRoom(roomId: String?) {
        if (!roomId.isNullOrEmpty()) {
            // operationType "1" means entering the room and "2" means leaving; neither is retried.
            api.inOrOutRoom(hashMapOf("roomId" to roomId, "operationType" to "1")).io().subscribe()
        }
    }

    // 2 离开
    fun onLeaveRoom(roomId: String?) {
        if (!roomId.isNullOrEmpty()) {
            api.inOrOutRoom(hashMapOf("roomId" to roomId, "operationType" to "2")).io().subscribe()
        }
    }

    fun feedback(
        roomId: String?,
        isUser: Boolean,
        good: Boolean,
        tags: String,
        text: String,
        observer: JDObserver<Any>
    ) {
        // The city comes from the ipAddress response. If that call fails, the chain errors and the
        // feedback is never posted.
        val obs = lgApi.ipAddress()
            .flatMap {
                val map = HashMap<String, Any?>(7)
                map["roomId"] = roomId
                map["clientType"] = "Android"
                map["city"] = it.data
                // A user-side rating of good sends userType 1 with conversationQuality 1; the
                // other side rating poor sends 2 and 0.
                map["userType"] = if (isUser) 1 else 2
                map["conversationQuality"] = if (good) 1 else 0
                map["question"] = tags
                map["feedback"] = text
                api.feedback(map)
            }
        obs.task(observer)
    }

    /**
     * While status is null, as it is before any query succeeds, all four checks return false.
     */
    fun isNotStart(): Boolean {
        return status == 1
    }

    fun isConsulting(): Boolean {
        return status == 2
    }

    fun isFinished(): Boolean {
        return status == 3
    }

    fun isCanceled(): Boolean {
        return status == 4
    }


    fun uploadProgress(roomId: String?, leave: Boolean = false) {
        if (!roomId.isNullOrEmpty()) {
            val params: HashMap<String, String?> = hashMapOf("roomId" to roomId, "consultantId" to consultantId)
            // 退出房间的时候上报的需要操作类型: out=离开房间, end=结束咨询
            // 中间状态的上报不要操作类型
            if (leave) {
                // Leaving after a successful finishConsult sends "end"; any other leave sends
                // "out".
                params["operationType"] = if (isFinished()) "end" else "out"
            }

            // 当前登录的是用户的app
            if (JDCommonModule.isUserClientApp()) {
                // The endpoint depends on which client app is running, and retry(2) allows up to 3
                // attempts.
                api
                    .partVisitorVideoLog(params)
                    .retry(2)
                    .io()
                    .subscribe()
            } else {
                // 当前登录的是咨询师的app
                api
                    .partConsultantVideoLog(params)
                    .retry(2)
                    .io()
                    .subscribe()
            }
        }
    }

    /**
     * 获取Sw音视频SDK的token
     *
     * [uid] 用户id
     * [roomId] 房间号
     */
    fun getSwToken(
        roomId: String?, uid: String?, callback: UiStateCallbackFun<JDMsgVideoSwTokenData>.() -> Unit
    ) {
        val params = hashMapOf<String, String?>()
        // The room number goes out as channelName; retry(2) resubscribes the whole request up to
        // twice before the callback sees a failure.
        params["channelName"] = roomId // 房间号
        params["uid"] = uid  // 用户id

        @Suppress("UNCHECKED_CAST")
        ApiX.get<JDMsgVideoSwTokenData>("/japi/v1/auth/getUserSigWithSw", query = params as Map<String, Any>)
            .data()
            .retry(2)
            .taskUi(callback)
    }

    /**
     * 根据房间号查询音视频SDK类型
     */
    fun getSdkType(
        roomId: String?
    ): Observable<JDMsgVideoSdkTypeData> {

        val params = hashMapOf<String, Any?>()
        params["roomId"] = roomId // 房间号
        // identify is 0 in the user client app and 1 otherwise.
        params["identify"] = if (JDCommonModule.isUserClientApp()) 0 else 1 // 当前登录的是用户的app

        // Returns the request without subscribing; queryConsultInfo subscribes to it by zipping it
        // with the info query.
        @Suppress("UNCHECKED_CAST")
        return ApiX.get<JDMsgVideoSdkTypeData>("/capi/consultation/vedioCallOperation/getVideoCallTrackingLogType", query = params as Map<String, Any>)
            .data()
    }

}
