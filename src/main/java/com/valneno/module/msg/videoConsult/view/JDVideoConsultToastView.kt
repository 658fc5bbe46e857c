/*
 * A banner view that shows a text message and can hide itself after about three seconds. toast()
 * cancels any pending auto-hide timer before showing new text, so an older timer cannot hide a
 * newer message. The timer's Disposable is stored in hideDisposable, which toast() reads and the
 * timer's onComplete clears.
 */
package com.valneno.module.msg.videoConsult.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valneno.module.msg.databinding.JdMsgViewVideoConsultToastBinding
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class JDVideoConsultToastView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) : QMUIConstraintLayout(context, attributeSet) {

    private var hideDisposable: Disposable? = null
    private val binding: JdMsgViewVideoConsultToastBinding =
        JdMsgViewVideoConsultToastBinding.inflate(LayoutInflater.from(context), this)

    fun toast(content: String, autoHide: Boolean) {
        // Disposing here stops a timer from an earlier toast call; without it, that timer's
        // onComplete would hide this new message early.
        hideDisposable?.dispose()
        visibility = View.VISIBLE
        binding.tvToastContent.text = content
        if (autoHide) {
            startAutoHide()
        }
    }

    /**
     * hide() clears the text but leaves any running auto-hide timer in place; the next toast()
     * call is what disposes it.
     */
    fun hide() {
        binding.tvToastContent.text = null
        visibility = View.GONE
    }

    // Hides the toast after three one-second ticks
    private fun startAutoHide() {
        // interval emits 0, 1 and 2 at the 1s, 2s and 3s marks, and take(3) then completes, so
        // onComplete fires about three seconds after the call.
        Observable.interval(1L, TimeUnit.SECONDS).take(3)
            .io().main()
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so that a later toast() call can cancel this countdown.
                    hideDisposable = d
                }

                override fun onNext(t: Long) {

                }

                override fun onError(e: Throwable) {
                }

                // Only the view is hidden here; the text stays set, unlike in hide().
                override fun onComplete() {
                    visibility = View.GONE
                    hideDisposable = null
                }

            })
    }
}
