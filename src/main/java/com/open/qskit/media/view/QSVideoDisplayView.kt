/*
 * TextureView that, when set as its own SurfaceTextureListener, keeps the first SurfaceTexture it
 * gets and puts that same texture back when a new surface becomes available.
 */
package com.open.qskit.media.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

class QSVideoDisplayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var cacheSurface: SurfaceTexture? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (cacheSurface == null) {
            cacheSurface = surface
        } else {
            setSurfaceTexture(cacheSurface!!)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning false once a texture is cached tells TextureView not to release it, so it can
        // later be handed back through setSurfaceTexture.
        return cacheSurface == null
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
