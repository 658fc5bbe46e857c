/*
 * Sends tracker JSON by POST through one lazily built OkHttp client with 30-second connect, read
 * and write timeouts. report builds the URL, enqueues the call and returns at once, so its result
 * shows only in the log or in QSTracker.trackReportSuccessDay.
 */
package com.open.qskit.tracker.service

import com.blankj.utilcode.util.LogUtils
import com.open.qskit.tracker.QSTracker
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * 埋点上报
 */
object QSTrackerService {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .build()
    }

    private val JSON = "application/json; charset=utf-8".toMediaType()

    /**
     * 异步 POST 到 [QSTracker.serviceHost] + path（path 为完整地址时直接使用），
     * 上报成功后记录当天，当天后续的公共字段不再带 a_aid / a_oaid
     */
    fun report(path: String, json: String) {
        val request = Request.Builder()
            .url(url(path))
            .post(json.toRequestBody(JSON))
            .build()
        // enqueue runs these callbacks on an OkHttp worker thread, so trackReportSuccessDay is
        // written off the caller's thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("埋点上报失败: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response in both branches.
                response.use {
                    if (it.isSuccessful) {
                        // DAY_OF_YEAR runs from 1 to 366, so a stored 45 matches the 45th day of
                        // any year.
                        QSTracker.trackReportSuccessDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    } else {
                        LogUtils.e("埋点上报失败: ${it.code}")
                    }
                }
            }
        })
    }

    private fun url(path: String): String {
        // Matches both http and https, case-sensitively. Otherwise a host ending in "/" plus
        // "lg/et" or "/lg/et" both give the host with exactly one "/" before "lg/et".
        if (path.startsWith("http")) {
            return path
        }
        // 补 /
        return QSTracker.serviceHost.trimEnd('/') + (if (path.startsWith("/")) path else "/$path")
    }

}
