/*
 * Rewrites share links. It caches a share host fetched once from the server, swaps that host into
 * a link's authority, and merges extra query parameters into the link's own. convertUrl changes
 * the host only after initShareLinkHost has stored a fetched host.
 */
package com.valneno.module.common.share

import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.valneno.smileback.net.JDNetwork

object JDShare {

    private var host: JDShareHost? = null

    fun initShareLinkHost() {
        host?.let {
            LogUtils.i("分享域名替换为: ${it.shareUrl}")
            return
        }
        JDShareRepository.getShareHost {
            LogUtils.i("分享域名替换为: ${it.shareUrl}")
            host = it
        }
    }

    fun convertUrl(url: String?, query: Map<String, Any?>? = null): String {
        url.isNullOrBlank() && return ""
        LogUtils.i("分享链接替换前: $url")
        val uri = Uri.parse(JDNetwork.getWebURL(url))
        val uriBuilder = uri.buildUpon()
        host?.shareUrl?.let {
            if (it.isBlank()) return@let
            // Links on these two hosts, or with no authority, keep their own host.
            if (uri.authority == "op.app.example") return@let
            if (uri.authority == "") return@let
            if (uri.authority == "partner.app.example") return@let
            uriBuilder.authority(it)
        }
        query?.let {
            if (it.isEmpty()) return@let
            val queryMap = it.toMutableMap()
            uriBuilder.clearQuery()
            // The link's parameters overwrite same-named extras, then the extras are written back,
            // except utm_medium. For example, link utm_medium=ios with extra android keeps ios,
            // while a=1 with extra a=2 gives a=2. Pairs without '=' are dropped.
            uri.encodedQuery?.split('&')?.forEach { valuePair ->
                val splitArr = valuePair.split('=', limit = 2)
                if (splitArr.size != 2) return@forEach
                queryMap[Uri.decode(splitArr[0])] = Uri.decode(splitArr[1])
            }
            query.forEach { entry ->
                if (entry.key == "utm_medium" && queryMap.containsKey("utm_medium")) return@forEach
                queryMap[entry.key] = entry.value.toString()
            }
            queryMap.forEach { entry ->
                uriBuilder.appendQueryParameter(
                    entry.key,
                    entry.value.toString()
                )
            }
        }
        val result = uriBuilder.toString()
        LogUtils.i("分享链接替换前: $url\n分享链接替换后: $result")
        return result
    }

}
