/*
 * Defines the Realm library module for the media list and item classes, and the single shared
 * configuration used to open their database. The file lives in the app's internal database
 * directory and is migrated step by step: each block upgrades one schema version and increments a
 * local counter so the next block runs, carrying an older file forward to version 6. query()
 * returns a Realm instance that the caller is responsible for closing.
 */
package com.open.qskit.media

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.open.qskit.media.player.QSMediaItem
import com.open.qskit.media.player.QSMediaList
import com.open.qskit.media.player.QSSimpleMediaItem
import com.open.qskit.model.QSEnv

import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.annotations.RealmModule

import java.io.File

@RealmModule(classes = [QSMediaList::class, QSMediaItem::class, QSSimpleMediaItem::class], library = true)
class QSMediaDatabase {

    companion object {

        private const val NAME = "QSMedia.realm"
        private const val VERSION = 6L

        /**
         * allowWritesOnUiThread and allowQueriesOnUiThread let callers read and write from the
         * main thread.
         */
        private val config = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .name(NAME)
            .directory(File(PathUtils.getInternalAppDbsPath()))
            .modules(QSMediaDatabase())
            .schemaVersion(VERSION)
            .migration { realm, oldVersion, newVersion ->

                val schema = realm.schema

                // Local counter, so a file several versions behind runs every later block in
                // order; e.g. a file at version 3 runs the 3, 4 and 5 steps.
                var version = oldVersion

                if (version == 2L) {
                    // extraInfo is added and marked required, so existing rows get a non-null
                    // value.
                    val schemaClass = schema.get("QSMediaItem")!!
                    // New Field
                    schemaClass.addField("extraInfo", String::class.java).setNullable(
                        "extraInfo",
                        false
                    )
                    // Next
                    version++
                }

                if (version == 3L) {
                    val schemaClass = schema.get("QSMediaItem")!!
                    // New Field
                    schemaClass.addField("downloadTime", Long::class.java)
                    // Next
                    version++
                }

                if (version == 4L) {
                    val schemaClass = schema.create("QSSimpleMediaItem")!!
                    // New Class
                    schemaClass.addField("src", String::class.java, FieldAttribute.PRIMARY_KEY)
                        .addField("current", Long::class.java)
                    // Next
                    version++
                }

                if (version == 5L) {

                    // The deletion runs on its own thread, so the migration does not wait for it.
                    deleteExoplayerDownloaded()

                    val schemaSimpleItem = schema.get("QSSimpleMediaItem")
                    schemaSimpleItem?.addField("tag", String::class.java)
                    schemaSimpleItem?.addField("title", String::class.java)
                    schemaSimpleItem?.addField("cover", String::class.java)
                    schemaSimpleItem?.addField("video", Boolean::class.java)
                    schemaSimpleItem?.addField("reset", Boolean::class.java)
                    schemaSimpleItem?.addField("duration", Long::class.java)

                    // These rows are rewritten inside the migration transaction, so the new status
                    // and progress are saved together with the schema change.
                    val items = realm.where("QSMediaItem")
                        .equalTo("status", 4)
                        .findAll()!!

                    for (item in items) {
                        item.set("status", 2)
                        item.set("progress", 0)
                    }
                }
            }
            .build()

        fun query(): Realm {
            return Realm.getInstance(config)
        }

        /**
         * Errors are swallowed inside the thread, so a failed delete is silent.
         */
        private fun deleteExoplayerDownloaded() {
            Thread {
                try {
                    FileUtils.delete(QSEnv.current.getInternalFilesDir("QSMedia"))
                } catch (_: Throwable) {
                }
            }.start()
        }
    }
}
