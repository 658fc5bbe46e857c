/*
 * Lets the host app supply the OAID asynchronously through a callback, with null when none.
 */
package com.open.qskit.tracker

abstract class QSOaidProvider {

    /**
     * 获取oaid，通过 [callback] 返回结果，获取不到时传null
     */
    abstract fun getOaid(callback: ((String?) -> Unit)?)

}
