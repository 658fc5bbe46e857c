/*
 * Routes each JDResponse that QSObserver delivers. The response is stored first, then a successful
 * one goes to onSuccess with its data and any other goes to onFail as a JDResponseException
 * carrying its code and message.
 */
package com.valneno.smileback.net

import android.app.Activity
import androidx.fragment.app.Fragment
import com.open.qskit.net.QSObserver
import com.qmuiteam.qmui.widget.QMUIEmptyView

@Deprecated(message = "del")
abstract class JDObserver<T : Any?> : QSObserver<JDResponse<T>> {

    constructor() : super()

    constructor(activity: Activity, loading: String) : super(activity, loading)

    constructor(fragment: Fragment, loading: String) : super(fragment, loading)

    constructor(view: QMUIEmptyView, loading: String) : super(view, loading)

    /**
     * Null until the first response arrives.
     */
    var response: JDResponse<T>? = null

    /**
     * Final, so subclasses handle results only through onSuccess and onFail.
     */
    final override fun onResponse(response: JDResponse<T>) {
        this.response = response
        if (response.success) {
            onSuccess(response.data)
        } else {
            onFail(JDResponseException(response.code, response.message))
        }
    }

    abstract fun onSuccess(data: T?)

}
