/*
 * Routes activity results back to callbacks. A companion-level list fans each result out to every
 * registered global listener, while each instance tracks its own pending requests. Both entry
 * points are internal and fire nothing until host code calls them from its result handling.
 */
package com.open.qskit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class QSActivityResultHelper {

    companion object {

        /**
         * Removal goes by list equality, so unregister needs the same lambda instance that was
         * registered.
         */
        private val globalActivityResultCallbacks = mutableListOf<(Activity, Int, Int, Intent?) -> Unit>()

        internal fun onGlobalActivityResult(activity: Activity, requestCode:Int, resultCode: Int, data: Intent?){
            globalActivityResultCallbacks.forEach {
                it.invoke(activity, requestCode, resultCode, data)
            }
        }

        fun registerGlobalActivityResult(callback: ((Activity, Int, Int, Intent?) -> Unit)){
            globalActivityResultCallbacks.add(callback)
        }

        fun unregisterGlobalActivityResult(callback: ((Activity, Int, Int, Intent?) -> Unit)){
            globalActivityResultCallbacks.remove(callback)
        }

    }

    /**
     * Request codes are drawn at random from 65536 up to Int.MAX_VALUE.
     */
    private val requestCodeRange = 65536..Int.MAX_VALUE
    private var startActivityResultCallback: ((Int, Int, Intent?) -> Unit)? = null
    private val startActivityResultCallbacks = mutableMapOf<Int, ((Int, Intent?) -> Unit)>()
    /**
     * Stores one callback that receives the raw request code, then runs start. The next
     * onActivityResult, whatever its code, consumes that callback. A second call before then
     * replaces the first.
     */
    fun startActivityForResult(start:() -> Unit,resultCallback:(Int, Int, Intent?) -> Unit){
        this.startActivityResultCallback = resultCallback
        start.invoke()
    }
    fun startActivityForResult(activity:Activity, activityCls: Class<out Activity>, options:Bundle? = null, resultCallback:(Int, Intent?) -> Unit){
        val intent = Intent(activity, activityCls)
        startActivityForResult(activity, intent, options, resultCallback)
    }
    /**
     * The callback is keyed by a random code and removed when a result with that code arrives.
     */
    fun startActivityForResult(activity:Activity, intent: Intent,  options:Bundle? = null, resultCallback:(Int, Intent?) -> Unit){
        val requestCode = requestCodeRange.random()
        startActivityResultCallbacks[requestCode] = resultCallback
        activity.startActivityForResult(intent, requestCode, options)
    }

    internal fun onActivityResult(requestCode:Int, resultCode: Int, data: Intent?){
        // The single pending callback is cleared after one use. Then the keyed callback for this
        // code, if any, also runs.
        startActivityResultCallback?.invoke(requestCode, resultCode, data)
        startActivityResultCallback = null

        val callback = startActivityResultCallbacks.remove(requestCode)
        callback?.invoke(resultCode, data)
    }

}
