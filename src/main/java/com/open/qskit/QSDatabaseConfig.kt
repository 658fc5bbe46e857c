/*
 * Supplies the Realm settings that QSApplication.initDatabase applies; only the version and the
 * main module are required, and the other options default to off or null.
 */
package com.open.qskit

import io.realm.RealmMigration

/**
 * 对应 [RealmConfiguration] 基础属性
 */
abstract class QSDatabaseConfig : QSConfig {
    abstract fun getVersion(): Long

    abstract fun getModule(): Any

    open val modules: List<Any>? = null

    open val memory: Boolean = false

    open val readOnly: Boolean = false

    open val encryption: ByteArray? = null

    open val migration: RealmMigration? = null

    open val deleteIfMigrationNeeded: Boolean = false
}
