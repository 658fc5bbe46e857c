package com.open.qskit.extension

import android.view.View
import android.view.ViewTreeObserver
import com.qmuiteam.qmui.kotlin.throttleClick

/**
 * Replaces any earlier click listener on this view. wait is handed to throttleClick.
 */
fun View.onClick(wait: Long = 500, block: (v: View) -> Unit) = setOnClickListener(
    throttleClick(
        wait,
        block
    )
)

/**
 * The other three sides keep their current padding. The view is returned so calls can chain.
 */
fun View.setPaddingTop(padding: Int): View {
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
    return this
}

fun View.setPaddingBottom(padding: Int): View {
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
    return this
}

fun View.setPaddingStart(padding: Int): View {
    setPadding(padding, paddingTop, paddingRight, paddingBottom)
    return this
}

fun View.setPaddingEnd(padding: Int): View {
    setPadding(paddingStart, paddingTop, padding, paddingBottom)
    return this
}

/**
 * The listener is added to the window's observer while this view is attached and removed when it
 * is detached, so a recycled or dropped row does not keep running it.
 */
fun View.addOnPreDrawListenerWhileAttached(listener: ViewTreeObserver.OnPreDrawListener) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.viewTreeObserver.addOnPreDrawListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    })
}
