/*
 * One page of the image viewer: it inflates its layout into itself and exposes the zoomable photo
 * view and the loading spinner, so the pager adapter can load images into them.
 */
package com.valneno.module.common.image

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.github.chrisbanes.photoview.PhotoView
import com.valneno.module.common.databinding.JdCommonItemViewNetImageBinding
import com.qmuiteam.qmui.widget.QMUILoadingView

class JDNetImageItemView(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    FrameLayout(context, attributeSet) {

    /**
     * Passing this frame as the parent attaches the inflated views to it.
     */
    private val binding: JdCommonItemViewNetImageBinding = JdCommonItemViewNetImageBinding.inflate(LayoutInflater.from(context), this)

    val ivImageView: PhotoView = binding.ivImageView

    val loadingView: QMUILoadingView = binding.loadingView

}
