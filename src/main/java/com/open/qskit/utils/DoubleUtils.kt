/*
 * Debounces clicks: a call within 600 ms of the last accepted one returns true and leaves
 * lastClickTime unchanged.
 */
package com.open.qskit.utils

object DoubleUtils{
    private var lastClickTime:Long = 0
    private const val TIME:Long = 600

    fun isFastDoubleClick():Boolean{
        val curTime = System.currentTimeMillis()
        if(curTime - lastClickTime < TIME){
            return true
        }
        lastClickTime = curTime
        return false
    }
}
