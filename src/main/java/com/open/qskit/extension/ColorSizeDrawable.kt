/*
 * A ColorDrawable that reports its bounds as its intrinsic size. For example, color with width 20
 * gives a 20 by 20 block.
 */
package com.open.qskit.extension

import android.graphics.drawable.ColorDrawable

/**
 * 获取fixSize的纯色Drawable
 * @param width for color block width and height
 */
internal class ColorSizeDrawable(color: Int, width: Int, height: Int = width) : ColorDrawable(color){
    init {
        if (width > 0 && height > 0) {
            setBounds(0, 0, width, height)
        }
    }

    override fun getIntrinsicWidth(): Int {
        // Gives -1 when no positive size was set, which means the drawable has no intrinsic width.
        return bounds.width().takeIf { it>0 }?: -1
    }

    override fun getIntrinsicHeight(): Int {
        return bounds.height().takeIf { it>0 }?: -1
    }
}
