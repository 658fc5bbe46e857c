/*
 * Base class for one handler of a JDJSAction. It unpacks the action's fields for subclasses and
 * provides callbackJS to answer the page. A subclass's handle returns true when it claims the
 * method, which ends the dispatch chain in JDJSAction.handle.
 */
package com.valneno.module.common.web.model

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.common.web.web.JDWebView
import java.lang.reflect.InvocationTargetException

abstract class JDJSActionHandle(
    protected val webView: JDWebView,
    val action: JDJSAction
) {

    protected val context: Context = webView.context

    /**
     * A null method becomes "", so subclasses can compare it with == without null checks.
     */
    protected val method = action.method ?: ""

    private val cid = action.cid

    protected val data = action.data

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    abstract fun handle(): Boolean

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Does nothing when cid is null or blank, so actions without an id get no reply. cid is
     * JSON-encoded into a quoted string literal, while data is inserted as-is as a JS expression.
     * Example: cid 7 and data {"result":true} give Vue.prototype.$native.handle("7",
     * JSON.stringify({"result":true})).
     */
    protected fun callbackJS(data: String? = null) {
        if (cid?.isNotBlank() == true) {
            val cidLiteral = GsonUtils.toJson(cid)
            val javascript = if (data.isNullOrBlank()) {
                String.format("Vue.prototype.\$native.handle(%1s)", cidLiteral)
            } else {
                String.format("Vue.prototype.\$native.handle(%1s, JSON.stringify(%2s))", cidLiteral, data)
            }
            webView.evaluateJS(javascript, null)
        }
    }

    /**
     * The map becomes a JSON object literal, for example mapOf("result" to true) gives
     * {"result":true}.
     */
    protected fun callbackJS(map: Map<String, Any?>) {
        val data = GsonUtils.toJson(map)
        callbackJS(data)
    }

}
