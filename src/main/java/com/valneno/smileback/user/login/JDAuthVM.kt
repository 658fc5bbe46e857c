/*
 * Builds request parameters for login, verification-code, password, phone-binding and profile
 * calls, and sends them through Retrofit interfaces that are created lazily from JDNetwork. Most
 * endpoints use a v1 path when JDCommonModule.isUserClientApp() is true and a v2 path otherwise.
 * Every login-style call (code, third-party, password, rapid auth, password set, phone bind)
 * routes its response through flatMapUserInfo. On success that method fetches the profile with the
 * new access token, merges it into a JDUser and stores it through JDUserHelper before the caller's
 * observer runs. initOldTokenIfNeed separately stores a device token in SharedPreUtils the first
 * time one can be fetched.
 */
package com.valneno.smileback.user.login

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.user.db.JDUser
import com.valneno.module.user.helper.JDVerificationHelper
import com.valneno.module.user.login.model.JDUserInfo
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.net.quicklyTask
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.login.model.Version
import com.valneno.smileback.user.token.JDAppApiHelper
import com.valneno.smileback.user.token.JDAppTokenUtil
import com.valneno.smileback.user.token.JDUserHelper
import com.valneno.smileback.user.verifycode.model.CodeInfo
import com.valneno.smileback.utils.SharedPreUtils
import com.open.qskit.extension.io
import com.open.qskit.extension.task
import com.open.qskit.tracker.track.QSTrackerClick
import com.sensorsdata.analytics.android.sdk.util.AppInfoUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.RealmList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Holds no mutable state of its own; both API fields are built on first access, so creating an
 * instance does no network setup.
 */
class JDAuthVM {

    /**
     * Built from the JDNetwork.java() client, once per instance.
     */
    private val api: UserLoginApi by lazy {
        JDNetwork.java().create(UserLoginApi::class.java)
    }

    /**
     * Uses the JDNetwork.ruby() client with the RubyApi declared at the end of this class; only
     * initOldTokenIfNeed uses it.
     */
    private val apiLunch: RubyApi by lazy {
        JDNetwork.ruby().create(RubyApi::class.java)
    }

    /**
     * Does nothing outside the user client app or once a device token is stored. Any failure
     * leaves the key empty, so a later call requests the token again.
     */
    fun initOldTokenIfNeed() {
        if (!JDCommonModule.isUserClientApp()) {
            return
        }
        // Same key that doOnNext writes below; null or empty means no token has been fetched yet.
        val oldDeviceToken = SharedPreUtils.getString("device_token", "")
        if (oldDeviceToken.isNullOrEmpty()) {
            val params = HashMap<String, String>()
            params["os"] = "Android"
            params["package"] = Utils.getApp().packageName
            params["version"] = AppInfoUtils.getAppVersionName(Utils.getApp())
            params["device_id"] = DeviceUtils.getUniqueDeviceId()
            // retry(2) resubscribes after an error, so up to three requests are made before the
            // error reaches the subscriber.
            apiLunch.version(params)
                .retry(2)
                .doOnNext { response ->
                    val data = response?.data
                    // A response with null data stores nothing, so the next call tries again.
                    if (data != null) {
                        SharedPreUtils.putParam("device_token", data.device_token)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }

    fun getAreaCode(observer: JDObserver<List<AreaCode>>) {
        api.areaCodeList().task(observer)
    }

    /**
     * Returns the Retrofit Call without running it; the caller decides whether to execute or
     * enqueue it.
     */
    fun verifyToken(token: String): Call<JDResponse<Any>> {
        val map = HashMap<String, String>()
        map["token"] = token
        return api.verifyToken(map)
    }

    fun sendPhoneCode(
        areaCode: String,
        phone: String,
        helper: JDVerificationHelper,
        observer: JDObserver<CodeInfo>
    ) {
        // getTicket may return null; the map then holds null for both ticket and randstr.
        val ticket = helper.getTicket(true)
        // type is "1" in the user client app and "2" otherwise; the email variant below uses the
        // same rule.
        val map = mapOf(
            "nation_code" to areaCode,
            "phone" to phone,
            "ticket" to ticket?.ticket,
            "randstr" to ticket?.randStr,
            "type" to if (JDCommonModule.isUserClientApp()) "1" else "2"
        )
        api.sendPhoneCode(map).task(observer)
    }

    fun sendEmailCode(email: String, observer: JDObserver<CodeInfo>) {
        val map = mapOf(
            "email" to email,
            "type" to if (JDCommonModule.isUserClientApp()) "1" else "2"
        )
        api.sendEmailCode(map).task(observer)
    }

    fun loginByPhone(
        areaCode: String,
        phone: String,
        code: String,
        utmMap: Map<String, String> ?= null,
        observer: JDObserver<AuthInfo>
    ) {
        // A linked map keeps insertion order, so the fixed fields come before any utm entries.
        val map = linkedMapOf<String, Any?>()
        map["nation_code"] = areaCode
        map["phone"] = phone
        map["code"] = code

        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/auth"
        } else {
            "/japi/v2/user"
        }

        // putAll overwrites any fixed field whose key also appears in utmMap, for example a utm
        // entry named "phone".
        if (utmMap != null) {
            map.putAll(utmMap)
        }
        // The "authorization_code" grant pairs the phone with its SMS code.
        api.auth(url, "authorization_code", map)
            .flatMap {
                flatMapUserInfo(it)
            }
            .task(observer)
    }

    fun verifyByPhone(areaCode: String, phone: String, code: String, observer: JDObserver<AuthInfo>) {
        val map = linkedMapOf<String, Any?>()
        map["nation_code"] = areaCode
        map["phone"] = phone
        map["code"] = code
        // Same grant and fields as loginByPhone, but the result skips flatMapUserInfo, so no local
        // user is saved.
        api.verify("authorization_code", map)
            .task(observer)
    }

    fun loginByThird(type: SHARE_MEDIA, userInfoJson: String, observer: JDObserver<AuthInfo>) {
        // Any platform other than WEIXIN, including QQ, is sent as "weibo".
        val typeStr = if (type == SHARE_MEDIA.WEIXIN) "wechat" else "weibo"
        // The third-party profile JSON is posted unchanged as the request body.
        val body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), userInfoJson)
        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/user/$typeStr"
        } else {
            "/japi/v2/user/$typeStr/login"
        }
        api.loginByThird(url, body).flatMap {
            flatMapUserInfo(it)
        }.task(observer)
    }

    fun loginByPhonePassword(areaCode: String, phone: String, password: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        loginByPassword(true, phone, areaCode, password, utmMap, observer)
    }

    fun loginByEmailPassword(email: String, password: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        // Passes an empty nation code, but loginByPassword adds "nation" only for phone logins, so
        // email requests carry no nation field.
        loginByPassword(false, email, "", password, utmMap, observer)
    }

    private fun loginByPassword(isPhone: Boolean, account: String, nationCode: String, password: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        val map = linkedMapOf<String, Any?>()
        map["type"] = if (isPhone) "phone" else "email"
        map["username"] = account
        if (isPhone) {
            map["nation"] = nationCode
        }
        map["password"] = password

        // In the user client app, "ak" takes the cached loginKey or else the result of
        // refreshLoginKeySync(null), run on the caller's thread. If that throws, "ak" is sent as
        // null.
        if (JDCommonModule.isUserClientApp()) {
            map["ak"] = JDAppApiHelper.loginKey ?: try {
                JDAppApiHelper.refreshLoginKeySync(null)
            } catch (e: Exception) {
                null
            }
        }
        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/auth"
        } else {
            "/japi/v2/user"
        }

        if (utmMap != null) {
            map.putAll(utmMap)
        }

        api.auth(url, "password", map).flatMap {
            flatMapUserInfo(it)
        }.task(observer)
    }

    /**
     * Same auth endpoint with the "rapidAuth" grant. Results go to plain callbacks through
     * quicklyTask instead of a JDObserver.
     */
    fun loginByRichAuth(carrier: String, token: String, utmMap: HashMap<String, String>?, onSuccess: (authInfo: AuthInfo) -> Unit, onFailure: (error: Throwable) -> Unit) {
        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/auth"
        } else {
            "/japi/v2/user"
        }
        val map = linkedMapOf<String, Any?>()
        map["carrier"] = carrier
        map["token"] = token
        if (utmMap != null) {
            map.putAll(utmMap)
        }
        api.auth(url, "rapidAuth", map).flatMap {
            flatMapUserInfo(it)
        }.quicklyTask(onSuccess = onSuccess, onFail = onFailure)
    }

    /**
     * 忘记密码，用户手机输入验证码之后的确认
     */
    fun forgotPasswordPhoneVerify(phone: String, code: String, observer: JDObserver<Any>) {
        // A plain HashMap is enough here because the body has only two fields and no utm entries
        // are merged.
        val map = HashMap<String, String>()
        map["phone"] = phone
        map["code"] = code
        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/auth/sms/code/verify"
        } else {
            "/japi/v2/user/sms/verify"
        }
        api.forgetPasswordVerifyCode(url, map).task(observer)
    }

    /**
     * 忘记密码，用户邮箱输入验证码之后的确认
     */
    fun forgotPasswordEmailVerify(email: String, code: String, observer: JDObserver<Any>) {
        val map = HashMap<String, String>()
        map["email"] = email
        map["code"] = code

        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/auth/email/code/verify"
        } else {
            "/japi/v2/user/email/verify"
        }

        api.forgetPasswordVerifyCode(url, map).task(observer)
    }

    fun setPhonePassword(areaCode: String, phone: String, code: String, password: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        setPassword(true, phone, areaCode, code, password, utmMap, observer)
    }

    fun setEmailPassword(email: String, code: String, password: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        setPassword(false, email, "", code, password, utmMap, observer)
    }

    /**
     * Like loginByPassword but sends the code and new_password and no "ak". Because the response
     * goes through flatMapUserInfo, a successful reset also signs the user in locally.
     */
    private fun setPassword(isPhone: Boolean, account: String, nationCode: String, code: String, newPassword: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        val map = linkedMapOf<String, Any?>()
        map["type"] = if (isPhone) "phone" else "email"
        map["username"] = account
        if (isPhone) {
            map["nation"] = nationCode
        }
        map["code"] = code
        map["new_password"] = newPassword
        val url = if (JDCommonModule.isUserClientApp()) {
            "/japi/v1/user/password"
        } else {
            "/japi/v2/user/password/set"
        }

        if (utmMap != null) {
            map.putAll(utmMap)
        }

        api.setPassword(url, map).flatMap {
            flatMapUserInfo(it)
        }.task(observer)
    }

    /**
     * The body holds both the SMS code and bind_phone_code; a success is treated as a login and
     * the user is saved.
     */
    fun bindPhone(phone: String, code: String, bindCode: String, nationCode: String, utmMap: Map<String, String> ?= null, observer: JDObserver<AuthInfo>) {
        val map = linkedMapOf<String, Any?>()
        with(map) {
            put("phone", phone)
            put("code", code)
            put("bind_phone_code", bindCode)
            put("nation_code", nationCode)
        }
        if (utmMap != null) {
            map.putAll(utmMap)
        }
        api.bindPhone(map)
            .flatMap {
                flatMapUserInfo(it)
            }
            .task(observer)
    }

    /**
     * A failed auth response is emitted unchanged, with no profile request. On success it fetches
     * the profile and always emits the original authInfo object, never the profile. If auth
     * succeeds but the profile call reports failure, authInfo is changed to success=false with the
     * profile's message, so the caller sees the whole login as failed and nothing is saved.
     */
    private fun flatMapUserInfo(authInfo: JDResponse<AuthInfo>): Observable<JDResponse<AuthInfo>> {
        val observable = Observable.just(authInfo)
        if (authInfo.success) {
            val flatMapObservable =
                observable.flatMap {
                    // A missing access_token becomes an empty string before tokenValue formats it,
                    // so the profile request is still sent.
                    val token = JDAppTokenUtil.tokenValue(authInfo.data?.access_token ?: "")
                    api.userInfoByLogin(token).io()
                }.map {
                    if (it.success) {
                        // 合并授权信息和用户信息
                        val user = JDUser()
                        authInfo.data?.let {
                            user.accessToken = it.access_token
                            user.refreshToken = it.refresh_token
                        }
                        it.data?.let {
                            with(user) {
                                name = it.nick_name
                                avatar = it.avatar
                                nation_code = it.nation_code
                                phone = it.phone
                                birthday = it.birthday

                                third_name = it.third_name

                                // Null permissions yield an empty RealmList, so the saved user's
                                // permissions are never null.
                                val list = RealmList<String>().apply {
                                    it.permissions?.let {
                                        this.addAll(it)
                                    }
                                }
                                permissions = list

                                // Identities are stored as one JSON string; null or an empty list
                                // is stored as "" rather than "[]".
                                identities = if (it.identities.isNullOrEmpty()) {
                                    ""
                                } else {
                                    GsonUtils.toJson(it.identities)
                                }
                            }
                        }

                        // 保存用户信息
                        JDUserHelper.get.login(user)
                        // Only a true register_user flag fires the registration event; false or
                        // null data skips it. The event is tied to the current top activity.
                        if (authInfo.data?.register_user == true) {
                            val track = QSTrackerClick(ActivityUtils.getTopActivity(), null)
                            track.trackOtherEvent("AppRegister", "user_register")
                        }
                    } else {
                        // Example: auth returns success with tokens but the profile call fails
                        // with message M; the observer then receives success=false and message M.
                        authInfo.success = false
                        authInfo.message = it.message
                    }
                    authInfo
                }
            return flatMapObservable
        }
        return observable
    }

    /**
     * 刷新用户信息并更新本地保存的用户
     */
    fun refreshUserInfo(observer: JDObserver<JDUserInfo>) {
        // Updates the stored user only when the response succeeds and has data; the observer
        // receives the response in every case. Null permissions, third_name and identities are
        // replaced by empty values before the update.
        api.userInfo().doOnNext {
            if (it.success) {
                it.data?.let {
                    JDUserHelper.get.updateUserInfo(
                        uid = it.old_id,
                        userName = it.nick_name,
                        avatar = it.avatar,
                        phone = it.phone,
                        nation_code = it.nation_code,
                        permissions = it.permissions ?: emptyList(),
                        thirdName = it.third_name ?: "",
                        list = it.identities ?: emptyList()
                    )
                }
            }
        }.task(observer)
    }

    /**
     * Form-encoded POST whose path is resolved against the ruby client's base URL; each map entry
     * becomes one form field.
     */
    interface RubyApi {
        @FormUrlEncoded
        @POST("api/v1/version")
        fun version(@FieldMap params: Map<String, String>): Observable<JDResponse<Version>>
    }
}
