/*
 * A waiting indicator whose title cycles through one, two and three dots. The cycle runs on a
 * 500ms timer that starts when the view is attached to a window and is disposed when it is
 * detached. show() and hide() change only visibility, so the timer keeps ticking while the view is
 * gone but still attached.
 */
package com.valneno.module.msg.videoConsult.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valneno.module.msg.databinding.JdMsgViewVideoConsultWaitBinding
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class JDVideoConsultWaitView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : QMUIConstraintLayout(context, attributeSet) {

    private val binding =
        JdMsgViewVideoConsultWaitBinding.inflate(LayoutInflater.from(context), this)
    private var loadingDisposable: Disposable? = null
    /**
     * Starting at 3 makes the first tick compute (3 + 1) % 3 = 1, giving two dots; after that the
     * count cycles 2, 0, 1, which shows three, one and two dots.
     */
    private var pointCount = 3

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first tick comes 500ms after attach; until then the title shows whatever text the
        // layout gives it.
        loadingDisposable = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
            .io()
            .main()
            .subscribe {
                pointCount = (pointCount + 1) % 3
                setLoadingText()
            }
    }

    // Shows pointCount + 1 dots
    private fun setLoadingText() {
        val pointText = StringBuilder().apply {
            (0..pointCount).forEach { _ ->
                append(".")
            }
        }
        binding.tvTitleLoading.text = pointText
    }

    /**
     * pointCount is not reset here, so after a reattach the cycle continues from its last value.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingDisposable?.dispose()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
