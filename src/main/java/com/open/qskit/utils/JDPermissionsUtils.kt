/*
 * Requests runtime permissions through RxPermissions and checks whether a set of permissions is
 * already granted. A request ties its subscription to the activity lifecycle, so the subscription
 * is disposed when the activity is destroyed.
 */
package com.open.qskit.utils

import android.content.Context
import androidx.core.content.PermissionChecker
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object JDPermissionsUtils {
    /**
     * 动态请求权限
     */
    fun requestPermissions(
        context: Context?,
        permissions: Array<String>,
        callback: (hasPermissions: Boolean) -> Unit
    ) {
        if (null == context) return
        // For a null context or one that is not a FragmentActivity, the method returns silently
        // and the callback is never called.
        if (context !is FragmentActivity) return
        val activity: FragmentActivity = context
        var disposable: Disposable? = null
        // Disposing on destroy means the callback cannot fire against a destroyed activity. The
        // observer is added before subscribing so that it is already in place when the Disposable
        // arrives.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                disposable?.dispose()
            }
        })
        RxPermissions(activity)
            .request(*permissions)
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                // RxPermissions.request emits a single combined result, true only when every
                // requested permission is granted.
                override fun onNext(t: Boolean) {
                    callback(t)
                }

                // A failure in the permission stream is reported to the caller as not granted.
                override fun onError(e: Throwable) {
                    callback(false)
                }

                override fun onComplete() {
                }
            })
    }

    fun checkHasPermissions(context: Context?, permissions: Array<String>): Boolean {
        if (null == context) return false
        var hasPermissions = true
        // The loop stops at the first permission that is not granted. A null context gives false,
        // while an empty array gives true.
        for (permission in permissions) {
            if (hasPermissions) {
                hasPermissions = PermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) == PermissionChecker.PERMISSION_GRANTED
            }
            if (!hasPermissions) break
        }
        return hasPermissions
    }
}
