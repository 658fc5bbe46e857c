/*
 * Bridges a web page's HTTP requests to native OkHttp. An "http.request" action's JSON data is
 * parsed into JDJSRequestData and turned into a request for the URL that JDNetwork.getWebURL
 * resolves from its path. The request is sent asynchronously on one lazily built client shared by
 * every handler instance. A network failure or a response becomes a JSON object with a status,
 * plus headers and body for responses, and is handed to callbackJS on the UI thread. A request
 * with an empty path or no options is dropped with no callback at all.
 */
package com.valneno.consultant.app.provider.web

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.consultant.app.AppInterceptor
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.model.JDJSActionHandle
import com.valneno.module.common.web.web.JDWebView
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.token.JDAppAuthenticator
import com.valneno.smileback.user.token.JDAppTokenInterceptor
import com.open.qskit.net.QSNetwork
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import org.json.JSONException
import org.json.JSONObject

class JDJSActionHandleHttp(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {
    /**
     * Claims the action whenever the method is "http.request", returning true even if the data
     * fails to parse. That stops later handlers in the chain from seeing it. Any other method
     * returns false.
     */
    override fun handle(): Boolean {
        if (method == "http.request") {
            val requestData = GsonUtils.fromJson(data, JDJSRequestData::class.java)
            if (requestData != null) {
                request(requestData)
            }
            return true
        }
        return false
    }

    /**
     * Only builds and enqueues the call and returns at once; the page gets its answer later from
     * one of the two callbacks below.
     */
    fun request(data: JDJSRequestData) {
        // An empty path or missing options ends here, and the page never hears back.
        if (TextUtils.isEmpty(data.path) || data.options == null) {
            return
        }
        val webURL: String = JDNetwork.getWebURL(data.path) ?: ""
        val builder = Request.Builder().url(webURL)
        data.options.headers?.also {
            // An X-Cookie value is also sent as a Cookie header; the loop below still adds
            // X-Cookie under its own name.
            val xCookie = it["X-Cookie"]
            if (!TextUtils.isEmpty(xCookie)) {
                builder.addHeader("Cookie", xCookie!!)
            }
            for (key in it.keys) {
                val value = it[key]
                // Entries with null or empty values are skipped, and addHeader appends rather than
                // replaces, so repeated names are kept.
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key!!, value!!)
                }
            }
        }
        val httpMethod = data.options.method
        var body: RequestBody? = null
        // permitsRequestBody is false for GET and HEAD, which get a null body. Every other method
        // gets a body, so POST or PUT with no body text sends a zero-length body with no content
        // type instead of failing in builder.method.
        if (HttpMethod.permitsRequestBody(httpMethod)) {
            val bodyString = data.options.body ?: ""
            body = bodyString.toRequestBody(null)
        }
        builder.method(httpMethod, body)
        okHttpClient.newCall(builder.build()).enqueue(object : Callback {
            // A transport failure is reported as status 500 with the exception message. This
            // status is set here and never comes from a server.
            override fun onFailure(call: Call, e: IOException) {
                val json = JSONObject()
                try {
                    json.put("status", 500)
                    json.put("error", e.message)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // OkHttp runs callbacks on a background thread, so the result is posted to the UI
                // thread, where WebView calls belong.
                ThreadUtils.runOnUiThread {
                    callbackJS(json.toString())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val json = JSONObject()
                try {
                    json.put("status", response.code)
                    val headers = JSONObject()
                    // response.header(name) returns the last value, so a header repeated under one
                    // name, such as two Set-Cookie lines, reaches the page as one value.
                    for (name in response.headers.names()) {
                        headers.put(name, response.header(name))
                    }
                    json.put("headers", headers)
                    val responseBody = response.body
                    if (responseBody != null) {
                        // string() reads the whole body into memory. close() releases the
                        // connection. An empty body leaves the "body" key out.
                        val bodyString = responseBody.string()
                        responseBody.close()
                        if (!TextUtils.isEmpty(bodyString)) {
                            json.put("body", bodyString)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                ThreadUtils.runOnUiThread {
                    callbackJS(json.toString())
                }
            }
        })
    }

    companion object {
        /**
         * Built on first use and shared by all requests. Application interceptors run in the order
         * added: common, User-Agent, token, then AppInterceptor.
         */
        private val okHttpClient: OkHttpClient by lazy {
            val builder = OkHttpClient.Builder().also {
                it.readTimeout(30, TimeUnit.SECONDS)
                it.writeTimeout(30, TimeUnit.SECONDS)
                it.addInterceptor(QSNetwork.QSCommonInterceptor())
                it.addInterceptor {
                    val request = it.request()
                    val builder = request.newBuilder()
                    // header() replaces any User-Agent the page supplied with this fixed value.
                    builder.header("User-Agent", "JDXL-CONSULTANT/1.0.0")
                    return@addInterceptor it.proceed(builder.build())
                }
                it.addInterceptor(JDAppTokenInterceptor())
                // The authenticator is consulted by OkHttp when a response comes back 401.
                it.authenticator(JDAppAuthenticator())
                it.addInterceptor(AppInterceptor())
                // Redirects are not followed, so 3xx statuses and their Location header reach the
                // page unchanged.
                it.followRedirects(false)
                it.followSslRedirects(false)
            }
            builder.build()
        }
    }
}
