/*
 * Subclasses TXCloudVideoView without adding behavior; both constructor arguments pass straight to
 * the parent.
 */
package com.valneno.module.msg.videoConsult.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.rtmp.ui.TXCloudVideoView

class QSCloudVideoView(context: Context, attributeSet: AttributeSet? = null) :
    TXCloudVideoView(context, attributeSet) {
}
