/*
 * Lets this edit text keep its own vertical scroll gestures. While a press or drag is in progress,
 * parents are barred from intercepting only if the text can still scroll.
 */
package com.valneno.consultant.record.edit.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.open.qskit.skin.view.QSSkinEditText

/**
 * 表单里的输入框：文字超出高度可以滚动时，按下和滑动由自己处理，不被外层滚动容器拦走。
 */
class ObservableScrollTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : QSSkinEditText(context, attributeSet) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // If the text fits and cannot scroll either way, false is passed, so the parent keeps
            // interception.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                parent?.requestDisallowInterceptTouchEvent(canScrollVertically(1) || canScrollVertically(-1))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(event)
    }
}
