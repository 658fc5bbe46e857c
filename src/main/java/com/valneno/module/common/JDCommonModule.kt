/*
 * Holds the module's process-wide settings: a flag telling the user client app from the expert
 * app, which JDCommonConstants reads to choose page paths, and a WebView init callback. init
 * stores that callback and registers SmartRefreshLayout's global defaults, so it should run before
 * any refresh layout is created for those defaults to apply.
 */
package com.valneno.module.common

import android.app.Application
import com.valneno.module.common.view.JDCommonRefreshHeaderView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

object JDCommonModule {

    /**
     * 模块名称
     * */
    const val NAME = "common"

    /**
     * 是否来自用户端，否则来自专家端
     * */
    var isUserClientApp = true
        /**
         * Renames the JVM getter, which would otherwise be named isUserClientApp and clash with
         * the function below that has the same JVM signature.
         */
        @JvmName("userClientApp") get

    /**
     * Gives Java callers the flag through an isUserClientApp() call, while Kotlin callers read the
     * property.
     */
    fun isUserClientApp() = isUserClientApp

    /**
     * WebView 初始化监听器
     * */
    var onWebViewInitListener: (() -> Unit)? = null

    /**
     * 初始化模块
     * */
    fun init(app: Application, onWebViewInitListener: (() -> Unit)? = null) {
        // Passing null, the default, clears any listener stored by an earlier call.
        this.onWebViewInitListener = onWebViewInitListener

        // 默认全局配置
        SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
            layout.setEnableOverScrollDrag(true)
            // Load-more is off by default, so a screen that pages must turn it on itself.
            layout.setEnableLoadMore(false)
        }

        // 默认全局的下拉刷新样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            JDCommonRefreshHeaderView(context)
        }

        // 默认全局的上拉加载样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).apply {
                // With a finish duration of 0, the footer does not linger in its finished state
                // after loading ends.
                setFinishDuration(0)
            }
        }
    }

}
