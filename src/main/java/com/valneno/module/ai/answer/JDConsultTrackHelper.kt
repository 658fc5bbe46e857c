/*
 * Sends analytics events through the ScreenAutoTracker given at construction. Page views, button
 * clicks and named events go through the JDTrack helpers, whose optional callback can add extra
 * fields before sending. View-level clicks go through QSTrackerClick. isLocalVisible is a separate
 * check of whether a view is on screen, and it keeps one Rect between calls.
 */
package com.valneno.module.ai.answer

import android.graphics.Rect
import android.view.View
import com.valneno.smileback.common.track.JDTrack
import com.valneno.smileback.common.track.JDTrackButtonClick
import com.valneno.smileback.common.track.JDTrackPageBrowser
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.track.QSTrackerClick
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

// 简单的封装 埋点 请求方法
class JDConsultTrackHelper(val tracker: ScreenAutoTracker) {

    fun trackPageBrowser(otherPutInfo: ((JDTrack) -> Unit)? = null) {
        JDTrackPageBrowser.track(tracker, otherPutInfo)
    }

    fun trackButtonClick(elementContent: String, otherPutInfo: ((JDTrack) -> Unit)? = null) {
        JDTrackButtonClick.track(tracker, elementContent, otherPutInfo)
    }

    fun trackEventClick(eventName: String, otherPutInfo: ((JDTrack) -> Unit)? = null) {
        JDTrack(tracker).apply {
            // The extra fields are put on this JDTrack before track(eventName) runs, so they are
            // sent with that event.
            otherPutInfo?.invoke(this)
        }.track(eventName)
    }

    fun trackSelfActionClick(
        view: View,
        content: String?,
        itemId: String?,
        actionId: String,
        defaultTracker: QSScreenAutoTracker? = null
    ) {
        QSTrackerClick(
            view,
            content,
            defaultTracker
        ).putItemId(itemId)
            .putItemType("consult")
            .track(actionId)
    }

    fun trackAppOpsClick(
        view: View?,
        opsId: String,
        itemId: String?,
        itemTye: String,
        order: Int
    ) {
        QSTrackerClick.trackAppOpsClick(
            view,
            opsId,
            itemId,
            itemTye,
            order
        )
    }

    /**
     * Created on the first isLocalVisible call with the screen size, then reused;
     * getGlobalVisibleRect writes into it, so it works as a reused output buffer.
     */
    private var rect: Rect? = null

    fun isLocalVisible(view: View?): Boolean {
        view ?: return false
        if (view.visibility != View.VISIBLE) return false
        if (!view.isAttachedToWindow) return false
        val rect = rect ?: Rect().apply {
            set(
                0,
                0,
                view.resources.displayMetrics.widthPixels,
                view.resources.displayMetrics.heightPixels
            )
        }.also {
            rect = it
        }
        // getGlobalVisibleRect returns false when no part of the view is visible in window
        // coordinates, for example when a parent clips it or it is scrolled off.
        if (!view.getGlobalVisibleRect(rect)) {
            return false
        }
        return true
    }
}
