/*
 * Fragment extensions that show QMUI tip dialogs and open or close activities through the host
 * activity or context. All tip dialogs share one file-level weak reference, so a new tip first
 * dismisses the previous one. Success, fail and info tips close themselves after a delay, while
 * loading tips stay until dismissed or replaced.
 */
package com.open.qskit.extension

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ThreadUtils
import com.open.qskit.ui.QSBaseActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.lang.ref.WeakReference

// The tip dialog currently shown by any fragment; a new one replaces it.
private var tipDialog: WeakReference<QMUITipDialog>? = null

fun Fragment.showTipDialog(iconType: Int, title: String?, dismiss: Boolean) {
    dismissTipDialog()
    val dialog = QMUITipDialog.Builder(activity)
        .setIconType(iconType)
        .setTipWord(title)
        .create(false)
    dialog.show()
    // The weak reference keeps this shared field from holding the dialog alive on its own.
    tipDialog = WeakReference(dialog)
    if (dismiss) {
        // After 1000 ms this closes only this dialog, leaving any tip dialog shown
        // later.
        ThreadUtils.runOnUiThreadDelayed({
            dialog.dismiss()
            if (tipDialog?.get() === dialog) tipDialog = null
        }, 1000)
    }
}

/**
 * The field is shared, so this closes a tip shown by any fragment, not only this one.
 */
fun Fragment.dismissTipDialog() {
    tipDialog?.get()?.dismiss()
    tipDialog = null
}

fun Fragment.showTipSuccess(title: String? = null) {
    showTipDialog(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, title, true)
}

fun Fragment.showTipFail(title: String? = null) {
    showTipDialog(QMUITipDialog.Builder.ICON_TYPE_FAIL, title, true)
}

fun Fragment.showTipInfo(title: String? = null) {
    showTipDialog(QMUITipDialog.Builder.ICON_TYPE_INFO, title, true)
}

fun Fragment.showTipLoading(title: String? = null) {
    // Passing false means the loading tip stays until dismissTipDialog runs or another tip
    // replaces it.
    showTipDialog(QMUITipDialog.Builder.ICON_TYPE_LOADING, title, false)
}

fun Fragment.show(cls: Class<out Activity>,
                  type: QSAnimType = QSAnimType.Push,
                  finish: Boolean = false) {
    // Does nothing while the fragment is detached and context is null.
    context?.show(cls, type, finish)
}

fun Fragment.show(intent: Intent,
                  type: QSAnimType = QSAnimType.Push,
                  finish: Boolean = false) {
    activity?.show(intent, type, finish)
}

/**
 * When the host is not a QSBaseActivity nothing launches and the callback is never called.
 */
fun Fragment.showResult(cls: Class<out Activity>,
                        type: QSAnimType = QSAnimType.Push,
                        callback: ActivityResultCallback<ActivityResult>) {
    (activity as? QSBaseActivity)?.showResult(cls, type, callback)
}

fun Fragment.showResult(intent: Intent,
                        type: QSAnimType = QSAnimType.Push,
                        callback: ActivityResultCallback<ActivityResult>) {
    (activity as? QSBaseActivity)?.showResult(intent, type, callback)
}

/**
 * The reified type lets callers write show<SomeActivity>() instead of passing a Class.
 */
inline fun <reified T: Activity> Fragment.show(type: QSAnimType = QSAnimType.Push,
                  finish: Boolean = false) {
    show(T::class.java, type, finish)
}

/**
 * Closes the host activity, passing optional result data; does nothing if detached.
 */
fun Fragment.dismiss(data: Intent? = null) {
    activity?.dismiss(data)
}
