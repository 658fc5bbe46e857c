/*
 * A seek bar that displays progress but ignores touches, because onTouchEvent always returns
 * false.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class QSNoTouchSeekBar(
    context: Context, attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
