/*
 * Fetches a Glide URL over OkHttp as an InputStream and reports failure and cancellation to
 * JDImageLoadProgressHelper under the URL string. Glide calls loadData, which builds a request
 * carrying the URL's headers, runs it synchronously on the calling thread and hands a
 * length-wrapped body stream to the callback. The body and the stream are kept in fields so that
 * cleanup, which Glide calls after the load, can close them. cancel sets a flag that loadData
 * reads once, just before the call runs.
 */
package com.open.qskit.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import com.open.qskit.glide.progress.JDImageLoadProgressHelper
import com.open.qskit.utils.JDLogUtils
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class JDOkHttpFetcher(private val client: OkHttpClient, private val url: GlideUrl) :
    DataFetcher<InputStream> {
    /**
     * Set by cancel and read once in loadData, just before execute.
     */
    private var isCancelled = false
    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    /*****************************************************************
     * ---以上两个输入流属性，需要注意这里：需要在cleanup中关闭
     *******************************************************************/
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {

        val requestBuild = Request.Builder().url(url.toStringUrl())
        for ((key, value) in url.headers) {
            requestBuild.addHeader(key, value)
        }
        //附加 httplib 请求头
        requestBuild.addHeader("httplib", "OkHttp")

        val request = requestBuild.build()

        // If cancel came first, the load ends with no callback at all; cancel has already told the
        // progress helper.
        if (isCancelled) return
        // An IOException from execute is reported through onLoadFailed and the progress helper.
        val response = try {
            client.newCall(request).execute()
        } catch (e: IOException) {
            JDImageLoadProgressHelper.handleLoadFail(url.toStringUrl())//加载失败
            callback.onLoadFailed(e)
            return
        }
        // Stored before the success check, so cleanup also closes the body of a failed response.
        responseBody = response.body
        if (response.isSuccessful && responseBody != null) {
            //检索流
            val byteStream = response.body?.byteStream()
            val contentLength = response.body?.contentLength()
            if (byteStream != null && contentLength != null) {
                // Pairs the stream with its declared length, which OkHttp reports as -1 when
                // unknown.
                val inputStream =
                    ContentLengthInputStream.obtain(byteStream, contentLength)
                stream = inputStream
                callback.onDataReady(inputStream)
            } else {
                JDImageLoadProgressHelper.handleLoadFail(url.toStringUrl())//加载失败
                callback.onLoadFailed(IOException("class JDOkHttpFetcher :byteStream or contentLength need not null"))
            }
        } else {//请求失败
            JDImageLoadProgressHelper.handleLoadFail(url.toStringUrl())//加载失败
            callback.onLoadFailed(IOException("class JDOkHttpFetcher：Request failed with code: ${response.code}"))

        }

    }

    /**
     * If closing the stream throws, the body close is skipped and the exception is only logged.
     */
    override fun cleanup() {
        //在适当的时候（一般是在请求完成后）关闭stream和responseBody
        try {
            stream?.close()
            responseBody?.close()
        } catch (e: Exception) {
            JDLogUtils.logEx(e)
        }
    }

    /**
     * 中途取消了，也通知监听
     * */
    override fun cancel() {
        isCancelled = true
        JDImageLoadProgressHelper.handleLoadCancel(url.toStringUrl())
    }

    override fun getDataSource(): DataSource {
        //加载网络资源，选择远程
        return DataSource.REMOTE
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

}
