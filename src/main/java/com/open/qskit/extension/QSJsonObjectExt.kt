/*
 * Reads a named member of a possibly null Gson JsonObject as a string, boolean, int or long. It
 * returns "", false, 0 or 0L when the object is null or the member is missing, JSON null, an
 * object or an array. A primitive that cannot convert, such as "abc" read as an int, still throws.
 */
package com.open.qskit.extension

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

fun JsonObject?.getString(memberName: String): String {
    val element = this?.get(memberName)
    return (if (element is JsonPrimitive) {
        element.asString
    } else {
        null
    }) ?: ""
}

fun JsonObject?.getBoolean(memberName: String): Boolean {
    val element = this?.get(memberName)
    return (if (element is JsonPrimitive) {
        element.asBoolean
    } else {
        null
    }) ?: false
}

fun JsonObject?.getInt(memberName: String): Int {
    val element = this?.get(memberName)
    return (if (element is JsonPrimitive) {
        element.asInt
    } else {
        null
    }) ?: 0
}

fun JsonObject?.getLong(memberName: String): Long {
    val element = this?.get(memberName)
    return (if (element is JsonPrimitive) {
        element.asLong
    } else {
        null
    }) ?: 0L
}
