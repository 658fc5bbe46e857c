/*
 * Shows toasts centered on screen with a custom rounded view, and cancels the previously shown
 * toast if it can still be reached. Every public overload on Context, Fragment, Dialog and View
 * turns a literal, a format string or a string resource into text, then calls the private show.
 * That function holds the only shared state, a weak reference to the latest toast. A null context
 * or blank text shows nothing, and the long variants only pass isDelay as true.
 */
package com.open.qskit.extension

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.open.qskit.skin.view.QSSkinButtonView
import java.lang.ref.WeakReference

/**
 * 最近一次显示的toast
 */
private var toastRef: WeakReference<Toast>? = null


/**
 * Builds the toast body with 16dp horizontal and 12dp vertical padding, a corner radius equal to
 * the 16dp value, a translucent light background and translucent dark text.
 */
private fun Context.createToastView(text: CharSequence): View {
    val toastView = QSSkinButtonView(this)
    val px16 = 16.dp2px()
    val px12 = 12.dp2px()
    toastView.setPadding(px16, px12, px16, px12)

    px16.toFloat().apply {
        toastView.setRadius(this)
    }
    toastView.setBackgroundColor(0xE6EEEEEE)
    // 0xDE000000 is above Int.MAX_VALUE, so Kotlin reads it as a Long, and toInt keeps the same 32
    // bits as the ARGB color.
    toastView.setTextColor(0xDE000000.toInt())
    toastView.text = text
    return toastView
}


private fun Context.show(text: CharSequence?, isDelay: Boolean = false) {
    // Returns before cancelling, so a null or blank message leaves any toast already on screen in
    // place.
    if (text.isNullOrBlank()) return
    toastRef?.get()?.cancel()
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.view = this.createToastView(text)
    toast.duration = if (isDelay) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    toast.show()
    // Stored weakly so this top-level field does not keep the toast, or the Context behind it,
    // from being collected; if it has been collected, the next call cancels nothing.
    toastRef = WeakReference(toast)
}

fun Context?.showToast(text: CharSequence?) {
    this ?: return
    show(text)
}

fun Context?.showToast(text: CharSequence?, vararg formatArgs: Any?) {
    this ?: return
    // A null text stays null and show then drops it; a format specifier with no matching argument
    // makes String.format throw.
    show(text?.toString()?.run { String.format(this, *formatArgs) })
}


fun Context?.showToast(resId: Int) {
    this ?: return
    // getText keeps any styling spans in the resource, while the formatted variant below goes
    // through getString and yields a plain String.
    show(getText(resId))
}

fun Context?.showToast(resId: Int, vararg formatArgs: Any?) {
    this ?: return
    show(getString(resId, *formatArgs))
}

fun Context?.showLongToast(text: CharSequence?) {
    this ?: return
    show(text, true)
}

fun Context?.showLongToast(text: CharSequence?, vararg formatArgs: Any?) {
    this ?: return
    show(text?.toString()?.run { String.format(this, *formatArgs) }, true)
}


fun Context?.showLongToast(resId: Int) {
    this ?: return
    show(getText(resId), true)
}

fun Context?.showLongToast(resId: Int, vararg formatArgs: Any?) {
    this ?: return
    show(getString(resId, *formatArgs), true)
}

/**
 * The Fragment's context is null while it is not attached, and the nullable Context receiver then
 * turns the call into a no-op.
 */
fun Fragment.showToast(text: CharSequence?) {
    context.showToast(text)
}

fun Fragment.showToast(text: CharSequence?, vararg formatArgs: Any?) {
    context.showToast(text, *formatArgs)
}


fun Fragment.showToast(resId: Int) {
    context.showToast(resId)
}

fun Fragment.showToast(resId: Int, vararg formatArgs: Any?) {
    context.showToast(resId, *formatArgs)
}

fun Fragment.showLongToast(text: CharSequence?) {
    context.showLongToast(text)
}

fun Fragment.showLongToast(text: CharSequence?, vararg formatArgs: Any?) {
    context.showLongToast(text, *formatArgs)
}


fun Fragment.showLongToast(resId: Int) {
    context.showLongToast(resId)
}

fun Fragment.showLongToast(resId: Int, vararg formatArgs: Any?) {
    context.showLongToast(resId, *formatArgs)
}

fun Dialog.showToast(text: CharSequence?) {
    context.showToast(text)
}

fun Dialog.showToast(text: CharSequence?, vararg formatArgs: Any?) {
    context.showToast(text, *formatArgs)
}


fun Dialog.showToast(resId: Int) {
    context.showToast(resId)
}

fun Dialog.showToast(resId: Int, vararg formatArgs: Any?) {
    context.showToast(resId, *formatArgs)
}

fun Dialog.showLongToast(text: CharSequence?) {
    context.showLongToast(text)
}

fun Dialog.showLongToast(text: CharSequence?, vararg formatArgs: Any?) {
    context.showLongToast(text, *formatArgs)
}


fun Dialog.showLongToast(resId: Int) {
    context.showLongToast(resId)
}

fun Dialog.showLongToast(resId: Int, vararg formatArgs: Any?) {
    context.showLongToast(resId, *formatArgs)
}


fun View.showToast(text: CharSequence?) {
    context.showToast(text)
}

fun View.showToast(text: CharSequence?, vararg formatArgs: Any?) {
    context.showToast(text, *formatArgs)
}


fun View.showToast(resId: Int) {
    context.showToast(resId)
}

fun View.showToast(resId: Int, vararg formatArgs: Any?) {
    context.showToast(resId, *formatArgs)
}

fun View.showLongToast(text: CharSequence?) {
    context.showLongToast(text)
}

fun View.showLongToast(text: CharSequence?, vararg formatArgs: Any?) {
    context.showLongToast(text, *formatArgs)
}


fun View.showLongToast(resId: Int) {
    context.showLongToast(resId)
}

fun View.showLongToast(resId: Int, vararg formatArgs: Any?) {
    context.showLongToast(resId, *formatArgs)
}
