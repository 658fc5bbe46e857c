/*
 * Copies the JSONObject entries of a possibly null JSONArray into a list, skipping entries that
 * are not objects.
 */
package com.open.qskit.extension

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray?.toList(): List<JSONObject> {
    val result = ArrayList<JSONObject>()
    this?.run {
        for (i in 0 until length()) {
            optJSONObject(i)?.let {
                result.add(it)
            }
        }
    }
    return result
}
