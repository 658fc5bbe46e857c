/*
 * A Realm-stored app environment holding its name, label, description, URL list and
 * release/current flags. It also exposes a lazily resolved current environment and helpers that
 * build per-environment storage paths. In debug builds the current environment is the stored one
 * flagged current, copied out of Realm. In other builds it is built in memory from the
 * application's release config and never written to the database. The path helpers append the
 * environment name, so each environment gets its own folders and database file, and most of them
 * create the folder before returning it.
 */
package com.open.qskit.model

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApplication
import com.open.qskit.db.QSDatabase
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class QSEnv : RealmObject {
    companion object {

        /**
         * 在非debug模式，默认为release环境，将不启用数据库
         */
        private val currentDelegate = lazy {
            if (AppUtils.isAppDebug()) {
                val env =
                    QSDatabase.query()
                        .where(QSEnv::class.java)
                        .equalTo("current", true)
                        .findFirst()!!
                // copyFromRealm returns an unmanaged copy, so the cached object is not tied to the
                // Realm instance or thread that queried it.
                env.realm.copyFromRealm(env)
            } else {
                val app = Utils.getApp() as QSApplication
                val envConfig = app.appEnv
                val name = envConfig.release
                // If the release name has no entry in the map, config is null and label and des
                // stay null.
                val config = envConfig.env[name]
                QSEnv().apply {
                    this.name = name
                    label = config?.label
                    des = config?.des
                    current = true
                    release = true
                    val appUrls = app.appUrls
                    if (appUrls != null)
                        for ((key, _) in appUrls.keys) {
                            val urls = QSUrl()
                            // One QSUrl is added per key, with its url and description looked up
                            // for this environment's name.
                            val qsUrlData = appUrls.values(name, key)
                            urls.key = key
                            urls.value = qsUrlData.url
                            urls.des = qsUrlData.des
                            this.urls.add(urls)
                        }
                }
            }
        }
        val current: QSEnv
            get() = currentDelegate.value

        fun isRelease(): Boolean {
            return current.release
        }

        /**
         * Each read runs a fresh query over all stored environments.
         */
        val envs: List<QSEnv>
            get() = QSDatabase.query().where(QSEnv::class.java).findAll()
    }

    /**
     * The primary key is also the identity used by equals, hashCode and every path helper.
     */
    @PrimaryKey
    lateinit var name: String;
    lateinit var urls: RealmList<QSUrl>
    var label: String? = null
    var des: String? = null
    var login: String? = null
    var release: Boolean = false
    var current: Boolean = false


    /**
     * Realm needs a no-argument constructor. The defaults here keep both lateinit fields set.
     */
    constructor() {
        name = "debug"
        urls = RealmList()
    }

    /**
     * When the inherited equality says no, another QSEnv with the same name still counts as equal,
     * which keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        val e = super.equals(other)
        if (!e && other is QSEnv) {
            return other.name == name
        }
        return e
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    fun getDatabaseName(module: String? = null): String {
        // For example, name "test" with module "im" gives "test_im.realm", and a null or empty
        // module gives "test.realm".
        return "${name}${if (StringUtils.isEmpty(module)) "" else "_$module"}.realm"
    }

    fun getInternalCacheDir(): String {
        return "${PathUtils.getInternalAppCachePath()}/${name}".also {
            FileUtils.createOrExistsDir(it)
        }
    }


    fun getInternalFilesDir(sub: String? = null): String {
        // For example, sub "img" gives files/<name>/img, and the directory is created if absent.
        return "${PathUtils.getInternalAppFilesPath()}/${name}${if (sub != null) "/${sub}" else ""}".also {
            FileUtils.createOrExistsDir(it)
        }
    }


    fun getInternalLogsDir(): String {
        // Logs sit inside the per-environment files directory, which getInternalFilesDir creates
        // first.
        return "${getInternalFilesDir()}/logs".also {
            FileUtils.createOrExistsDir(it)
        }
    }

    fun getInternalDatabaseDir(): String {
        // This directory is shared by all environments. Separation comes only from the file name
        // that getInternalDatabasePath takes from getDatabaseName without a module.
        return PathUtils.getInternalAppDbsPath()
    }

    fun getInternalDatabasePath(): String {
        return PathUtils.getInternalAppDbPath(getDatabaseName())
    }

    fun getInternalSpDir(): String {
        return "${PathUtils.getInternalAppSpPath()}/${name}".also {
            FileUtils.createOrExistsDir(it)
        }
    }

    fun getExternalCacheDir(): String {
        return "${PathUtils.getExternalAppCachePath()}/${name}".also {
            FileUtils.createOrExistsDir(it)
        }
    }

    fun getExternalFilesDir(): String {
        return "${PathUtils.getExternalAppFilesPath()}/${name}".also {
            FileUtils.createOrExistsDir(it)
        }
    }

    fun getExternalLogsDir(): String {
        // This mirrors getInternalLogsDir on external storage.
        return "${getExternalFilesDir()}/logs".also {
            FileUtils.createOrExistsDir(it)
        }
    }
}
