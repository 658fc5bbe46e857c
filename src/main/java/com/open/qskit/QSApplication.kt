/*
 * Base Application that runs startup. The final onCreate initialises Utils, detects the main
 * process and calls the overridable onCreate(isMainProcess). It calls onCreateLazy(false, …) right
 * away only if the agreement is no longer shown; otherwise the QSApp.showAgreement setter calls it
 * later. In the main process, setup copies config into QSApp, configures logging, initialises
 * Realm, syncs environments, sets the default Realm configuration and registers lifecycle
 * callbacks. Subclasses supply config(), appEnv and appUrls, and overrides of
 * onCreate(isMainProcess) need to call super to keep this setup.
 */
package com.open.qskit

import android.app.Application
import android.content.res.Configuration
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.app.QSAppActivityLifecycleCallbacks
import com.open.qskit.db.QSDatabase
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.open.qskit.net.QSNetwork
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

abstract class QSApplication : Application() {
    companion object {
        private const val TAG = "QSApplication"
    }

    /**
     * When null, initDatabase sets no default Realm configuration.
     */
    open val appDatabase: QSDatabaseConfig? = null

    /**
     * Final, so subclasses cannot reorder these steps and hook in through onCreate(isMainProcess)
     * and onCreateLazy instead.
     */
    final override fun onCreate() {
        super.onCreate()
        Utils.init(this)

        val isMainProcess = QSAppUtil.isMainProcess
        onCreate(isMainProcess)
        // Example: on a fresh install showAgreement is true, so this call is skipped; once the
        // user accepts, the setter calls onCreateLazy(true, true).
        if (!QSApp.showAgreement) {
            onCreateLazy(false, isMainProcess)
        }
    }

    open fun onCreate(isMainProcess: Boolean) {
        if (isMainProcess) {
            QSApp.appCreateTime()

            val config = config()
            QSApp.debug = config.isDebug()
            QSApp.appUserAgentTag = config.appUserAgentTag()
            // Must run before anything reads QSApp.channel, because that value is lazy and fixed
            // on first read.
            QSApp.channelOverride = config.channel()

            LogUtils.getConfig().setLogSwitch(QSApp.debug)
            LogUtils.getConfig().setGlobalTag(config.logTag())

            // Realm must be initialised before initEnv, which writes environments through
            // QSDatabase. initEnv must run before initDatabase, which takes the database name and
            // directory from QSEnv.current.
            Realm.init(this@QSApplication)
            initEnv()
            initDatabase()

            // 吞掉未处理的 Rx 异常
            RxJavaPlugins.setErrorHandler { }
            QMUISwipeBackActivityManager.init(this@QSApplication)
            // Registers the callbacks whose state backs QSApp.isAppForeground.
            registerActivityLifecycleCallbacks(QSAppActivityLifecycleCallbacks)

            if (QSApp.debug) {
                QSAppDebugTagHelper.init(this@QSApplication)
            }
        }
    }

    abstract fun config(): QSAppConfig

    abstract val appEnv: QSEnvConfig

    abstract val appUrls: QSUrlConfig

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Checks the process through ProcessUtils directly rather than the cached QSAppUtil value.
        if (ProcessUtils.isMainProcess()) {
            QSSkinManager.onConfigurationChanged(newConfig)
        }
    }

    //region env
    private fun initEnv() {
        val appEnv = appEnv
        val env = appEnv.env
        // Both defaults must be keys of env; otherwise startup throws IllegalArgumentException.
        require(env.isNotEmpty()) { "app环境不能为空" }
        require(env.containsKey(appEnv.release)) { "正式默认环境不能为空" }
        require(env.containsKey(appEnv.debug)) { "测试默认环境不能为空" }


        // Environment records are synced only when the installed app is debuggable, which is not
        // the same as QSApp.debug; other builds go straight to QSEnv.current.
        if (AppUtils.isAppDebug()) {
            val envList = mutableListOf<QSEnv>()
            env.forEach { entry ->
                val name = entry.key
                val envData = entry.value
                envList.add(
                    QSEnv().apply {
                        this.name = name
                        this.label = envData.label
                        this.des = envData.des
                        // current applies only to newly inserted records. Existing ones keep
                        // their stored value because the update touches only label, des and urls.
                        this.current = name == appEnv.debug
                        this.release = name == appEnv.release
                    }
                )
            }

            val urlConfig = appUrls
            // Creates one QSUrl per key per environment, so 3 environments and 2 keys give 6 URLs,
            // 2 on each. values() must therefore answer for every environment and key pair.
            urlConfig.keys.forEach { entry ->
                val urlKey = entry.key
                envList.forEach { env ->
                    val value = urlConfig.values(env.name, urlKey)
                    val url = QSUrl().also {
                        it.key = urlKey
                        it.value = value.url
                        it.des = value.des
                    }
                    env.urls.add(url)
                }
            }

            if (envList.isNotEmpty()) {
                QSDatabase.query().executeTransaction { realm ->
                    envList.forEach { env ->
                        val realmEvn = realm.where(QSEnv::class.java).equalTo("name", env.name).findFirst()
                        if (realmEvn == null) {
                            realm.insert(env)
                        } else {
                            realmEvn.label = env.label
                            realmEvn.des = env.des

                            // Copied with toList so rows can be deleted without changing the live
                            // list during iteration. The rows are deleted from Realm, not just
                            // unlinked, so no orphan QSUrl rows remain.
                            realmEvn.urls
                                .toList()
                                .forEach { realmUrl ->
                                    realmUrl.deleteFromRealm()
                                }

                            realmEvn.urls.addAll(env.urls)
                        }
                    }
                }
            }
        }
        // Runs in every build, so the network uses whichever environment is current.
        QSEnv.current.apply {
            QSNetwork.init(this)
        }
    }

    private fun initDatabase() {
        if (appDatabase != null) {
            val dbConfig = appDatabase!!
            val environmentConfig = QSEnv.current
            val config = RealmConfiguration.Builder()
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
            config
                .name(environmentConfig.getDatabaseName())
                .directory(File(environmentConfig.getInternalDatabaseDir()))
                .schemaVersion(dbConfig.getVersion())
                .modules(dbConfig.getModule(), *(dbConfig.modules?.toTypedArray() ?: emptyArray()))
            if (dbConfig.memory) {
                config.inMemory()
            }
            if (dbConfig.readOnly) {
                config.readOnly()
            }
            dbConfig.encryption?.let {
                config.encryptionKey(it)
            }
            dbConfig.migration?.let {
                config.migration(it)
            }
            if (dbConfig.deleteIfMigrationNeeded) {
                config.deleteRealmIfMigrationNeeded()
            }
            Realm.setDefaultConfiguration(config.build())
        }
    } //endregion

    open fun onAppForeground() {
    }

    open fun onAppBackground() {
    }

    open fun onActivityResumed() {}
    /**
     * callByLazy is false when onCreate calls this at startup and true when the showAgreement
     * setter calls it.
     */
    open fun onCreateLazy(callByLazy: Boolean, isMainProcess: Boolean) {

    }
}
