/*
 * Base fragment that adds a created flag, a title fallback, login routing and tracking properties.
 * getTrackProperties looks first at the fragment itself, then at the screen tracker found for its
 * host activity, and otherwise returns an empty object.
 */
package com.valneno.smileback.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.show
import com.open.qskit.extension.showResult
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault
import com.open.qskit.ui.QSBaseFragment
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import org.json.JSONObject

open class JDBaseFragment : QSBaseFragment(), ScreenAutoTracker {

    /**
     * Becomes true after the first onCreate and is not reset here.
     */
    private var isCreate: Boolean = false

    fun isCreate(): Boolean = isCreate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreate = true
    }

    /**
     * Falls back to the host activity's title, or to empty text when detached.
     */
    open fun getTitle(context: Context): CharSequence = activity?.title ?: ""

    @Deprecated("")
    fun showOld(intent: Intent, callback: JDBaseActivity.ResultDelegate?) {
        // Without a callback, the intent is shown with the push animation. With a callback, it
        // fires only when the result code is RESULT_OK.
        if (callback == null) {
            show(intent, QSAnimType.Push)
        } else {
            val currentActivity = activity as JDBaseActivity?
            currentActivity?.let {
                showResult(intent) { result ->
                    if (result.resultCode == Activity.RESULT_OK)
                        callback.onResult(it, result.data)
                }
            }!!
        }
    }


    fun showLogin() {
        // Returns without navigating when no activity is attached. Unlike the activity version, no
        // mark parameter is sent.
        val currentActivity = activity as JDBaseActivity? ?: return
        val builder = QSRouters.build(currentActivity)
        builder.navigation("/sign_up")
    }

    override fun getScreenUrl(): String {
        return ""
    }

    override fun getTrackProperties(): JSONObject {
        if (this is QSScreenAutoTrackerDefault) return getSensorsTrackProperties()

        val tracker = QSTracker.findScreenAutoTracker(activity)
        if (tracker != null && tracker is QSScreenAutoTrackerDefault) {
            return tracker.getSensorsTrackProperties()
        }
        return JSONObject()
    }
}
