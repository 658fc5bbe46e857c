/*
 * Holds any values under string keys in a map created on the first put. Reads before any put, or
 * of absent keys, return null. The default helpers use the key "default".
 */
package com.open.qskit.ui

class QSDataStore {

    private var map: MutableMap<String, Any?>? = null

    fun putDefault(value: Any?) {
        put("default", value)
    }

    fun <T> getDefault(): T? {
        return get("default")
    }

    fun put(key: String, value: Any?) {
        (map ?: mutableMapOf<String, Any?>().also {
            map = it
        }).put(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        return map?.get(key) as? T?
    }

}
