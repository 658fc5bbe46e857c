/*
 * Wraps QMUIViewPager so any exception thrown while intercepting or handling a touch event is
 * caught and discarded. In that case the event is reported as not consumed by returning false, and
 * the app does not crash.
 */
package com.open.qskit.image.browser

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 *
 * @Description: 处理bug
 */
class QSViewPagerFixed: QMUIViewPager {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: Exception) {
        }
        return false
    }
}
