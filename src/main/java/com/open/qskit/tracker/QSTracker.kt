/*
 * Builds analytics events as JSON maps and hands them to QSTrackerService, adding device, app,
 * session, network and location fields. init must run first. It stores the hosts and debug flag,
 * registers activity lifecycle callbacks, starts the location lookup and starts the OAID fetch.
 * Until then, track returns at once. Each track call builds its map from a timestamp, the common
 * fields and the event payload, and waits for the OAID fetch when it is still pending. The object
 * also finds the screen tracker for an Activity or its resumed fragments, keeps UTM parameters
 * from opened links, holds a rolling history of operation ids, and prefixes relative urls with the
 * url host.
 */
package com.open.qskit.tracker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApp
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerByChildFragment
import com.open.qskit.tracker.base.QSTrackerActivityLifecycleCallbacks
import com.open.qskit.tracker.base.QSTrackerPageHelper
import com.open.qskit.tracker.data.QSTrackerLocationData
import com.open.qskit.tracker.service.QSTrackerService
import com.open.qskit.tracker.utils.QSTrackerLocationUtil
import com.open.qskit.tracker.utils.QSTrackerNetworkUtil
import com.open.qskit.tracker.utils.QSTrackerResUtil
import com.open.qskit.tracker.utils.QSTrackerScreenUtil
import com.open.qskit.utils.NetworkUtil
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread

/**
 * 埋点
 */
object QSTracker {

    /**
     * Built on first use and never rebuilt, so product_id keeps the debug value read at that
     * moment. The cached a_oaid is overridden later by trackCommon.
     */
    private val commonCacheProperties: Map<String, String?> by lazy { initCommonCacheProperties() }
    private var init = false        // 是否初始化
    private var debug = false
    private val commonUserProperties = mutableMapOf<String, Any?>()
    private var oaidHepler: QSOaidHelper? = null
    private var locationData: QSTrackerLocationData? = null
    private var opsList: MutableList<String>? = null
    internal var serviceHost: String = ""
    private var urlHost: String = ""
    /**
     * trackCommon compares this value with today's day of year. Since DAY_OF_YEAR starts at 1, the
     * initial 0 never matches.
     */
    internal var trackReportSuccessDay: Int = 0

    var linkUtmMap: Map<String, String?>? = null
        private set


    var uaListener: (() -> String)? = null

    private fun initCommonCacheProperties(): Map<String, String?> {

        val temp = mutableMapOf<String, String?>()

        // 客户端类型
        temp["ct"] = "Android"
        // 用户渠道
        temp["ch"] = QSApp.channel
        // 设备品牌
        temp["br"] = Build.MANUFACTURER
        // 设备型号
        temp["md"] = Build.MODEL
        // 系统版本
        temp["os"] = Build.VERSION.RELEASE
        // 设备码唯一标识
        temp["mid"] = DeviceUtils.getUniqueDeviceId()
        // 屏幕宽高
        val screenSize = QSTrackerScreenUtil.getScreenSize()
        temp["hw"] = "${screenSize[1]}*${screenSize[0]}"
        // 本地语言环境
        val locale = Locale.getDefault()
        temp["l"] = locale.language
        // 地区
        temp["ar"] = locale.country
        // app版本
        temp["vc"] = AppUtils.getAppVersionName()
        // 版本号
        temp["sv"] = "3.0.0"
        // 产品Id
        temp["product_id"] = if (debug) "1" else "2"
        // 应用名称
        temp["p_an"] = AppUtils.getAppName()
        // 应用包名
        temp["p_ai"] = AppUtils.getAppPackageName()
        // Android ID
        temp["a_aid"] = DeviceUtils.getAndroidID()
        // oaid
        temp["a_oaid"] = oaidHepler?.oaid
        // ua
        temp["ua"] = System.getProperty("http.agent")

        return temp
    }

    /**
     * 初始化
     */
    fun init(serviceHost: String, urlHost: String, debug: Boolean, oaidProvider: QSOaidProvider?) {
        // Every call replaces the hosts, the flag and the OAID helper, and registers one more
        // lifecycle callbacks instance.
        QSTracker.serviceHost = serviceHost
        QSTracker.urlHost = urlHost
        QSTracker.debug = debug
        QSTracker.oaidHepler = QSOaidHelper(oaidProvider)
        Utils.getApp().registerActivityLifecycleCallbacks(QSTrackerActivityLifecycleCallbacks())
        init = true

        checkInitLocation()

        // 提前初始化OAID
        oaidHepler?.queryOaid {}

    }

    /**
     * Runs only when QSTrackerLocationUtil reports permission. The lookup runs on a new thread and
     * sets locationData only when a last known location exists, so events built before that carry
     * no la or ln.
     */
    private fun checkInitLocation() {
        // 有定位权限时在子线程获取最后已知位置
        if (QSTrackerLocationUtil.checkHasPermission(Utils.getApp())) {
            thread {
                QSTrackerLocationUtil.getLastKnownLocation()?.let {
                    locationData = QSTrackerLocationData(it.latitude, it.longitude)
                }
            }
        }
    }

    /**
     * 添加公共属性
     */
    fun addCommonProperty(key: String, value: Any?) {
        commonUserProperties[key] = value
    }

    /**
     * 删除公共属性
     */
    fun removeCommonProperty(key: String) {
        commonUserProperties.remove(key)
    }

    /**
     * 是否启用统计
     */
    fun isEnableTracker(): Boolean = init && serviceHost.isNotBlank()

    /**
     * 公共数据字段
     */
    private fun trackMap(): MutableMap<String, Any?> {
        val temp: MutableMap<String, Any?> = mutableMapOf()

        // 时间
        temp["ts"] = System.currentTimeMillis()
        // 公共字段
        temp["common"] = trackCommon()

        return temp
    }


    /**
     * 公共字段
     * 放入 [trackMap] 的 common 字段中
     */
    internal fun trackCommon(): MutableMap<String, Any?> {

        // Order matters: cached fields first, then session, dark mode, network, ip and time zone,
        // then location and the current OAID. Device ids are removed next, and user properties go
        // in last, so they override any key, including the removed ones.
        val temp: MutableMap<String, Any?> = mutableMapOf()

        temp.putAll(commonCacheProperties)
        // 会话
        temp["sid"] = QSTrackerPageHelper.getSession().session
        // 黑暗模式 D 是， L否
        temp["dm"] = if (QSTrackerResUtil.isDarkMode()) "D" else "L"
        // 设备网络信息
        temp["nw"] = QSTrackerNetworkUtil.networkType()
        // ip
        temp["ip"] = NetworkUtil.getIPAddress(true)
        // 时区
        temp["tz"] = TimeZone.getDefault().id
        locationData?.also {
            // 经纬度
            temp["la"] = it.latitude
            temp["ln"] = it.longitude
        }
        // oaid
        oaidHepler?.apply {
            oaid?.apply {
                temp["a_oaid"] = this
            }
        }

        // 如果已经上报成功了，清除备用标识
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == trackReportSuccessDay) {
            // Only the day of year is compared. When it equals trackReportSuccessDay, both Android
            // ID and OAID are left out of the common fields.
            temp.remove("a_aid")
            temp.remove("a_oaid")
        }

        // 自定义
        temp.putAll(commonUserProperties)

        return temp
    }

    /**
     * 开始统计，会生成 json map 上报给后台
     * @param path 统计路径, localPath ot absoluteUrl
     * @param eventName 事件名称
     * @param data 事件数据
     */
    fun track(path: String, eventName: String, data: Any) {

        // Returns silently before init or when serviceHost is blank.
        if (!isEnableTracker()) {
            return
        }

        // The map is built inside this block, so an event that waits for the OAID gets its
        // timestamp and common fields from when it is sent, not from when track was called.
        val function = {
            val map = trackMap()
            map[eventName] = data
            // 上报
            QSTrackerService.report(path, json = GsonUtils.toJson(map))
        }

        // 还未获取oaid，等待获取完成后再上报
        if (oaidHepler?.hasGetOaid == false) {
            // hasGetOaid is false while a fetch is pending, and also forever when there is no
            // provider. In that second case, queryOaid runs the block at once.
            oaidHepler?.queryOaid {
                function()
            }
        } else {
            // 已经获取oaid，直接执行
            function()
        }

    }

    /**
     * 开始统计，会生成 json map 上报给后台
     * @param path 统计路径
     * @param page 当前页面信息
     * @param eventName 事件名称
     * @param data 事件数据
     */
    fun track(path: String, page: Any, eventName: String, data: Any) {

        if (!isEnableTracker()) {
            return
        }

        // Works like the other overload but also puts the page object under "page". An eventName
        // of "page", "ts" or "common" overwrites that key.
        val function = {
            val map = trackMap()
            // 页面
            map["page"] = page
            map[eventName] = data
            // 上报
            QSTrackerService.report(path, json = GsonUtils.toJson(map))
        }

        // 还未获取oaid，等待获取完成后再上报
        if (oaidHepler?.hasGetOaid == false) {
            oaidHepler?.queryOaid {
                function()
            }
        } else {
            // 已经获取oaid，直接执行
            function()
        }

    }

    /**
     * An explicit tracker always wins. Otherwise the context is unwrapped one level. An Activity
     * marked QSScreenAutoTrackerByChildFragment is searched through its top-level fragments, and
     * the first one that yields a tracker is returned. Any other Activity is returned only if it
     * is itself a QSScreenAutoTracker. In every other case the result is null.
     */
    fun findScreenAutoTracker(
        context: Context?,
        tracker: QSScreenAutoTracker? = null,
    ): QSScreenAutoTracker? {

        // 已指定tracker直接返回，否则自己寻找
        if (tracker != null) {
            return tracker
        }

        // context 可能不为Activity
        val ctx = if (context !is Activity && context is ContextWrapper) {
            // 拿到真实的 activity
            context.baseContext
        } else {
            context
        }

        // The child-fragment check comes first, so an Activity that implements both interfaces is
        // searched and never returned itself. If it is not a FragmentActivity, nothing is found.
        if (ctx is QSScreenAutoTrackerByChildFragment) {
            (ctx as? FragmentActivity)?.apply {

                // 找child fragment
                supportFragmentManager.fragments.forEach {

                    var result = findScreenAutoTracker(it)

                    // 找到符合条件的tracker
                    if (result != null) {
                        return result
                    }

                }
            }
        } else if (ctx is QSScreenAutoTracker) {
            return ctx
        }

        return null
    }

    /**
     * A fragment that is not resumed gives null. A child-fragment container looks only one level
     * down and returns its first resumed child that is a QSScreenAutoTracker. Grandchildren are
     * not searched, and the container is not returned even if it implements QSScreenAutoTracker.
     */
    private fun findScreenAutoTracker(fragment: Fragment): QSScreenAutoTracker? {

        if (!fragment.isResumed) {
            return null
        }

        // 子fragment
        if (fragment is QSScreenAutoTrackerByChildFragment) {

            fragment.childFragmentManager.fragments.forEach {

                // 不是resumed状态
                if (!it.isResumed) {
                    return@forEach
                }

                // 类型为 QSScreenAutoTracker 才自动埋点
                if (it is QSScreenAutoTracker) {
                    return it
                }

            }

            // 在本身自己去寻找
        } else if (fragment is QSScreenAutoTracker) {
            // 类型为 QSScreenAutoTracker 才自动埋点
            return fragment
        }

        return null
    }

    /**
     * An opaque URI such as mailto:x is ignored and leaves linkUtmMap unchanged. Otherwise all
     * five utm keys are read, with a missing key stored as "". Example: ?utm_source=ad gives
     * utm_source "ad" and "" for the other four. linkUtmMap becomes that map when any value is
     * non-blank, and null otherwise, so a link with no UTM clears the earlier values.
     */
    fun putLinkUrl(uri: Uri) {
        // 不能是不透明路径
        if (uri.isOpaque) {
            return
        }

        // 获取所有track字段
        val map = mapOf(
            "utm_source" to (uri.getQueryParameter("utm_source") ?: ""),
            "utm_medium" to (uri.getQueryParameter("utm_medium") ?: ""),
            "utm_campaign" to (uri.getQueryParameter("utm_campaign") ?: ""),
            "utm_content" to (uri.getQueryParameter("utm_content") ?: ""),
            "utm_term" to (uri.getQueryParameter("utm_term") ?: ""),
        )

        linkUtmMap = map.values.find { it.isNotBlank() }?.let {
            map
        }
    }

    /**
     * When linkUtmMap is set, returns a new map: the entries of utm, then the five link keys on
     * top, empty ones included. Example: utm {utm_source "a", x "b"} with a link source of "ad"
     * gives utm_source "ad", x "b", and "" for the other four keys. When linkUtmMap is null, utm
     * is returned as given.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : String?> replaceUtmMap(utm: Map<String, V>?): Map<String, V>? {

        linkUtmMap?.apply {

            // 重写 arg
            return mutableMapOf<String, V>().also {

                // 传递过来的
                utm?.apply {
                    it.putAll(this)
                }

                // link优先
                it.putAll(this as Map<String, V>)
            }

        }

        // 原样返回
        return utm
    }

    /**
     * 操作历史
     * maxCount 50
     */
    internal fun appendOpsId(opsId: String) {

        // The list is created on first use. Once it holds 50 entries, the oldest is removed before
        // the new one is added, so the list never holds more than 50.
        if (opsList == null) {
            opsList = mutableListOf()
        }

        opsList?.apply {
            if (this.size == 50) {
                removeAt(0)
            }
            add(opsId)
        }

    }

    /**
     * Ids are joined with "|". The result is "" when nothing was added or after clearOpsList.
     */
    fun getOpsList(): String = opsList?.joinToString("|") ?: ""

    fun clearOpsList() {
        opsList = null
    }

    /**
     * Null or blank urls, and any url starting with "http", are returned unchanged. Otherwise a
     * leading "/" is ensured and urlHost is prefixed without one trailing slash. Example: urlHost
     * "h/" and url "a" give "h/a". With an empty urlHost, the result is "/a".
     */
    fun appendUrlHost(url: String?): String? {

        if (url.isNullOrBlank()) {
            return url
        }

        if (url.startsWith("http")) {
            return url
        }

        val temp = StringBuilder(url)

        // 补 /
        if (!temp.startsWith("/")) {
            temp.insert(0, "/")
        }

        urlHost.let {
            if (it.endsWith("/")) {
                it.substring(0, it.length - 1)
            } else {
                it
            }
        }.apply {
            temp.insert(0, this)
        }

        return temp.toString()
    }

}
