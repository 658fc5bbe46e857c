/*
 * Picks the base URL for each environment and service kind, exposes the Retrofit clients that
 * QSNetwork holds under those kinds' names, and completes image, file and web addresses. baseURL
 * first looks in the mutable urlConfig map, keyed by Env name and then by Base name, and falls
 * back to a fixed table. getWebURL builds on baseURL for the current environment, and Env
 * constants also supply QSEnvData label pairs.
 */
package com.valneno.smileback.net

import com.open.qskit.QSEnvConfig
import com.open.qskit.model.QSEnv
import com.open.qskit.net.QSNetwork
import retrofit2.Retrofit

@Suppress("MemberVisibilityCanBePrivate")
object JDNetwork {

    /**
     * Uses the name of QSEnv.current, so that name must equal one of the Env constants or valueOf
     * throws IllegalArgumentException.
     */
    fun baseURL(base: Base = Base.WEB): String {
        return baseURL(QSEnv.current.name, base.name)
    }

    /**
     * Both strings must be exact constant names, and an unknown name throws
     * IllegalArgumentException before any lookup.
     */
    fun baseURL(env: String, base: String): String {
        val theEnv = Env.valueOf(env)
        val theBase = Base.valueOf(base)
        // A non-blank override wins, and a missing or blank entry falls through to the table. So
        // setting only TEST→WEB in urlConfig changes that one address and leaves TEST→RUBY at its
        // built-in value.
        urlConfig?.let {
            val url = it[theEnv.name]?.get(theBase.name)
            if (!url.isNullOrBlank()) return url
        }

        when (theEnv) {
            // Each inner when is an expression over Base, so adding a Base constant requires a new
            // branch in all four tables.
            Env.RELEASE -> return when (theBase) {
                Base.WEB -> "https://www.prod.example/"
                Base.RUBY -> "https://api.prod.example/"
                Base.JAVA -> "https://www.prod.example/"
                Base.CLOUD -> "https://o.prod.example/"
                Base.SOCKET -> "ws://www.prod.example/cable/"
                Base.SA -> "https://sa.prod.example/sa?project=production"
                Base.OP -> "https://op.prod.example/"
                Base.PO -> "https://po.prod.example/"
                Base.LG -> "https://lg.prod.example/"
            }
            Env.GREY -> return when (theBase) {
                Base.WEB -> "https://m.prod.example/"
                Base.RUBY -> "https://m.prod.example/"
                Base.JAVA -> "https://m.prod.example/"
                Base.CLOUD -> "https://o.prod.example/"
                Base.SOCKET -> "ws://m.prod.example/cable/"
                Base.SA -> "https://sa.prod.example/sa?project=production"
                Base.OP -> "https://op.prod.example/"
                Base.PO -> "https://po.prod.example/"
                Base.LG -> "https://lg.prod.example/"
            }
            Env.DEBUG -> return when (theBase) {
                Base.WEB -> "https://www.staging.example/"
                Base.RUBY -> "https://api.staging.example/"
                Base.JAVA -> "https://www.staging.example/"
                Base.CLOUD -> "https://o.staging.example/"
                Base.SOCKET -> "ws://www.staging.example/cable/"
                Base.SA -> "https://sa.prod.example/sa?project=default"
                Base.OP -> "https://op.prod.example/"
                Base.PO -> "https://to.staging.example/"
                Base.LG -> "https://lg.staging.example/"
            }
            Env.TEST -> return when (theBase) {
                Base.WEB -> "http://www.testing.example/"
                Base.RUBY -> "http://api.testing.example/"
                Base.JAVA -> "http://www.testing.example/"
                Base.CLOUD -> "http://o.testing.example/"
                Base.SOCKET -> "ws://www.testing.example/cable/"
                Base.SA -> "http://sa.prod.example/sa?project=default"
                Base.OP -> "https://op.prod.example/"
                Base.PO -> "https://to.staging.example/"
                Base.LG -> "http://lg.staging.example/"
            }
        }
    }

    /**
     * Null means only the built-in table is used. The map is read on every baseURL call, so a
     * change applies to all later lookups.
     */
    var urlConfig: Map<String, Map<String, String>>? = null

    /**
     * Each accessor fetches the client that QSNetwork registered under the matching Base name.
     */
    fun web(): Retrofit = QSNetwork.instance.getClient("WEB")

    fun ruby(): Retrofit = QSNetwork.instance.getClient("RUBY")

    fun java(): Retrofit = QSNetwork.instance.getClient("JAVA")

    fun cloud(): Retrofit = QSNetwork.instance.getClient("CLOUD")

    fun op(): Retrofit = QSNetwork.instance.getClient("OP")

    fun po(): Retrofit = QSNetwork.instance.getClient("PO")

    fun lg(): Retrofit = QSNetwork.instance.getClient("LG")

    private fun getUrl(url: String?): String {
        return if (!url.isNullOrBlank()) if (url.startsWith("http", true)) url else "https:${url.trim()}" else ""
    }

    /**
     * 补全图片地址的协议头
     */
    fun getImageURL(url: String?): String {
        return getUrl(url)
    }

    /**
     * 补全文件地址的协议头
     */
    fun getFileURL(url: String?): String {
        return getUrl(url)
    }

    /**
     * 相对路径拼接到 WEB 地址上
     */
    fun getWebURL(url: String?): String {
        return if (!url.isNullOrBlank()) {
            if (url.startsWith("http", true)) url else buildString {
                append(baseURL())
                // endsWith checks the builder's own contents, so exactly one slash separates the
                // base from the path.
                if (!endsWith('/')) append('/')
                val urlTrim = url.trim()
                // Only one leading slash is dropped, so with a base ending in "/", "/a/b" gives
                // base + "a/b".
                if (urlTrim.startsWith('/')) {
                    append(urlTrim.substring(1))
                } else {
                    append(urlTrim)
                }
            }
        } else {
            ""
        }
    }

    /**
     * Constant names serve as the second key of urlConfig and as the strings that baseURL(env,
     * base) accepts.
     */
    enum class Base(val des: String) {
        /**
         * WEB 地址
         */
        WEB("WEB地址"),
        /**
         * Ruby 接口地址
         */
        RUBY("Ruby接口地址"),
        /**
         * Java 接口地址
         */
        JAVA("Java接口地址"),
        /**
         * 云函数地址
         */
        CLOUD("云函数地址"),
        /**
         * Socket
         */
        SOCKET("Socket"),
        /**
         * op
         */
        OP("op"),
        /**
         * po
         */
        PO("po"),
        /**
         * 神策地址
         */
        SA("神策地址"),
        /**
         * 埋点地址
         */
        LG("埋点地址"),
    }

    enum class Env(private val label: String, private val des: String) {

        /**
         * 正式环境
         */
        RELEASE("正式", "正式环境"),

        /**
         * 预发布环境
         */
        GREY("灰度", "预发布环境"),

        /**
         * 测试环境
         */
        DEBUG("测试", "测试环境, staging"),

        /**
         * 测试环境
         */
        TEST("测试", "测试环境, testing"),

        ;

        /**
         * Built once per constant, on first access, from its label and des.
         */
        val get: QSEnvConfig.QSEnvData by lazy { QSEnvConfig.QSEnvData(label, des) }

    }

}
