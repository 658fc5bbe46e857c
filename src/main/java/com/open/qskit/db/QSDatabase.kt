/*
 * Builds one Realm configuration for the QSEnv and QSUrl models. The file is QSKit.realm in the
 * app's internal databases directory, and reads and writes are allowed on the UI thread.
 */
package com.open.qskit.db

import com.blankj.utilcode.util.PathUtils
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule
import java.io.File

/**
 * library = true marks this as a library module, so its classes are kept apart from any module of
 * the app.
 */
@RealmModule(
    classes = [QSEnv::class, QSUrl::class],
    library = true
)
internal class QSDatabase {

    companion object {
        private const val NAME = "QSKit.realm"
        /**
         * No migration is configured, so any change to these models needs a matching schema setup.
         */
        private const val VERSION = 1L

        private val config = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .name(NAME)
            .directory(File(PathUtils.getInternalAppDbsPath()))
            .modules(QSDatabase())
            .schemaVersion(VERSION)
            .build()

        /**
         * Each call takes an instance from Realm.getInstance, and the caller must close it.
         */
        fun query(): Realm {
            return Realm.getInstance(config)
        }
    }

}
