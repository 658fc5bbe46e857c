/*
 * A property delegate that stores one value per key in a single app-wide SharedPreferences file.
 * The type of the default decides how the value is read; the runtime type of the value decides how
 * it is written. Long, String, Int, Boolean and Float use the native accessors. Any other type is
 * Java-serialized, converted to a URL-encoded string and stored as a String. The companion gives
 * key-level and whole-file access to the same file.
 */
package com.open.qskit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty

class Preference<T>(val name: String, private val default: T) {

    companion object {
        /**
         * One lazily opened private file, named after the package name, is shared by every
         * Preference instance and by the companion helpers.
         */
        val prefs: SharedPreferences by lazy {
            Utils.getApp()
                .getSharedPreferences(
                    Utils.getApp().packageName,
                    Context.MODE_PRIVATE
                )
        }

        /**
         * Clears any preference.
         */
        fun clearPreference() {
            prefs.edit()
                .clear()
                .apply()
        }

        /**
         * Clear a preference by key
         */
        fun clearPreference(key: String) {
            prefs.edit()
                .remove(key)
                .apply()
        }

        /**
         * Does a preference with a given key exist?
         *
         * @param key Key to check
         */
        fun contains(key: String) = prefs.contains(key)

        /**
         * Gets all preferences as a Map
         */
        val all: Map<String, *>
            get() = prefs.all
    }

    /**
     * Each property read goes straight to SharedPreferences, with no caching in the delegate.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, default)

    /**
     * Writes go through apply(), so they are stored asynchronously.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        putPreference(name, value)


    /**
     * This function allows to put any kind of value in the SharedPreferences
     */
    @SuppressLint("CommitPrefEdits")
    private fun putPreference(name: String, value: T) {
        val prefEditor = prefs.edit()
        // For example, a List value takes the else branch and is stored as a serialized string. A
        // value that is not Serializable makes ObjectOutputStream throw.
        when (value) {
            is Long -> prefEditor.putLong(name, value)
            is String -> prefEditor.putString(name, value)
            is Int -> prefEditor.putInt(name, value)
            is Boolean -> prefEditor.putBoolean(name, value)
            is Float -> prefEditor.putFloat(name, value)
            else -> prefEditor.putString(name, serialize(value))
        }.apply()
    }

    /**
     * This function allows to retrieve any kind of value from the SharedPreferences
     */
    @Suppress("UNCHECKED_CAST")
    private fun findPreference(name: String, default: T): T = with(prefs) {
        // The accessor is chosen from the default, not from what is stored. With
        // Preference("count", 0), getInt is used; if a String is stored under "count",
        // SharedPreferences throws ClassCastException.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> deSerialization<Any?>(
                getString(
                    name,
                    serialize(default)
                )
            )
        }
        res as T
    }

    @Throws(IOException::class)
    private fun <A> serialize(obj: A): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        // ISO-8859-1 maps each byte to exactly one character, which makes the byte-to-string step
        // reversible. URL encoding then keeps the stored string to plain ASCII.
        val encoded = URLEncoder.encode(
            byteArrayOutputStream.toString("ISO-8859-1"),
            "UTF-8"
        )
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return encoded
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun <A> deSerialization(str: String?): A {
        // This reverses serialize step by step: URL-decode, take the ISO-8859-1 bytes back, then
        // read the object.
        val redStr = URLDecoder.decode(str, "UTF-8")
        val byteArrayInputStream =
            ByteArrayInputStream(redStr.toByteArray(Charset.forName("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val obj = objectInputStream.readObject()
        objectInputStream.close()
        byteArrayInputStream.close()
        return obj as A
    }
}
