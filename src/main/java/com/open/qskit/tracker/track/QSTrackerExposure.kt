/*
 * Collects item exposure records for one lifecycle owner and sends them as a batch. The instance
 * observes the owner's lifecycle: on resume it loads page properties from the screen tracker, and
 * on pause it flushes the records it gathered. Records reach the shared `displays` map in two
 * ways. One is directly by order. The other is through cached views, which are recorded once they
 * are locally visible, either on a posted check or on scroll. Nothing is recorded or reported
 * while `page` is still null, so onResume must run first.
 */
package com.open.qskit.tracker.track

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.LogUtils
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.base.QSTrackerPageHelper
import java.lang.ref.WeakReference

class QSTrackerExposure(private val owner: LifecycleOwner) : LifecycleObserver {

    private var page: Map<String, Any?>? = null
    /**
     * Keys are "$order" on the direct path and Data.getId() on the view path; an existing key
     * blocks a second record until track() swaps the map out.
     */
    private var displays = mutableMapOf<String, Map<String, Any?>>()

    /**
     * One Data per bound view, holding the view weakly; gc() prunes entries whose views were
     * collected.
     */
    private var cacheList = mutableListOf<Data>()
    /**
     * Reused across calls as the output buffer given to getLocalVisibleRect.
     */
    private var rect: Rect? = null

    //上一次垃圾回收时间
    private var lastGcTime = 0L

    init {
        // Registering here makes onResume and onPause run without any call from the owner.
        owner.lifecycle.addObserver(this)
    }

    fun register(scrollView: NestedScrollView) {
        // Every scroll change re-checks all cached views and may run gc().
        scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            checkDisplay()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // A Fragment is looked up through its context; if no tracker is found, `page` keeps its
        // earlier value.
        val tracker = when (owner) {
            is Activity -> QSTracker.findScreenAutoTracker(owner)
            is Fragment -> QSTracker.findScreenAutoTracker(owner.context)
            else -> null
        }
        if (tracker != null) {
            page = QSTrackerPageHelper.getPageProperties(tracker)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        track()
    }

    fun display(order: Int, item: String?, itemType: String? = null, displayType: String? = null) {
        // Calls made before the first onResume are dropped, not queued.
        page ?: return
        if (item.isNullOrBlank()) return
        //如果已经有值直接返回
        if (displays["$order"] != null) return
        // Fallbacks: with itemType and displayType null and page_item_type "x", both item_type and
        // display_type become "x"; with only displayType "d", both become "d".
        val map = mapOf<String, Any?>(
            "order" to order,
            "item" to item,
            "item_type" to (itemType ?: displayType ?: page!!["page_item_type"]),
            "display_type" to (displayType ?: page!!["page_item_type"]),
            "ts" to System.currentTimeMillis()
        )
        displays["$order"] = map
    }

    /**
     * True only for a VISIBLE, attached view with some part on screen.
     */
    fun isLocalVisible(view: View?): Boolean {
        view ?: return false
        if (view.visibility != View.VISIBLE) return false
        if (!view.isAttachedToWindow) return false
        if (rect == null) {
            rect = Rect().also {
                val dm = view.resources.displayMetrics
                it.set(0, 0, dm.widthPixels, dm.heightPixels)
            }
        }
        return view.getLocalVisibleRect(rect)
    }

    fun display(view: View, opsId: String, order: Int, itemId: String?, itemType: String?) {
        //查找数据是否在缓存中，不然则创建数据添加进去
        val data = cacheList.firstOrNull { it.getView() == view } ?: Data(view).also {
            cacheList.add(it)
        }
        //设置数据
        data.setValue(opsId, order, itemId, itemType)
        //检测数据是否曝光
        checkDisplay(data, true)
    }

    /**
     * Sent at once as a one-item list, bypassing `displays`, so repeat calls are not deduplicated.
     */
    fun displayAndReport(opsId: String, order: Int, itemId: String?, itemType: String?) {
        page ?: return
        val data = Data(null)
        data.setValue(opsId, order, itemId, itemType)

        val list = listOf<Map<String, Any?>>(data.toMap())
        QSTracker.track("/lg/et", page!!, "displays", list)
    }

    fun displayAndReportBatch(opsId: String, displays: List<Triple<Int, String, String?>>) {
        page ?: return
        if (displays.isNullOrEmpty()) return
        // Each Triple maps to order, itemId and itemType.
        val list = displays.map { triple ->
            val data = Data(null)
            data.setValue(opsId, triple.first, triple.second, triple.third)
            data.toMap()
        }
        QSTracker.track("/lg/et", page!!, "displays", list)
    }

    /**
     * 主动判断是否发生了曝光
     */
    fun checkDisplay() {
        cacheList.forEach { data ->
            checkDisplay(data, false)
        }
        gc()
    }

    private fun checkDisplay(data: Data, post: Boolean) {
        // Checked again inside the posted block, because another check may record the same id
        // before it runs.
        if (displays["${data.getId()}"] != null) return
        val view = data.getView() ?: return
        if (post) {
            view.post {
                if (displays["${data.getId()}"] != null) return@post
                if (isLocalVisible(view)) {
                    displays["${data.getId()}"] = data.toMap()
                    LogUtils.i("display-post-->" + data.toMap())
                }
            }
        } else {
            if (isLocalVisible(view)) {
                displays["${data.getId()}"] = data.toMap()
                LogUtils.i("display-->" + data.toMap())
            }
        }
    }

    /**
     * 垃圾回收，默认10秒回收一次
     */
    private fun gc() {
        val now = SystemClock.uptimeMillis()
        // Limits pruning to once per 10 seconds of uptime.
        if (now - lastGcTime < 10 * 1000) return
        lastGcTime = now
        cacheList.removeAll { it.getView() == null }
    }

    fun track() {
        page ?: return
        if (displays.isEmpty()) return
        // Swapping in a fresh map clears the sent records, so items seen again after the next
        // resume are reported again.
        val temp = displays
        displays = mutableMapOf()
        //根据key进行排序
        val list = temp.toList().sortedBy { it.first }.map { it.second }
        QSTracker.track("/lg/et", page!!, "displays", list)
    }


    /**
     * One view-bound exposure; the view is held weakly so the cache does not keep it alive.
     */
    private class Data(view: View?) {
        private var opsId: String? = null
        private var order: Int = 0
        private var itemId: String? = null
        private var itemType: String? = null
        /**
         * Stays empty until setValue runs.
         */
        private var id = ""
        private var weakReference: WeakReference<View>?

        init {
            weakReference = view?.let { WeakReference(it) }
        }

        fun getId(): String {
            return id
        }

        fun getView(): View? {
            return weakReference?.get()
        }

        fun setValue(opsId: String, order: Int, itemId: String?, itemType: String?) {
            // For example, opsId "banner", order 2, itemId "abc", itemType null give
            // "banner-2-abc-null".
            id = "$opsId-$order-$itemId-$itemType"
            this.opsId = opsId
            this.order = order
            this.itemId = itemId
            this.itemType = itemType
        }

        fun toMap(): Map<String, Any?> {
            return mapOf(
                "display_type" to opsId,
                "order" to order,
                "item" to itemId,
                "item_type" to itemType,
                "ts" to System.currentTimeMillis()
            )
        }
    }

}
