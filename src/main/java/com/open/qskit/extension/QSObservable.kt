/*
 * Provides RxJava 2 helpers that subscribe the upstream on the io scheduler and deliver results on
 * the Android main thread. The task overloads differ only in how the subscriber is given. taskUi
 * sends each start, success and failure event to every callback collected in a UiStateCallbackFun.
 */
package com.open.qskit.extension

import com.open.qskit.mvvm.core.UiStateCallback
import com.open.qskit.mvvm.core.UiStateCallbackFun
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.io(): Observable<T> {
    // subscribeOn nearest the source wins, so an earlier subscribeOn in the chain overrides this
    // one.
    return subscribeOn(Schedulers.io())
}

fun <T> Observable<T>.main(): Observable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.task(observer: Observer<in T>) {
    io()
        .main()
        .subscribe(observer)
}

@JvmName("taskOf")
fun <T> task(observable: Observable<T>, observer: Observer<in T>) = observable.task(observer)

/**
 * Keep the returned Disposable, for example through register, to cancel the work. With no onError
 * given, an error goes to RxJavaPlugins' global error handler.
 */
fun <T> Observable<T>.task(onNext: Consumer<in T>): Disposable {
    return this.io()
        .main()
        .subscribe(onNext)
}

fun <T> Observable<T>.task(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>
): Disposable {
    return this.io()
        .main()
        .subscribe(onNext, onError)
}

fun Disposable.register(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun <T> Observable<T>.taskUi(callbackInit: (UiStateCallbackFun<T>.() -> Unit)): Disposable {
    val callbackFun = UiStateCallbackFun<T>()
    // The builder block runs synchronously before subscribing, so every callback it registers is
    // in place before any event fires.
    callbackInit.invoke(callbackFun)
    return this
        .io()
        .doOnSubscribe {
            callbackFun.callbacks?.forEach { action: UiStateCallback<T> ->
                try {
                    action.onStart()
                } catch (t: Throwable) {
                }
            }
            callbackFun.onStart?.apply {
                try {
                    invoke()
                } catch (t: Throwable) {
                }
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
        .main()
        .subscribe({
            callbackFun.callbacks?.forEach { action: UiStateCallback<T> ->
                try {
                    action.onSuccess(it)
                } catch (t: Throwable) {
                }
            }
            callbackFun.onSuccess?.apply {
                try {
                    invoke(it)
                } catch (t: Throwable) {
                    // This is the only handler whose failure is printed; every other handler's
                    // failure is ignored.
                    t.printStackTrace()
                }
            }
        }) {
            callbackFun.callbacks?.forEach { action: UiStateCallback<T> ->
                try {
                    action.onFail(it)
                } catch (t: Throwable) {
                }
            }

            callbackFun.onFail?.apply {
                try {
                    invoke(it)
                } catch (t: Throwable) {
                }
            }
        }
}
