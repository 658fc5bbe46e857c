/*
 * Models a message sent from page JavaScript and routes it to native handlers. The JSON is parsed
 * with a Gson whose String adapter keeps nested objects and arrays as raw JSON text, so data can
 * carry any payload that each handler re-parses for itself. handle then tries a fixed chain of
 * handler classes in order, stops at the first whose handle() returns true, and otherwise passes
 * the action to JDWebView.callback.jsActionHandle. Exceptions thrown while parsing or handling are
 * logged rather than rethrown to the caller.
 */
package com.valneno.module.common.web.model

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.valneno.module.common.web.web.JDWebView
import java.lang.reflect.Type

/**
 * method selects the handler, cid is echoed back to the page by callbackJS, and data is the
 * payload; any key missing from the JSON stays null.
 */
class JDJSAction(
    val method: String? = null,
    val cid: String? = null,
    val data: String? = null
) {

    class JDXLJsonDeserializer : JsonDeserializer<String> {

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): String {
            // A JSON object becomes its JSON text, and anything else goes through asString.
            return if (json.isJsonObject) json.toString() else json.asString
        }

        companion object {
            /**
             * Registering the adapter for String makes every String field, data included, accept a
             * nested object or array. Example: {"method":"x","data":{"a":1}} gives data =
             * "{\"a\":1}" instead of a parse error.
             */
            fun create(): Gson {
                return GsonBuilder()
                    .registerTypeAdapter(
                        String::class.java,
                        JsonDeserializer<String> { json: JsonElement, _, _ ->
                            if (json.isJsonObject || json.isJsonArray) {
                                json.toString()
                            } else {
                                json.asString
                            }
                        }
                    ).create()
            }
        }
    }

    companion object {

        private val gson = JDXLJsonDeserializer.create()

        /**
         * Null or empty input makes Gson return null rather than throw, while malformed JSON
         * throws JsonParseException, which handle catches.
         */
        fun parseJSAction(json: String?): JDJSAction? {
            return gson.fromJson(json, JDJSAction::class.java)
        }

        /**
         * Order matters because an earlier handler that claims a method hides every later one from
         * it, including the host callback.
         */
        fun handle(webView: JDWebView, json: String?) {
            try {
                val action = parseJSAction(json)
                // A null action, from null or empty json, is dropped without logging.
                action?.run {
                    if (JDJSActionHandleNavbar(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleNavigator(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleImage(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleTracker(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleWebImage(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleNotification(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleWindow(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleFloatView(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandleAi(webView, this).handle()) {
                        return
                    }
                    if (JDJSActionHandlePermission(webView, this).handle()) {
                        return
                    }
                    // Reached only when none of the ten handlers above returned true.
                    JDWebView.callback.jsActionHandle(webView, this)
                }
            } catch (error: JsonParseException) {
                // This catch must come before the Exception catch because JsonParseException is a
                // subclass of Exception, so parse failures are logged under their own message.
                LogUtils.e("解析JSON异常", error)
            } catch (error: Exception) {
                // Also covers the reflection exceptions that handle() and jsActionHandle declare.
                LogUtils.e("处理JS动作异常", error)
            }
        }
    }

}
