/*
 * A RectShape built from one radius whose paint uses CLEAR mode, so drawing it erases the pixels
 * it covers.
 */
package com.open.qskit.lighter

import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import me.samlss.lighter.shape.RectShape

class LighterRectShape(radius: Int) : RectShape(radius.toFloat(), radius.toFloat(), 0f) {

    init {
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
}
