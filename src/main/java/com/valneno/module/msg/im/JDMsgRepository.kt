/*
 * Wraps the Retrofit endpoints for instant messaging: sign-in signatures, conversation filters,
 * chat status with reminders, text screening and message reports. Each method builds its request
 * body or query, calls the single shared Api proxy and either returns an Observable passed through
 * the io() helpers or subscribes at once through task/taskUi with a caller-supplied callback or
 * observer. Two methods merge several requests with zip, so their result depends on every source
 * producing a value.
 */
package com.valneno.module.msg.im

import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.list.JDConversationFilterInfo
import com.valneno.module.msg.list.JDMsgIdentityData
import com.valneno.smileback.net.ApiX
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.open.qskit.extension.task
import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.core.UiStateCallbackFun
import com.open.qskit.mvvm.core.data
import com.open.qskit.mvvm.core.response
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class JDMsgRepository {

    /**
     * Built once per repository from the JDNetwork Retrofit instance and shared by every method
     * below.
     */
    private val api = JDNetwork.java().create(Api::class.java)

    /**
     * 获取im签名
     * @param appId im应用id
     * @param uid   简单内用户id
     */
    fun getImToken(appId: Int, uid: String?): Observable<JDResponse<JDIMSignInfo>> =
        api.getImToken(appId, uid).io()

    fun conversationFilterInfo(callback: UiStateCallbackFun<JDMsgIdentityData>.() -> Unit) {
        // In the user client app the identity request is skipped and a fixed JDMsgIdentityData
        // with both flags false is used instead.
        val process = if (JDCommonModule.isUserClientApp()) {
            Observable.just(JDMsgIdentityData(false, false))
        } else {
            ApiX.get(
                "/capi/consultation/consultants/getUserIdentity",
                JDMsgIdentityData::class.java, null, null, null
            ).data()
        }
        //管理员身份
        val admin: Observable<Boolean> = ApiX.get(
            "/papi/push/im/group/adminCheck",
            Boolean::class.javaObjectType, null, null, null
        ).data()
        //会话筛选
        val filter = ApiX.post("/papi/push/api/convfilter", JDConversationFilterInfo::class.java, null, null, null).data()
        (filter.zipWith(process) { t1, t2 ->
            t2.apply {
                // zip pairs the first filter result with the identity object and writes the filter
                // ids into it. A failure in any of the three requests ends the whole chain with
                // that error.
                this.filter = t1.ids
            }
        }).zipWith(admin) { t1, t2 ->
            t1.apply {
                // The same object then gets the admin flag, so the callback receives identity,
                // filter ids and admin state in one value.
                this.isAdmin = t2
            }
        }.taskUi(callback)
    }

    /**
     * 获取聊天信息
     * @param conversationId      聊天id
     * @param conversationSpecial 涉及
     */
    fun chatInfo(
        conversationId: String?,
        conversationSpecial: String?,
        callback: (JDChatInfo?) -> Unit
    ) {
        // One map serves as the body for both the status and the reminder request.
        val map = mutableMapOf<String, String?>()
        map["conversationId"] = conversationId
        map["special"] = conversationSpecial
        val chatInfo = api.chatStatus(map).map() {
            it.data
        }.io()
        //会话提示
        val tip = api.chatTip(map)
            .retry(1)
            .map() {
                it.data
            }.onErrorReturn { JDChatTip() }.io()
        // The reminder request is retried once, then any error becomes an empty JDChatTip. Only a
        // failed status request, or null status data rejected by RxJava's map, can make this zip
        // fail.
        val info = Observable.zip(chatInfo, tip) { t1, t2 ->
            t1.apply { this.tip = t2 }
        }
        info.task(
            object : Observer<JDChatInfo> {
                override fun onSubscribe(d: Disposable) {}
                // On success the status object carries its reminder in the tip field.
                override fun onNext(o: JDChatInfo) {
                    callback(o)
                }
                override fun onError(e: Throwable) {
                    // Every error reaches the caller as null, so callers must treat null as a
                    // failed load.
                    callback(null)
                }
                override fun onComplete() {}
            }
        )
    }

    /**
     * 过滤
     * @param text 聊天内容
     */
    fun filterTextMessage(
        text: String?
    ): Observable<String> {
        val map: MutableMap<String, String> = HashMap()
        // A null text is sent as an empty word instead of being left out.
        map["word"] = text ?: ""
        // If the response has no data or no word, the !! throws, and the Observable fails rather
        // than emitting null.
        return api.filterTextMessage(map).response().map { response -> response.data?.word!! }.io().main()
    }

    /**
     * 举报消息
     * type 目前只能是1
     */
    fun reportMsg(
        liveRoomId: String?,
        userId: String?,
        msg: String?,
        msgId: String?,
        msgTime: Long,
        opUserId: String?,
        observer: JDObserver<Any>
    ) {
        // The body always carries all seven keys; null arguments stay in the map as null values.
        val map: MutableMap<String, Any?> = HashMap()
        map["type"] = 1
        map["liveRoomId"] = liveRoomId
        map["userId"] = userId
        map["msg"] = msg
        map["msgId"] = msgId
        map["msgTime"] = msgTime
        map["opUserId"] = opUserId
        api.reportMsg(map).task(observer)
    }

    // Map<String, Any> parameters must reach Retrofit without wildcards.
    @JvmSuppressWildcards
    interface Api {
        /**
         * token
         *
         * @param appId    im应用id
         * @param imUserId 简单内用户id
         */
        @GET("/japi/v1/auth/getUserSig")
        fun getImToken(
            @Query("appId") appId: Int,
            @Query("imUserId") imUserId: String?
        ): Observable<JDResponse<JDIMSignInfo>>

        /**
         * 新聊天内容过滤
         *
         * @param body
         */
        @POST("/papi/push/check/word")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun filterTextMessage(@Body body: Map<String, String>): Observable<JDResponse<JDWord>>

        /**
         * 获取聊天信息
         *
         * @param body
         */
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/papi/push/api/conversation/queryConvStatus")
        fun chatStatus(@Body body: Map<String, String?>): Observable<JDResponse<JDChatInfo>>

        /**
         * 获取聊天提示
         *
         * @param body
         */
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/papi/push/api/conversation/remindMessage")
        fun chatTip(@Body body: Map<String, String?>): Observable<JDResponse<JDChatTip>>

        /**
         * 举报/投诉消息
         * @param map  {type 投诉类型：1直播聊天室,liveRoomId 直播间Id,userId ,msg信息,msgId 信息id,msgTime 信息时间 opUserId 记录id}
         */
        @POST("/lapi/v1/userOperation/reportMessage")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun reportMsg(@Body map: Map<String, Any?>): Observable<JDResponse<Any>>
    }

}
