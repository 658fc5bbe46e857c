/*
 * A Glide listener that sets a loaded cover drawable on the given ImageView on the UI thread and
 * returns true, telling Glide the result is handled; on failure it returns false so Glide handles
 * it.
 */
package com.open.qskit.media.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class QSMediaToolCoverListener(private val view: ImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        ThreadUtils.runOnUiThread {
            view.setImageDrawable(resource)
        }
        return true
    }
}
