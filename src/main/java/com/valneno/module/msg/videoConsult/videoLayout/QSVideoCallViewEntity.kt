/*
 * Pairs a user id with that user's video layout, exposing its containers, its camera placeholder
 * toggle and a mutable floating-window flag.
 */
package com.valneno.module.msg.videoConsult.videoLayout

import android.view.ViewGroup
import android.widget.FrameLayout
import com.valneno.module.msg.videoConsult.view.QSCloudVideoLayout

data class QSVideoCallViewEntity(
    val userId: String,
    val layout: QSCloudVideoLayout,
    var isFloatWindow: Boolean = false
) {

    /**
     * Read from the layout on every access rather than stored.
     */
    val sdkVideoLayout: ViewGroup
        get() = layout.getSdkVideoLayout()
    val videoLayout: FrameLayout
        get() = layout.getVideoLayout()

    fun setCameraHolderShow(show: Boolean) {
        layout.setCameraHolderShow(show)
    }

}
