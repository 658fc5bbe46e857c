/*
 * Bridges a Glide bitmap request into an RxJava emitter: a failed load with an exception is passed
 * on as an error, while a ready bitmap is first cached with its cover URL on the service, then
 * emitted before the stream completes.
 */
package com.open.qskit.media

import android.graphics.Bitmap

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import io.reactivex.ObservableEmitter

class AdNotificationBitmapListener(private val emitter: ObservableEmitter<Bitmap>, private val service: QSMediaAdService, private val cover: String?) : RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        e?.let {
            emitter.onError(it)
        }
        return false
    }

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        service.cover = cover
        service.bitmap = resource
        resource?.let {
            emitter.onNext(it)
        }
        // Completes even when the resource is null, so the stream can end without a value.
        emitter.onComplete()
        return false
    }
}
