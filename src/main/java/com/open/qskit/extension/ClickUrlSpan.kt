/*
 * A URLSpan whose click opens its url through QSRouters with the clicked view's context. It then
 * reports the click to analytics auto-tracking.
 */
package com.open.qskit.extension

import android.os.Parcel
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.open.qskit.router.QSRouters
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 点击后通过QSRouters跳转链接的URLSpan，不显示下划线
 */
internal class ClickUrlSpan: URLSpan {
    constructor(url: String): super(url)
    /**
     * Lets the span be rebuilt when text holding it is read back from a Parcel.
     */
    constructor(src: Parcel): super(src)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false    // 去除下划线
    }

    override fun onClick(widget: View) {
        QSRouters.build(widget.context).navigation(url)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
}
