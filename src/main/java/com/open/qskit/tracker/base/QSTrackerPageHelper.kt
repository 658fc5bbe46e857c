/*
 * Turns activity and fragment lifecycle callbacks into page events and keeps the current tracking
 * session. onResume records when the page was entered and may send a page-browser event. onPause
 * builds the page's properties, adds the previous page's ids and the time spent, and sends them
 * through track, which remembers them for the next page. Activity callbacks also replace the
 * session when it has gone idle or a new one was forced.
 */
package com.open.qskit.tracker.base

import android.app.Activity
import androidx.fragment.app.Fragment
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSDataStoreProvider

object QSTrackerPageHelper {

    const val KEY_SENSORS_PAGE_BROWSER = "sensors_page_browser"

    const val NEW_SESSION_TIME = 60 * 1000L//超过1分钟生成新的session_id

    /**
     * Set by updateNeedCreateNewSession and cleared by the next checkSession, so each request
     * forces one renewal.
     */
    private var createNewSession = false

    /**
     * Replaced only inside checkSession; onPause uses it without checking, so an idle session is
     * renewed at the next activity resume or getSession call.
     */
    private var currentSession = QSTrackerSession()

    /**
     * Properties of the last event sent by track; getPageProperties copies its page_id, url_path
     * and url_query into the next page's last_* keys. Null until the first page event.
     */
    internal var lastPageProperties: Map<String, Any?>? = null
    /**
     * Wall-clock entry time keyed by class canonical name; a second instance of the same class
     * overwrites the entry, and appendTime removes it.
     */
    private val pageTimeRecord = mutableMapOf<String, Long>()

    /**
     * The flag is cleared and the old session passed on before the new one replaces it.
     */
    private fun checkSession(){
        if(createNewSession || currentSession.checkCreateNewSession()){
            createNewSession = false
            trackLastSessionEnd(currentSession)
            currentSession = QSTrackerSession()
        }
    }

    /**
     * 强制更新session
     */
    fun updateNeedCreateNewSession(){
        createNewSession = true
    }

    fun getSession(): QSTrackerSession {
        checkSession()
        return currentSession
    }

    private fun trackSensorsPageBrowser(screenAutoTracker: QSScreenAutoTracker?) {
        if (screenAutoTracker is QSScreenAutoTrackerDefault) {
            if (isOpenSensorsPageBrowser(screenAutoTracker)) {
                QSTrackerSensorsClick.trackPageBrowser(screenAutoTracker)
            }
        }
    }

    /**
     * True when the tracker enables it itself; otherwise only if it is also a QSDataStoreProvider
     * holding true under KEY_SENSORS_PAGE_BROWSER, so a missing entry gives false.
     */
    private fun isOpenSensorsPageBrowser(screenAutoTracker: QSScreenAutoTrackerDefault): Boolean {
        return if (screenAutoTracker.isEnableSensorsAutoPageBrowser()) {
            true
        } else {
            screenAutoTracker is QSDataStoreProvider
                    && screenAutoTracker.dataStore.get<Boolean>(KEY_SENSORS_PAGE_BROWSER) == true
        }
    }


    fun onResume(activity: Activity){
        // The check runs before onResume stamps the time, so a session idle for over a minute is
        // replaced rather than kept alive.
        checkSession()
        currentSession.onResume(activity)
        val screenAutoTracker = getActivityScreenAutoTracker(activity)
        if (screenAutoTracker != null) {
            pageTimeRecord[activity.javaClass.canonicalName] = System.currentTimeMillis()
            trackSensorsPageBrowser(screenAutoTracker)
        }
    }

    fun onPause(activity: Activity){
        currentSession.onPause(activity)
        val screenAutoTracker = getActivityScreenAutoTracker(activity)
        if (screenAutoTracker != null) {
            val params = getPageProperties(screenAutoTracker)

            appendTime(params, activity.javaClass.canonicalName)

            track(params)
        }
    }

    /**
     * Unlike the activity callbacks, fragment callbacks do not touch the session.
     */
    fun onResume(fragment: Fragment){
        val screenAutoTracker = getFragmentScreenAutoTracker(fragment)
        if (screenAutoTracker != null) {
            pageTimeRecord[fragment.javaClass.canonicalName] = System.currentTimeMillis()
            trackSensorsPageBrowser(screenAutoTracker)
        }
    }

    fun onPause(fragment: Fragment){
        val screenAutoTracker = getFragmentScreenAutoTracker(fragment)
        if (screenAutoTracker != null) {
            val properties = getPageProperties(screenAutoTracker)

            appendTime(properties, fragment.javaClass.canonicalName)

            track(properties)
        }
    }

    private fun trackLastSessionEnd(currentSession: QSTrackerSession?) {
    }

    /**
     * Example: entered at 10,000 and paused at 14,000 gives ts 10,000 and during_time 4,000.
     * Because the entry is removed, a pause without a fresh resume falls to the branch writing the
     * current time and 0.
     */
    private fun appendTime(properties: MutableMap<String, Any?>, pageName: String?) {
        if (pageName != null) {
            val enterTimeMilliSeconds = pageTimeRecord.remove(pageName)
            if (enterTimeMilliSeconds != null) {
                if (enterTimeMilliSeconds == 0L) {
                    properties["ts"] = System.currentTimeMillis()
                    properties["during_time"] = 0L
                    return
                }
                val dt = System.currentTimeMillis() - enterTimeMilliSeconds
                // Accepts 0 to 86,400,000 ms inclusive; a negative gap after a clock change, or a
                // stay over a day, keeps the entry time but reports 0.
                if (0 <= dt && dt < 24 * 60 * 60 * 1000 + 1) {
                    properties["ts"] = enterTimeMilliSeconds
                    properties["during_time"] = dt
                } else {
                    properties["ts"] = enterTimeMilliSeconds
                    properties["during_time"] = 0L
                }
            } else {
                properties["ts"] = System.currentTimeMillis()
                properties["during_time"] = 0L
            }
        } else {
            properties["ts"] = System.currentTimeMillis()
            properties["during_time"] = 0L
        }
    }

    private fun getActivityScreenAutoTracker(activity: Activity): QSScreenAutoTracker? {
        // Checked before QSScreenAutoTracker, so a class implementing both yields no page event
        // from the activity.
        if (activity is QSScreenAutoTrackerByChildFragment) {
            return null
        }
        if (activity is QSScreenAutoTracker) {
            return activity
        }
        return getThirdActivityScreenAutoTracker(activity.javaClass.canonicalName)
    }

    private fun getFragmentScreenAutoTracker(fragment: Fragment): QSScreenAutoTracker? {
        if (fragment is QSScreenAutoTrackerByChildFragment) {
            return null
        }
        if (fragment is QSScreenAutoTracker) {
            return fragment
        }
        return null
    }

    /**
     * The same map object is stored and sent, so later changes to it appear in the next page's
     * last_* values.
     */
    fun track(properties: Map<String, Any?>) {

        lastPageProperties = properties

        QSTracker.track("/lg/et","page", properties)
    }

    /**
     * Mutates and returns the map from getTrackPageProperties; before the first track call no
     * last_* keys are added.
     */
    internal fun getPageProperties(screenAutoTracker: QSScreenAutoTracker): MutableMap<String, Any?> {
        val params = screenAutoTracker.getTrackPageProperties()
        if (lastPageProperties != null) {
            params["last_page_id"] = lastPageProperties!!["page_id"]
            params["last_url_path"] = lastPageProperties!!["url_path"]
            params["last_url_query"] = lastPageProperties!!["url_query"]
        }
        return params
    }

    /**
     * Matches activities outside this codebase by fully qualified class name and supplies a fixed
     * page id, name, item type and url; any other name gives null.
     */
    fun getThirdActivityScreenAutoTracker(activityName: String?): QSScreenAutoTrackerDefault2? {
        return if ("com.qiyukf.unicorn.ui.activity.ServiceMessageActivity" == activityName) {
            object : QSScreenAutoTrackerDefault2 {
                override fun getTrackPageId(): String {
                    return "customer"
                }

                override fun getTrackPageName(): String {
                    return "客服"
                }

                override fun getTrackPageItemType(): String {
                    return "user"
                }

                override fun getTrackPageUrl(): String {
                    return "/customer"
                }
            }
        } else if ("com.cmic.gen.sdk.view.GenLoginAuthActivity" == activityName) {
            object : QSScreenAutoTrackerDefault2 {
                override fun getTrackPageId(): String {
                    return "user_quick_login"
                }

                override fun getTrackPageName(): String {
                    return "一键登录页"
                }

                override fun getTrackPageItemType(): String {
                    return "user"
                }

                override fun getTrackPageUrl(): String {
                    return "/user_quick_login"
                }
            }
        } else {
            null
        }
    }
}
