/*
 * Holds one random session id and the uptime of its last resume or pause, from which it reports
 * whether the session has idled too long.
 */
package com.open.qskit.tracker.base

import android.content.Context
import android.os.SystemClock
import com.open.qskit.tracker.utils.QSTrackerUUIDUtil

class QSTrackerSession {

    private var sessionUpdateTime: Long = 0
    val session: String = QSTrackerUUIDUtil.randomUUID()

    private fun updateSessionTime() {
        sessionUpdateTime = SystemClock.uptimeMillis()
    }

    fun onResume(context: Context) {
        updateSessionTime()
    }

    fun onPause(context: Context) {
        updateSessionTime()
    }

    fun checkCreateNewSession(): Boolean {
        // 0 means never stamped, so the session never expires.
        return sessionUpdateTime > 0 && (SystemClock.uptimeMillis() - sessionUpdateTime) > QSTrackerPageHelper.NEW_SESSION_TIME
    }
}
