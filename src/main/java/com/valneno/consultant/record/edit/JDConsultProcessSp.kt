/*
 * Keeps one JSON string per record id in a private SharedPreferences file; startRecord checks it
 * to decide whether a record is cached locally.
 */
package com.valneno.consultant.record.edit

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils

class JDConsultProcessSp {

    private val sp: SharedPreferences = Utils.getApp().getSharedPreferences("jdxl_consult_process_record_cache_sp", Context.MODE_PRIVATE)

    fun hasLocalCache(recordId: String): Boolean {
        return sp.contains(recordId)
    }

    fun getLocalCache(recordId: String): String? {
        return sp.getString(recordId, null)
    }

    fun setLocalCache(recordId: String, json: String?) {
        val edit = sp.edit()
        // Null or empty JSON removes the key, so hasLocalCache then returns false.
        if (!json.isNullOrEmpty()) {
            edit.putString(recordId, json)
        } else {
            edit.remove(recordId)
        }
        // commit writes synchronously before returning.
        edit.commit()
    }

}
