/*
 * Routes a URI to an Activity or to a method registered through map. navigation parses the link
 * and calls open. open runs the one-time init, lets the builder hook and then the global hook end
 * the call early, and takes the first registered mapping whose path matches. It then fills the
 * request bundle, asks the interceptor, and starts the target or runs the invoker. The mapping
 * list is shared state guarded by the object's lock, and any exception on the way goes to
 * openError and makes the call return false.
 */
package com.open.qskit.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.show

object QSRouters {

    /**
     * 打开 Activity 时带上的原始链接（openBefore 改写后的 uri）
     */
    const val KEY_RAW_URL = "qs_router_raw_url"

    /**
     * Kept in registration order, and find returns the first match, so when two formats can match
     * the same link, the one added first wins.
     */
    private val mappings = mutableListOf<QSMapping>()

    private var initialized = false

    fun map(format: String, target: Class<*>, extraTypes: QSExtraTypes?, login: Boolean, anim: Int) {
        add(QSMapping(format, target, null, extraTypes, login, anim))
    }

    fun map(format: String, invoker: QSMethodInvoker, extraTypes: QSExtraTypes?, login: Boolean, anim: Int) {
        add(QSMapping(format, null, invoker, extraTypes, login, anim))
    }

    @Synchronized
    private fun add(mapping: QSMapping) {
        mappings.add(mapping)
    }

    @Synchronized
    private fun init() {
        // The flag is set before QSRouterInit.init runs, so a call back into init from that same
        // thread returns at once; the lock is reentrant, so it does not block that call.
        if (initialized) return
        initialized = true
        // 路由表由注解生成的 QSRouterInit 注册
        QSRouterInit.init()
    }

    fun build(context: Context): Builder {
        return Builder(context)
    }

    /**
     * 全局回调由 Application 实现 QSRouterCallbackProvider 提供
     */
    private fun callback(): QSRouterCallback? {
        return (Utils.getApp() as? QSRouterCallbackProvider)?.provideRouterCallback()
    }

    @Synchronized
    private fun find(uri: Uri): QSMapping? {
        // tel:、mailto: 这类不透明链接没有 host 和路径，不能当作 "/" 匹配
        if (uri.isOpaque) return null
        val link = QSPath.create(uri)
        return mappings.firstOrNull { QSPath.match(it.path, link) }
    }

    private fun open(builder: Builder, uri: Uri): Boolean {
        init()
        val callback = callback()
        val request = QSRouterRequest(builder.context, uri)
        try {
            // 非 null 即结束路由，并作为返回值
            builder.openBefore?.invoke(request)?.let { return it }
            callback?.openBefore(request)?.let { return it }

            // Matching uses request.uri, so a link rewritten in either openBefore is the one
            // looked up and the one later sent as KEY_RAW_URL.
            val mapping = find(request.uri)
            if (mapping == null) {
                // When the builder's hook returns true, the global openNotFound is skipped. Either
                // way the call returns false.
                if (builder.openNotFound?.invoke(request) != true) {
                    callback?.openNotFound(request)
                }
                return false
            }

            // Path arguments go in first, then query values, then builder parameters as plain
            // strings, so a later source overwrites the same key: a query ?id=7 replaces the
            // path's id.
            putExtras(request, mapping)
            for ((key, value) in builder.parameters) {
                request.bundle.putString(key, value)
            }

            // An interceptor that returns true takes over: nothing is started, yet the call still
            // reports success.
            if (callback?.openInterceptor(request, mapping) == true) {
                return true
            }

            val target = mapping.target
            if (target != null) {
                val intent = Intent(request.context, target)
                intent.putExtras(request.bundle)
                intent.putExtra(KEY_RAW_URL, request.uri.toString())
                // mapping.anim indexes QSAnimType.values(). An index outside that range throws and
                // ends in openError.
                request.context.show(intent, QSAnimType.values()[mapping.anim])
            } else {
                mapping.invoker?.invoke(request)
            }
            return true
        } catch (e: Throwable) {
            callback?.openError(request, e)
            return false
        }
    }

    /**
     * 路径参数（":name"）与 query 参数按 QSExtraTypes 的类型放入 bundle
     */
    private fun putExtras(request: QSRouterRequest, mapping: QSMapping) {
        // link[i] is read at the same index as the mapping segment, so for
        // "/artificial/record/:id/edit" the value of id comes from the link segment in the
        // position of ":id".
        val link = QSPath.create(request.uri)
        for (i in mapping.path.indices) {
            val path = mapping.path[i]
            if (path.type == QSPath.TYPE_PATH && path.isArgument()) {
                putExtra(request.bundle, mapping.extraTypes, path.argument(), link[i].value)
            }
        }
        for (name in request.uri.queryParameterNames) {
            val value = request.uri.getQueryParameter(name) ?: continue
            putExtra(request.bundle, mapping.extraTypes, name, value)
        }
    }

    private fun putExtra(bundle: Bundle, extraTypes: QSExtraTypes?, name: String, value: String) {
        val type = extraTypes?.getType(name) ?: QSExtraTypes.TYPE_STRING
        val key = extraTypes?.transfer(name) ?: name
        when (type) {
            // Conversions can throw, for example "abc" for TYPE_INT or an empty value for
            // TYPE_CHAR, and open's catch turns that into openError and false. TYPE_BOOL never
            // throws: anything but "true" in any case becomes false.
            QSExtraTypes.TYPE_INT -> bundle.putInt(key, value.toInt())
            QSExtraTypes.TYPE_LONG -> bundle.putLong(key, value.toLong())
            QSExtraTypes.TYPE_BOOL -> bundle.putBoolean(key, value.toBoolean())
            QSExtraTypes.TYPE_SHORT -> bundle.putShort(key, value.toShort())
            QSExtraTypes.TYPE_FLOAT -> bundle.putFloat(key, value.toFloat())
            QSExtraTypes.TYPE_DOUBLE -> bundle.putDouble(key, value.toDouble())
            QSExtraTypes.TYPE_BYTE -> bundle.putByte(key, value.toByte())
            QSExtraTypes.TYPE_CHAR -> bundle.putChar(key, value[0])
            else -> bundle.putString(key, value)
        }
    }

    class Builder internal constructor(internal val context: Context) {

        /**
         * A later parameter call with the same key replaces the value but keeps the key's first
         * position.
         */
        internal val parameters = LinkedHashMap<String, String?>()
        internal var openBefore: ((QSRouterRequest) -> Boolean?)? = null
        internal var openNotFound: ((QSRouterRequest) -> Boolean)? = null

        fun parameter(key: String, value: String?): Builder {
            parameters[key] = value
            return this
        }

        /**
         * 先于全局回调执行，返回非 null 时结束路由
         */
        fun openBefore(block: (QSRouterRequest) -> Boolean?): Builder {
            openBefore = block
            return this
        }

        /**
         * 未匹配时执行，返回 true 时不再调用全局回调的 openNotFound
         */
        fun openNotFound(block: (QSRouterRequest) -> Boolean): Builder {
            openNotFound = block
            return this
        }

        fun navigation(url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            return navigation(Uri.parse(url))
        }

        fun navigation(uri: Uri): Boolean {
            return open(this, uri)
        }
    }
}
