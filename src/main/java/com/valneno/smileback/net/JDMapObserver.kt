/*
 * Adapts QSObserver so that subclasses implement onSuccess instead of onResponse. Each constructor
 * passes its activity, empty view or fragment and its loading text straight to the base class.
 */
package com.valneno.smileback.net

import android.app.Activity
import androidx.fragment.app.Fragment
import com.open.qskit.net.QSObserver
import com.qmuiteam.qmui.widget.QMUIEmptyView

abstract class JDMapObserver<T : Any> : QSObserver<T> {

    constructor() : super()

    constructor(activity: Activity, loading: String) : super(activity, loading)

    constructor(view: QMUIEmptyView, loading: String) : super(view, loading)

    constructor(fragment: Fragment, loading: String) : super(fragment, loading)

    abstract fun onSuccess(data: T)

    /**
     * Final, so subclasses cannot override this method and must handle responses in onSuccess.
     */
    final override fun onResponse(response: T) {
        onSuccess(response)
    }
}
