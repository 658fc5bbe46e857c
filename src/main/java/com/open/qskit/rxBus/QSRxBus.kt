/*
 * Event bus shared across the app. The companion's post pushes any object into one shared relay.
 * Each QSRxBus instance gathers its typed subscriptions and disposes them together, either when
 * its lifecycle reaches onDestroy or when dispose is called.
 */
package com.open.qskit.rxBus

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.open.qskit.extension.io
import com.open.qskit.extension.main

import io.reactivex.disposables.CompositeDisposable

class QSRxBus {

    /**
     * No lifecycle is attached here, so subscriptions last until dispose is called.
     */
    constructor(){
    }

    constructor(fragment: Fragment){
        init(fragment.lifecycle)
    }

    constructor(activity: FragmentActivity){
        init(activity.lifecycle)
    }

    constructor(lifecycle:Lifecycle){
        init(lifecycle)
    }


    companion object {
        /**
         * Every instance shares this relay. A PublishRelay only delivers objects posted after a
         * subscriber joins.
         */
        val mBus: Relay<Any> = PublishRelay.create<Any>().toSerialized()

        fun post(obj: Any) {
            mBus.accept(obj)
        }
    }

    val disposables = CompositeDisposable()

    private fun init(lifecycle: Lifecycle){
            lifecycle.addObserver(object : DefaultLifecycleObserver {

                override fun onDestroy(owner: LifecycleOwner) {
                    dispose()
                }

            })
    }

    /**
     * Only posted objects that are instances of T reach callback. Each call adds one more
     * subscription to disposables.
     */
    inline fun <reified T> toObservable(noinline callback:((t:T)->Unit)){
        disposables.add(mBus.ofType(T::class.java).io().main().subscribe {
            callback.invoke(it)
        })
    }

    /**
     * Once this has run, any later subscription added to disposables is disposed at once.
     */
    fun dispose() {
        disposables.dispose()
    }
}
