/*
 * Hooks into the QS router to filter incoming links by host and to carry utm tracking parameters
 * from one link to later ones. It also sends login-only routes to the login screen and passes
 * unmatched links to a system intent or the web page. openBefore may rewrite request.uri, so any
 * later step sees the rewritten uri. The utm values are shared through QSUtmData.utmMap: a link
 * with jdxl_utm_source overwrites it, and links without that parameter have the cached values
 * merged in.
 */
package com.valneno.consultant.app.provider

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.common.web.JDWebActivity
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.router.QSMapping
import com.open.qskit.router.QSRouterCallback
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.tracker.data.QSUtmData
import com.open.qskit.utils.JDLogUtils

class JDRouterCallback : QSRouterCallback {

    override fun openError(request: QSRouterRequest, e: Throwable) {
        super.openError(request, e)
    }

    /**
     * Any non-blank host containing neither app domain, and other than the host of the WEB base,
     * returns false with no utm handling; a missing or blank host passes. An app domain matches
     * itself or any of its subdomains.
     */
    override fun openBefore(request: QSRouterRequest): Boolean? {
        val host = request.uri.host
        if (!host.isNullOrBlank() && !isAppHost(host, "consultapp.example") && !isAppHost(host, "consultlink.example")
            && host != Uri.parse(JDNetwork.baseURL()).host) {
            return false
        }
        JDLogUtils.d("mmmmmmmm", "openBefore append utm before url = " + request.uri)
        //如果有输入utm参数，则使用输入的参数，缓存到QSUtmData中
        val utm_source = request.uri.getQueryParameter("jdxl_utm_source")
        if (!utm_source.isNullOrBlank()) {
            // The cached map is replaced as a whole, so any of the five utm keys missing from this
            // link is stored with an empty string.
            val map = getJdxlUtmMap(request)
            QSUtmData.utmMap = map
            val timestamp = request.uri.getQueryParameter("t")
            // t is appended only when the link has none, for example ?jdxl_utm_source=a becomes
            // ?jdxl_utm_source=a&t=<current millis>.
            if (timestamp.isNullOrBlank()) {
                //如果没有时效性的时间点 则拼接
                request.uri = request.uri.buildUpon()
                    .appendQueryParameter("t", System.currentTimeMillis().toString())
                    .build()
            }
        } else {
            //如果没有输入utm参数，则尝试将上次缓存的utm参数追加
            val map = QSUtmData.utmMap
            if (!map.isNullOrEmpty()) {
                // The query is rebuilt from its encoded form, so the link's own parameters keep
                // their original encoding byte for byte.
                val encodedQueryUrl = request.uri.encodedQuery
                val query = StringBuilder()
                if (!encodedQueryUrl.isNullOrBlank()) {
                    for (param in encodedQueryUrl.split("&")) {
                        val pos = param.indexOf("=")
                        // Parameters with no '=' or an empty key (pos -1 or 0) are dropped. A key
                        // already in the cache is also dropped, so the cached value replaces it
                        // instead of appearing twice.
                        if (pos > 0) {
                            val key = param.substring(0, pos)
                            if (!map.containsKey(key)) {
                                if (query.isNotEmpty()) query.append("&")
                                query.append(param)
                            }
                        }
                    }
                }
                for (entry in map.entries) {
                    // Entries with a blank key or value are skipped, which includes the empty
                    // strings stored for missing utm fields. For example, cache
                    // {jdxl_utm_source=a, jdxl_utm_medium=""} and link ?x=1&jdxl_utm_medium=m give
                    // x=1&jdxl_utm_source=a&t=<millis>.
                    if (entry.key.isNotBlank() && !entry.value.isNullOrBlank()) {
                        if (query.isNotEmpty()) query.append("&")
                        // The key and value are percent-encoded here because the result is set
                        // with encodedQuery, which applies no encoding of its own.
                        query.append(Uri.encode(entry.key)).append("=")
                            .append(Uri.encode(entry.value ?: ""))
                    }
                }
                //如果没有时效性的时间点 则拼接
                val timestamp = request.uri.getQueryParameter("t")
                // An existing t parameter was kept by the loop above, so checking the original uri
                // stops a second t from being added.
                if (timestamp.isNullOrBlank()) {
                    if (query.isNotEmpty()) query.append("&")
                    query.append("t=" + System.currentTimeMillis())
                }
                // clearQuery followed by encodedQuery replaces the whole query and leaves the
                // scheme, host, path and fragment as they were.
                request.uri =
                    request.uri.buildUpon().clearQuery().encodedQuery(query.toString()).build()
            }
        }
        JDLogUtils.d("`mmmmmmmm`", "openBefore append utm afterd url = " + request.uri)
        // Hosts that pass the filter always end here with null; only foreign hosts get false.
        return null
    }

    /**
     * The result always holds all five utm keys, with an empty string for any key absent from the
     * uri.
     */
    private fun getJdxlUtmMap(request: QSRouterRequest): HashMap<String, String> {
        val map = HashMap<String, String>()
        val uri = request.uri
        map["jdxl_utm_source"] = uri.getQueryParameter("jdxl_utm_source") ?: ""
        map["jdxl_utm_medium"] = uri.getQueryParameter("jdxl_utm_medium") ?: ""
        map["jdxl_utm_campaign"] = uri.getQueryParameter("jdxl_utm_campaign") ?: ""
        map["jdxl_utm_content"] = uri.getQueryParameter("jdxl_utm_content") ?: ""
        map["jdxl_utm_term"] = uri.getQueryParameter("jdxl_utm_term") ?: ""
        return map
    }

    private fun isAppHost(host: String, domain: String): Boolean {
        // The match ignores case, and the leading dot means a host such as "notdomain" does not
        // match "domain".
        return host.equals(domain, true) || host.endsWith(".$domain", true)
    }

    override fun openInterceptor(request: QSRouterRequest, mapping: QSMapping): Boolean {
        // A login-only route with no logged-in user opens the login screen and returns true.
        if (mapping.login) {
            if (!JDUserHelper.get.isLogin()) {
                JDLoginActivity.startLogin(request.context, false)
                return true
            }
        }
        // A conversation link on a www host whose path contains C2CConsultant_ shows a dialog
        // instead of opening. The title asks the user to go to the user-side app to talk with the
        // supervisor.
        if (mapping.format == "/conversation_users/:user_id") {
            //host以www开头
            val host = request.uri.host
            if (host != null && host.startsWith("www")) {
                if (request.uri.path?.contains("C2CConsultant_") == true) {
                    //弹窗提示前往用户端APP并return
                    JDCenterDialogBuilder(request.context)
                        .setShowClose(false)
                        .setTitle("请前往用户端APP与督导师沟通")
                        .setConfirmBtn("确定") {
                            it.dismiss()
                        }
                        .build()
                        .show()
                    return true
                }
            }
        }
        return false
    }

    override fun openNotFound(request: QSRouterRequest) {
        // The base handling runs first, and the uri is then still handed on below.
        super.openNotFound(request)
        // An "alipays" scheme goes to the system ACTION_VIEW; any other unmatched uri opens in the
        // web page.
        if (request.uri.scheme == "alipays") {
            ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, request.uri))
        } else {
            // The full uri string goes through JDNetwork.getWebURL before the web page loads it.
            JDWebActivity.start(request.context, JDNetwork.getWebURL(request.uri.toString()))
        }
    }

}
