/*
 * Maps each JDNetwork.Env name to its data and names DEBUG and RELEASE as the debug and release
 * environments. applySettings writes the URL overrides into JDNetwork.urlConfig before the
 * environment starts. getPartnerUrl resolves partner pages against the current environment,
 * preferring urlConfig's PARTNER entry over the built-in defaults.
 */
package com.valneno.consultant.app.config

import com.open.qskit.QSEnvConfig
import com.open.qskit.model.QSEnv
import com.valneno.smileback.net.JDNetwork

/**
 * 应用环境：名字与 JDNetwork.Env 一致（JDNetwork.baseURL 按名字取地址）。
 */
object JDEnvConfig : QSEnvConfig() {

    /** JDNetwork.urlConfig 里合作方网页地址的键 */
    const val PARTNER = "PARTNER"

    override val env: Map<String, QSEnvData> = JDNetwork.Env.values().associate { it.name to it.get }

    override val debug: String = JDNetwork.Env.DEBUG.name

    override val release: String = JDNetwork.Env.RELEASE.name

    /**
     * 把设置里的服务地址填进 JDNetwork.urlConfig（每个环境都填），须在 QSApplication 初始化环境前调用。
     * 两项设置都为空时不改动。
     */
    fun applySettings() {
        val server = JDAppSettings.get(JDAppSettings.SERVER_URL)
        val partner = JDAppSettings.get(JDAppSettings.PARTNER_URL)
        if (server.isEmpty() && partner.isEmpty()) return
        val urls = mutableMapOf<String, String>()
        if (server.isNotEmpty()) {
            // Every Base name except SOCKET points to the same server.
            JDNetwork.Base.values().filter { it != JDNetwork.Base.SOCKET }.forEach { urls[it.name] = server }
        }
        if (partner.isNotEmpty()) {
            urls[PARTNER] = partner
        }
        // Replaces the whole urlConfig. Every environment gets the same map, so switching
        // environments no longer changes these URLs.
        JDNetwork.urlConfig = env.keys.associateWith { urls }
    }

    /**
     * 合作方网页地址：完整地址原样返回，相对路径（有无开头的 / 都可）拼到当前环境的合作方域名上。
     */
    fun getPartnerUrl(path: String?): String {
        val base = partnerURL(QSEnv.current.name)
        if (path.isNullOrBlank()) return base
        val pathTrim = path.trim()
        // Case-insensitive check. Otherwise "a/b" and "/a/b" both give the base without a trailing
        // "/", then "/a/b".
        if (pathTrim.startsWith("http", true)) return pathTrim
        return base.trimEnd('/') + "/" + pathTrim.removePrefix("/")
    }

    private fun partnerURL(env: String): String {
        val url = JDNetwork.urlConfig?.get(env)?.get(PARTNER)
        if (!url.isNullOrBlank()) return url
        // valueOf throws for a name that is not a JDNetwork.Env constant.
        return when (JDNetwork.Env.valueOf(env)) {
            JDNetwork.Env.RELEASE, JDNetwork.Env.GREY -> "https://partner.consultapp.example/"
            JDNetwork.Env.DEBUG -> "https://partner-staging.consultapp.example/"
            JDNetwork.Env.TEST -> "http://partner-testing.consultapp.example/"
        }
    }
}
