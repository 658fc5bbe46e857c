/*
 * Default tracker with isEnableSensorsAutoPageBrowser true, making openSensorsAutoPageBrowser
 * return immediately.
 */
package com.open.qskit.tracker.base

interface QSScreenAutoTrackerDefault2: QSScreenAutoTrackerDefault {

    override fun isEnableSensorsAutoPageBrowser(): Boolean {
        return true
    }
}
