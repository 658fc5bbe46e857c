/*
 * Pull-to-refresh header for SmartRefreshLayout that drives a loading view. The animation starts
 * when the user releases the pull and stops when refreshing finishes, and drag progress is
 * ignored.
 */
package com.valneno.module.common.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.valneno.module.common.R
import com.valneno.smileback.common.view.JDRefreshHeaderLoading
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.internal.InternalAbstract

class JDCommonRefreshHeader constructor(context: Context, attrs: AttributeSet? = null) : InternalAbstract(context, attrs, 0), RefreshHeader {
    init {
        // Inflates the layout straight into this view, so the loading view becomes a child that
        // the callbacks can find by id.
        LayoutInflater.from(context).inflate(R.layout.jd_common_view_refresh_header, this)
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        findViewById<JDRefreshHeaderLoading>(R.id.headLoading).start()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        findViewById<JDRefreshHeaderLoading>(R.id.headLoading).stop()
        // The refresh layout waits this long, 500 ms, after finishing before it collapses the
        // header.
        return 500
    }
}
