/*
 * Fetches the OAID once from an optional provider and passes the result to every caller that asked
 * while the fetch was running. queryOaid queues the callback and starts a single fetch. The
 * provider's reply stores the value, marks it as fetched and drains the queue. After that, or when
 * there is no provider at all, callbacks run at once with the cached value, which may be null.
 */
package com.open.qskit.tracker

internal class QSOaidHelper(val provider: QSOaidProvider?) {

    private val callbacks: MutableList<(String?) -> Unit> by lazy { ArrayList() }
    /**
     * Stays true from the start of a fetch until the provider replies, so overlapping queries only
     * queue and do not start a second fetch.
     */
    private var onGetting: Boolean = false

    var hasGetOaid: Boolean = false
    var oaid: String? = null

    fun queryOaid(callback: (String?) -> Unit) {

        if (!hasGetOaid && provider != null) {

            // 加入到回调
            callbacks.add(callback)

            // 判断是否正在获取oaid
            if (!onGetting) {
                // 获取oaid
                invokeGetOaid()
            }

        } else {

            // 回调，可能为空
            callback(oaid)

        }

    }

    private fun invokeGetOaid() {

        onGetting = true

        provider?.getOaid { oaid ->

            try {
                this.oaid = oaid
                hasGetOaid = true
                onGetting = false
                // 逐个回调
                for (index in callbacks.indices) {
                    if (index < callbacks.size) {
                        // If one callback throws, its stack trace is printed and the loop goes on
                        // with the remaining callbacks.
                        try {
                            callbacks[index].invoke(this.oaid)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // 清除所有事件
                callbacks.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

}
