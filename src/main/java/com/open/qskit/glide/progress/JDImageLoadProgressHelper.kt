/*
 * Keeps one progress listener per URL string and delivers progress, failure and cancellation to it
 * on the UI thread. A listener is dropped after it sees 100, a failure or a cancel, so each
 * registration receives at most one final event. Adding again for the same URL replaces the
 * earlier listener.
 */
package com.open.qskit.glide.progress

import com.blankj.utilcode.util.ThreadUtils
import java.util.LinkedHashMap

object JDImageLoadProgressHelper {
    /**
     * <k,v> k为url,v为listener
     */
    private val listenerMap: MutableMap<String, JDImageLoadProgressListener> by lazy {
        // A plain LinkedHashMap; the handlers read from it and remove from it on the UI thread.
        LinkedHashMap<String, JDImageLoadProgressListener>()
    }

    /**添加监听*/
    fun addListener(url: String?, listener: JDImageLoadProgressListener?) {
        // Null or empty URLs and null listeners are ignored.
        url?.let {
            if (it.isNotEmpty()) {
                listener?.let { lis ->
                    listenerMap[url] = lis
                }
            }
        }
    }

    /**
     * 移除监听
     */
    private fun removeListener(url: String?) {
        url?.let {
            if (it.isNotEmpty()) {
                listenerMap.remove(it)
            }
        }
    }

    /**
     * 是否有对应url进度监听
     */
    fun hasListener(url: String?): Boolean {
        url?.let {
            if (it.isNotEmpty()) {
                return listenerMap[url] != null
            }
        }
        return false
    }

    /**
     * 处理加载进度
     */
    fun handleLoadProgress(url: String?, progress: Int) {
        url?.let {
            if (it.isNotEmpty()) {
                // The callback and the removal both run on the UI thread, so the listener still
                // gets 100 before it is removed.
                ThreadUtils.runOnUiThread {
                    listenerMap[it]?.onProgress(progress)
                    if (progress == 100) {
                        removeListener(it)
                    }
                }
            }
        }
    }

    fun handleLoadFail(url: String?) {
        // Unlike the other methods, this one does not filter null or empty URLs; removeListener
        // still ignores them.
        ThreadUtils.runOnUiThread {
            listenerMap[url]?.onFail()
            removeListener(url)
        }
    }

    fun handleLoadCancel(url: String?) {
        ThreadUtils.runOnUiThread {
            listenerMap[url]?.onCancel()
            removeListener(url)
        }
    }
}
