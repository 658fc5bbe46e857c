/*
 * Wraps click and exposure tracking around one optional screen tracker. Clicks build a
 * QSTrackerClick with the item id, the item type and an optional order, then track the action id.
 * Exposures register views with a QSTrackerExposure, and checkExpose forwards to its checkDisplay.
 */
package com.valneno.consultant.main.mine

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerExposure

class JDMainMineTrackHelper(
    private val defaultTracker: QSScreenAutoTracker? = null
) {

    /**
     * This is null when defaultTracker is null or is not a LifecycleOwner, because the early
     * return from run yields null. In that case, registerExpose and checkExpose do nothing.
     */
    private val exposure: QSTrackerExposure? = run {
        QSTrackerExposure(defaultTracker as? LifecycleOwner ?: return@run null)
    }

    fun trackSelfActionClick(
        view: View,
        content: String?,
        itemId: String?,
        itemType: String?,
        actionId: String,
        order: Int? = null,
    ) {
        QSTrackerClick(view, content, defaultTracker)
            .putItemId(itemId)
            .putItemType(itemType)
            .also { click ->
                order?.let { click.putOrder(it) }
            }
            .track(actionId)
    }

    fun registerExpose(
        view:View,
        opsId: String
    ){
        // Every exposure uses order 0 and item type "consult".
        exposure?.display(
            view = view,
            opsId = opsId,
            order = 0,
            itemId = null,
            itemType = "consult",
        )
    }

    fun checkExpose(){
        exposure?.checkDisplay()
    }
}
