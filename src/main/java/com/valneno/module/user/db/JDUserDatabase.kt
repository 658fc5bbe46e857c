/*
 * Opens the Realm file that holds JDUser rows, named through QSEnv and kept in the app's internal
 * databases folder, with reads and writes allowed on the UI thread. The schema is at version 5,
 * and query returns a Realm built from this configuration.
 */
package com.valneno.module.user.db

import com.blankj.utilcode.util.PathUtils
import com.open.qskit.model.QSEnv
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule
import java.io.File

@RealmModule(classes = [JDUser::class], library = true)
class JDUserDatabase {

    companion object {

        private const val VERSION = 5L

        private val config = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true).allowQueriesOnUiThread(true)
            .name(QSEnv.current.getDatabaseName("JDUser"))
            .directory(File(PathUtils.getInternalAppDbsPath()))
            .modules(JDUserDatabase())
            .schemaVersion(VERSION)
            .migration { realm, oldVersion, _ ->
                val schema = realm.schema
                // The steps run in order and each one raises version, so an older file picks up
                // every later change. For example, a file at version 2 gets permissions, then
                // third_name, then identities.
                var version = oldVersion
                if (version == 1L) {
                    schema.get("JDUser")!!.addField("birthday", String::class.java).addField("member", Boolean::class.javaPrimitiveType)
                    version++
                }
                if (version == 2L) {
                    schema.get("JDUser")!!.addRealmListField("permissions", String::class.java)
                    version++
                }
                if (version == 3L) {
                    schema.get("JDUser")!!.addField("third_name", String::class.java)
                    version++
                }
                if (version == 4L) {
                    schema.get("JDUser")!!.addField("identities", String::class.java)
                }
            }.build()

        fun query(): Realm {
            return Realm.getInstance(config)
        }
    }
}
