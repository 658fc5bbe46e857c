/*
 * Shows short or long toasts from text or string resources by handing each message to the
 * showToast or showLongToast extension on a context chosen at call time. That context is the top
 * activity when there is one and the application otherwise. The deprecated overloads that take a
 * duration only choose between the short and long paths.
 */
package com.open.qskit.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.extension.showLongToast
import com.open.qskit.extension.showToast

object QSToastUtil {

    @Deprecated(
        "del",
        ReplaceWith("show"),
    )
    /**
     * Only Toast.LENGTH_SHORT takes the short path; LENGTH_LONG or any other number shows a long
     * toast.
     */
    fun show(msg: Int, duration: Int) {
        if (duration == Toast.LENGTH_SHORT) {
            show(msg)
        } else {
            showLong(msg)
        }
    }

    @Deprecated(
        "del",
        ReplaceWith("show"),
    )
    /**
     * A null String is passed on to the CharSequence? overload unchanged.
     */
    fun show(msg: String?, duration: Int) {
        if (duration == Toast.LENGTH_SHORT) {
            show(msg)
        } else {
            showLong(msg)
        }
    }

    /**
     * Looked up on every call, not cached, so each toast uses whichever activity is on top at that
     * moment.
     */
    private fun getContext(): Context {
        return ActivityUtils.getTopActivity() ?: Utils.getApp()
    }

    fun show(msg: CharSequence?) {
        getContext().showToast(msg)
    }

    /**
     * formatArgs are spread, so the extension receives them as separate varargs rather than one
     * array.
     */
    fun show(msg: CharSequence?, vararg formatArgs: Any) {
        getContext().showToast(msg, *formatArgs)
    }

    fun show(@StringRes resId: Int) {
        getContext().showToast(resId)
    }

    fun show(@StringRes resId: Int, vararg formatArgs: Any) {
        getContext().showToast(resId, *formatArgs)
    }

    fun showLong(msg: CharSequence?) {
        getContext().showLongToast(msg)
    }

    fun showLong(msg: CharSequence?, vararg formatArgs: Any) {
        getContext().showLongToast(msg, *formatArgs)
    }

    fun showLong(@StringRes resId: Int) {
        getContext().showLongToast(resId)
    }

    fun showLong(@StringRes resId: Int, vararg formatArgs: Any) {
        getContext().showLongToast(resId,*formatArgs)
    }
}
