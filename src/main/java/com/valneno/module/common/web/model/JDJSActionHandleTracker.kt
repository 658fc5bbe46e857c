/*
 * Routes tracker JS actions: three methods report page, action or display events through
 * QSTrackerWeb, and two read tracker data back to the page via callbackJS.
 */
package com.valneno.module.common.web.model

import android.app.Activity
import com.valneno.module.common.web.web.JDWebView
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.track.QSTrackerWeb

class JDJSActionHandleTracker(
    webView: JDWebView,
    action: JDJSAction
) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        // The three tracking branches cast context to Activity, so they need the web view to sit
        // in an Activity.
        when (method) {
            // track types: 1 = page, 2 = action, 3 = displays
            "tracker.page" -> QSTrackerWeb.track(context as Activity, 1, data)
            "tracker.action" -> QSTrackerWeb.track(context as Activity, 2, data)
            "tracker.displays" -> QSTrackerWeb.track(context as Activity, 3, data)
            "tracker.getUtmMap" -> {
                val linkUtmMap = QSTracker.linkUtmMap
                // A missing map is still answered, with null, so the page's callback always runs.
                if (linkUtmMap == null) {
                    callbackJS(null)
                    return true;
                }
                // The map is passed unwrapped, unlike getOpsList, which is wrapped under "result".
                callbackJS(linkUtmMap)
                return true
            }
            "tracker.getOpsList" -> {
                val opsList = QSTracker.getOpsList()
                callbackJS(mapOf("result" to opsList))
                return true
            }
            else -> return false
        }
        // Only the three tracking branches reach this line, since the others return directly.
        return true
    }

}
