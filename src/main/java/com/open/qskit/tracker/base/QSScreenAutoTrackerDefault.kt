/*
 * Builds the page-view property map for a tracked Activity or Fragment, and a JSON payload for
 * page-browse events. initTrackPageProperties fills ids and names, then picks a URL from the
 * router extra or getTrackPageUrl. It adds the global UTM parameters when the URL has no
 * jdxl_utm_source. It then expands the URL from QSTracker.appendUrlHost into path, query and UTM
 * fields. getSensorsTrackProperties reads that map, plus QSTrackerPageHelper.lastPageProperties as
 * the previous page. openSensorsAutoPageBrowser saves extra data in the page's dataStore and
 * triggers a one-time page-browse track; when auto browsing is off, that data is merged into the
 * JSON.
 */
package com.open.qskit.tracker.base

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.data.QSUtmData
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSBaseFragment
import com.open.qskit.ui.QSDataStoreProvider
import org.json.JSONObject

/**
 * dataStore key for the extra map passed to openSensorsAutoPageBrowser and later merged by
 * getSensorsTrackProperties.
 */
private const val KEY_SENSORS_PAGE_BROWSER_DATA = "sensors_page_browser_data"

@Deprecated(message = "为了使项目内统一，先使用QSScreenAutoTrackerDefault2")
interface QSScreenAutoTrackerDefault: QSScreenAutoTracker {

    /** 当前页面ID。 */
    fun getTrackPageId(): String

    /** 当前页面类型：例如 Fragment、Activity、Dialog、BottomSheetDialog 或 comm_* 等复用结构。 */
    fun getTrackPageItemType(): String

    /** 当前的页面名称，例如：发现，首页 */
    fun getTrackPageName(): String

    /** 当前页面所关联的对象Id。例如：商品ID、文章ID */
    fun getTrackPageItemId(): String? {
        return null
    }

    /** 当前页面Url。 */
    fun getTrackPageUrl(): String

    /** 当前页面路由Url。例如：rounter://app/search_route */
    fun getTrackRouterUrl(): String? {
        // A Fragment reads its host Activity's intent and yields null while detached.
        return if (this is Activity) {
            intent.getStringExtra(QSRouters.KEY_RAW_URL)
        } else if (this is Fragment) {
            activity?.let { it.intent.getStringExtra(QSRouters.KEY_RAW_URL) }
        } else {
            null
        }
    }

    /** 当前页面来源：例如：click 点击事件、onCreate 生命周期、push 远程推送（包含点击）、dispatcher 页面分发 等 */
    fun getTrackSourceType(): String {
        // Falls back to "click" when there is no "source_type" extra or the Fragment has no
        // Activity.
        return if (this is Activity) {
            intent?.getStringExtra("source_type") ?: "click"
        } else if (this is Fragment) {
            activity?.intent?.getStringExtra("source_type") ?: "click"
        } else {
            "click"
        }
    }

    /** 当前页面的标题，默认使用页面名称 */
    fun getTrackPageTitle(): String {
        // A non-blank Activity or QSBaseFragment title wins; a blank title such as "" falls
        // through to getTrackPageName().
        if (this is Activity) {
            val title = title
            if (!title.isNullOrBlank()) {
                return title.toString()
            }
        } else if (this is QSBaseFragment) {
            val title = title
            if (!title.isNullOrBlank()) {
                return title
            }
        }
        return getTrackPageName()
    }


    override fun initTrackPageProperties(properties: MutableMap<String, Any?>) {

        properties["page_id"] = getTrackPageId()
        properties["page_item_type"] = getTrackPageItemType()
        properties["page_item_id"] = this.getTrackPageItemId()
        properties["source_type"] = this.getTrackSourceType()
        properties["title"] = this.getTrackPageTitle()
        properties["page_name"] = this.getTrackPageName()

        val routerUrl = this.getTrackRouterUrl()
        // A non-blank router URL takes priority over getTrackPageUrl.
        val url = if (routerUrl.isNullOrBlank()) {
            this.getTrackPageUrl()
        } else {
            routerUrl
        }
        var uri = Uri.parse(url)
        val param = QSUtmData.utmMap
        // Global UTM values are added only when the URL lacks a non-empty jdxl_utm_source, so a
        // URL that already has one keeps its own values. Each entry replaces any parameter with
        // the same key, and a null value becomes "".
        if (!param.isNullOrEmpty()) {
            val queryParameterNames = uri.queryParameterNames
            val jdxlSource = uri.getQueryParameter("jdxl_utm_source")
            if ((queryParameterNames?.contains("jdxl_utm_source") == false || jdxlSource.isNullOrEmpty())) {
                QSUtmData.utmMap?.forEach { entry ->
                    val key = entry.key
                    val value =  entry.value ?: ""
                    uri = replaceQueryParam(uri, key, value)
                }
            }
        }

        // When appendUrlHost returns null or blank, none of the url, url_path or UTM keys are set.
        val newUrl = QSTracker.appendUrlHost(uri.toString())
        if (newUrl?.isNotBlank() == true) {
            val newUri = Uri.parse(newUrl)
            properties["url"] = newUrl
            properties["url_path"] = newUri.path
            val query = newUri.query
            // UTM keys are read only when a query exists; absent parameters are stored as null.
            if (!query.isNullOrBlank()) {
                properties["url_query"] = query
                properties["utm_source"] = newUri.getQueryParameter("utm_source")
                properties["utm_medium"] = newUri.getQueryParameter("utm_medium")
                properties["utm_campaign"] = newUri.getQueryParameter("utm_campaign")
                properties["utm_content"] = newUri.getQueryParameter("utm_content")
                properties["utm_term"] = newUri.getQueryParameter("utm_term")
                properties["jdxl_utm_source"] = newUri.getQueryParameter("jdxl_utm_source")
                properties["jdxl_utm_medium"] = newUri.getQueryParameter("jdxl_utm_medium")
                properties["jdxl_utm_campaign"] = newUri.getQueryParameter("jdxl_utm_campaign")
                properties["jdxl_utm_content"] = newUri.getQueryParameter("jdxl_utm_content")
                properties["jdxl_utm_term"] = newUri.getQueryParameter("jdxl_utm_term")
            }

            // A non-null QSTracker.linkUtmMap overrides the five utm_* values from the query, even
            // with its null entries; jdxl_utm_* keep the query values.
            QSTracker.linkUtmMap?.let {
                properties["utm_source"] = it["utm_source"]
                properties["utm_medium"] = it["utm_medium"]
                properties["utm_campaign"] = it["utm_campaign"]
                properties["utm_content"] = it["utm_content"]
                properties["utm_term"] = it["utm_term"]
            }
        }
    }

    /**
     * Rebuilds the query without paramName and appends paramName with the new value at the end.
     * For example, "?b=2&a=1" with b set to 3 gives "?a=1&b=3". getQueryParameter returns only the
     * first value, so a repeated "a=1&a=2" collapses to "a=1".
     */
    private fun replaceQueryParam(uri: Uri, paramName: String?, paramValue: String?): Uri {
        val builder = uri.buildUpon().clearQuery()
        val names = uri.queryParameterNames
        for (name in names) {
            if (name != paramName) {
                val value = uri.getQueryParameter(name)
                if (value != null) {
                    builder.appendQueryParameter(name, value)
                }
            }
        }
        // 添加新的参数
        builder.appendQueryParameter(paramName, paramValue)
        return builder.build()
    }

    /**
     * Renames page properties to the event's field names. org.json removes a key when put receives
     * null, so missing properties are left out.
     */
    fun getSensorsTrackProperties(): JSONObject {
        val propertyJson = JSONObject()
        val properties = this.getTrackPageProperties()
        propertyJson.put("platform_type", "Android")
        propertyJson.put("\$title", properties["title"])
        propertyJson.put("page_id", properties["page_id"])
        propertyJson.put("page_name", properties["page_name"])
        propertyJson.put("\$screen_name", properties["page_name"])
        propertyJson.put("\$url", properties["url"])
        propertyJson.put("\$url_path", properties["url_path"])

        // The previously recorded page supplies original_page and original_url when the helper has
        // one.
        val lastPageProperties = QSTrackerPageHelper.lastPageProperties
        if (lastPageProperties != null) {
            propertyJson.put("original_page", lastPageProperties["page_name"])
            propertyJson.put("original_url", lastPageProperties["url"])
        }
        propertyJson.put("jdxl_utm_source", properties["jdxl_utm_source"])
        propertyJson.put("jdxl_utm_medium", properties["jdxl_utm_medium"])
        propertyJson.put("jdxl_utm_campaign", properties["jdxl_utm_campaign"])
        propertyJson.put("jdxl_utm_content", properties["jdxl_utm_content"])
        propertyJson.put("jdxl_utm_term", properties["jdxl_utm_term"])

        // The saved extras are merged last, so they override earlier keys with the same name; each
        // key is cast to String.
        if (!this.isEnableSensorsAutoPageBrowser() && this is QSDataStoreProvider) {
            val dataMap: Map<*, *>? =
                dataStore.get<Any>(KEY_SENSORS_PAGE_BROWSER_DATA) as Map<*, *>?
            dataMap?.forEach {
                propertyJson.put(it.key as String, it.value)
            }
        }
        return propertyJson
    }

    /**
     * With the default false, a page emits a browse event only when it calls
     * openSensorsAutoPageBrowser itself.
     */
    fun isEnableSensorsAutoPageBrowser(): Boolean {
        return false
    }

    fun openSensorsAutoPageBrowser(key: String, value: Any?) {
        openSensorsAutoPageBrowser(mapOf(key to value))
    }

    /**
     * Returns early when auto browsing is enabled or the page is not a QSDataStoreProvider. The
     * map is stored on every call, before tracking, so it is already in place when
     * trackPageBrowser runs. The event itself fires once per dataStore, guarded by the
     * "sensors_page_browser" flag; later calls only replace the stored map.
     */
    fun openSensorsAutoPageBrowser(dataMap: Map<String, Any?>? = null) {
        if (isEnableSensorsAutoPageBrowser()) return
        if (this is QSDataStoreProvider) {
            val store = dataStore
            store.put(KEY_SENSORS_PAGE_BROWSER_DATA, dataMap)
            if (store.get<Boolean>("sensors_page_browser") != true) {
                store.put("sensors_page_browser", true)
                QSTrackerSensorsClick.trackPageBrowser(this)
            }
        }
    }
}
