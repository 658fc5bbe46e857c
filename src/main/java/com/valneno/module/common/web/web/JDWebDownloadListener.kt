/*
 * Hands WebView downloads to the system: the URL is opened with an ACTION_VIEW intent for another
 * app to handle. The remaining download details are accepted but not used. The companion function
 * runs the same handling without a listener instance.
 */
package com.valneno.module.common.web.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

class JDWebDownloadListener(private val context: Context) : DownloadListener {

    companion object {
        fun downloadStart(
            context: Context,
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            // Null or blank URLs do nothing. Any error from parsing or starting the activity, such
            // as no app able to handle the intent, is caught and ignored.
            if (!url.isNullOrBlank()) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                } catch (e: Throwable) {
                }
            }
        }
    }

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        downloadStart(context, url, userAgent, contentDisposition, mimetype, contentLength)
    }

}
