/*
 * Extension for BaseViewHolder that loads an image url into the ImageView with the given id and
 * returns the holder for chaining. A missing view or a failed load is logged rather than thrown.
 */
package com.open.qskit.extension

import android.widget.ImageView
import com.chad.old_library.adapter.base.BaseViewHolder
import com.open.qskit.R
import com.open.qskit.utils.JDLogUtils

fun BaseViewHolder.loadImg(
    viewId: Int,
    url: String?,
    placeHolder: Int? = null,
    error: Int? = null,
): BaseViewHolder {
    // A null or empty url shows the placeholder and returns early.
    if (url.isNullOrEmpty()) {
        try {
            getView<ImageView>(viewId).setImageResource(placeHolder ?: R.color.qs_placeholder)
        } catch (e: Exception) {
            JDLogUtils.logEx(e)
        }
        return this
    }
    try {
        val imageView = getView<ImageView>(viewId)
        // With no error drawable given, 0 is passed, while a missing placeholder falls back to
        // R.color.qs_placeholder.
        imageView.loadImage(url, placeholder = placeHolder ?: R.color.qs_placeholder, error = error ?: 0)
    } catch (e: Exception) {
        JDLogUtils.logEx(e)
    }
    return this
}
