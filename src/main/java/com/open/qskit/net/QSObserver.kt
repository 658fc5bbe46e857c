/*
 * An RxJava Observer that is also its own Disposable, keeping the upstream subscription in an
 * AtomicReference. When subscribed it runs onStart and then shows a loading state on whichever
 * container the constructor received: an activity, a fragment or a QMUIEmptyView. onNext hides
 * that state and passes the value to onResponse. onError turns the throwable into a user-facing
 * message, shows it, and passes an ApiException to onFail. Both paths then call dispose, which
 * cancels upstream and nulls every container field, so any later callback shows no loading or
 * error UI.
 */
package com.open.qskit.net

import android.app.Activity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.StringUtils
import com.open.qskit.R
import com.open.qskit.extension.dismissTipDialog
import com.open.qskit.extension.showTipFail
import com.open.qskit.extension.showTipLoading
import com.qmuiteam.qmui.widget.QMUIEmptyView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.util.EndConsumerHelper
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicReference

@Suppress("MemberVisibilityCanBePrivate")
abstract class QSObserver<T : Any> : Observer<T>, Disposable {

    /**
     * Holds the upstream Disposable; isDisposed compares it with the DISPOSED sentinel that
     * DisposableHelper.dispose stores.
     */
    private val disposable = AtomicReference<Disposable>()

    /**
     * Each constructor sets at most one of activity, fragment or view. The other two stay null, so
     * their safe calls in the callbacks do nothing.
     */
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var loading: String? = null

    private var view: QMUIEmptyView? = null

    /**
     * 构造器
     *
     * @param activity 弹窗容器
     * @param loading  载入提示文本
     */
    constructor(activity: Activity, loading: String) {
        this.activity = activity
        this.loading = loading
    }

    /**
     * 构造器
     *
     * @param fragment 弹窗容器
     * @param loading  载入提示文本
     */
    constructor(fragment: Fragment, loading: String) {
        this.fragment = fragment
        this.loading = loading
    }

    constructor(view: QMUIEmptyView, loading: String) {
        this.view = view
        this.loading = loading
    }

    /**
     * With no container and no loading text, the observer shows no UI and only calls the
     * callbacks.
     */
    constructor()

    override fun isDisposed(): Boolean {
        return disposable.get() === DisposableHelper.DISPOSED
    }

    /**
     * Disposing also drops the references to the activity, fragment and view, so the observer
     * holds no UI objects once a result has been handled.
     */
    override fun dispose() {
        DisposableHelper.dispose(disposable)

        this.loading = null
        this.activity = null
        this.fragment = null
        this.view = null
    }

    final override fun onSubscribe(d: Disposable) {
        // setOnce accepts only the first Disposable. If a second subscription arrives, it is
        // disposed and reported, and the loading UI is not shown again.
        if (EndConsumerHelper.setOnce(disposable, d, javaClass)) {
            // onStart runs before any loading tip appears, so a subclass can prepare state first.
            onStart()

            fragment?.showTipLoading(loading)
            activity?.showTipLoading(loading)

            // The empty view is switched to loading mode, titled with the loading text, and then
            // made visible.
            view?.let {
                it.setLoadingShowing(true)
            }

            view?.let {
                it.setTitleText(loading)
            }

            view?.let {
                it.show()
            }
        }
    }

    /**
     * final: subclasses receive data through onResponse, after the loading UI has been hidden.
     */
    final override fun onNext(data: T) {
        fragment?.dismissTipDialog()
        activity?.dismissTipDialog()
        view?.hide()
        onResponse(data)
        // Disposing after the first item makes the observer handle one response per subscription.
        dispose()
    }

    final override fun onError(e: Throwable) {
        // By default the message comes from a string resource. For example, DNS failing while
        // offline raises UnknownHostException, and a refused connection raises ConnectException;
        // both give the network-settings message instead.
        var message = StringUtils.getString(R.string.qs_api_error)
        if (e is ConnectException || e is UnknownHostException) {
            message = "网络异常，请检查网络设置"
        }
        // The ApiException carries the user-facing message, and the original throwable stays
        // reachable as its cause.
        val error = ApiException(message, e)
        fragment?.showTipFail(message)
        activity?.showTipFail(message)

        // The empty view is not hidden on error. It stays visible with the message as its title
        // and the loading spinner off.
        view?.setTitleText(message)
        view?.setLoadingShowing(false)
        onFail(error)
        dispose()
    }

    open fun onStart() {}

    /**
     * 响应成功/不一定是数据
     */
    abstract fun onResponse(response: T)

    /**
     * 响应异常/不一定是网络错误
     */
    abstract fun onFail(error: Throwable)

    /**
     * Completion does nothing here; UI cleanup happens only in onNext and onError.
     */
    final override fun onComplete() {}

    /**
     * Wraps the shown message together with the original failure for onFail.
     */
    class ApiException(message: String, throwable: Throwable) : Exception(message, throwable)

}
