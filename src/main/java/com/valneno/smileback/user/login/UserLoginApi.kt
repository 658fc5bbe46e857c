/*
 * Declares the Retrofit HTTP endpoints for sign-in, verification codes, passwords, phone binding
 * and user info. Most methods return an RxJava Observable of JDResponse, so a request runs only
 * when it is subscribed. Methods taking @Url get their full path from the caller; the others use
 * fixed paths.
 */
package com.valneno.smileback.user.login

import com.valneno.module.user.login.model.JDUserInfo
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.verifycode.model.CodeInfo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Stops Kotlin from adding wildcard types to the Map parameters in the Java signatures, so
 * Retrofit sees the generic types as declared.
 */
@JvmSuppressWildcards
interface UserLoginApi {

    /**
     * 三方接口登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    fun loginByThird(
        @Url url: String,
        @Body params: RequestBody
    ): Observable<JDResponse<AuthInfo>>

    /**
     * Sends grant_type in the query string, while the converter serializes the map as the JSON
     * body, and the caller supplies the URL.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    fun auth(
        @Url url: String,
        @Query("grant_type") grantType: String,
        @Body params: Map<String, Any?>
    ): Observable<JDResponse<AuthInfo>>

    /**
     * Uses the same query-plus-body shape as auth, but with a fixed path.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/japi/v1/auth/sms/code/verify")
    fun verify(
        @Query("grant_type") grantType: String,
        @Body params: Map<String, Any?>
    ): Observable<JDResponse<AuthInfo>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/japi/v1/auth/sms/code/sendV2")
    fun sendPhoneCode(
        @Body params: Map<String, String?>
    ): Observable<JDResponse<CodeInfo>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/japi/v2/user/consultation/loginSmsCode")
    fun sendPhoneCodeForConsultation(
        @Body params: Map<String, String>
    ): Observable<JDResponse<CodeInfo>>

    //忘记密码获取验证码
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST
    fun forgetPasswordVerifyCode(
        @Url url: String,
        @Body params: Map<String, String>
    ): Observable<JDResponse<Any>>


    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/japi/v1/auth/email/code/sendV2")
    fun sendEmailCode(
        @Body params: Map<String, String>
    ): Observable<JDResponse<CodeInfo>>

    /**
     * Uses PATCH rather than POST, and the target URL comes from the caller.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @PATCH
    fun setPassword(
        @Url url: String,
        @Body params: Map<String, Any?>
    ): Observable<JDResponse<AuthInfo>>

    /**
     * Has no leading slash, so Retrofit resolves it against the base URL's path instead of its
     * host root.
     */
    @GET("japi/v1/online-params/phone-codes")
    fun areaCodeList(): Observable<JDResponse<List<AreaCode>>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @PUT("japi/v1/user/bind")
    fun bindPhone(
        @Body params: Map<String, Any?>
    ): Observable<JDResponse<AuthInfo>>

    @GET("/japi/v1/user/info")
    fun userInfo(): Observable<JDResponse<JDUserInfo>>

    /**
     * Calls the same path as userInfo, but sends an Authorization header given by the caller.
     */
    @GET("/japi/v1/user/info")
    fun userInfoByLogin(@Header("Authorization") authorization: String): Observable<JDResponse<JDUserInfo>>

    /**
     * Returns a Call instead of an Observable, so the caller must run execute or enqueue itself.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("japi/v1/auth/token/verify")
    fun verifyToken(
        @Body params: Map<String, String>
    ): Call<JDResponse<Any>>

}
