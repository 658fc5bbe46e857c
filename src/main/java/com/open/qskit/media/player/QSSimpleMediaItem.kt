/*
 * Stores one playback record per media source in Realm, keyed by src, holding the last position
 * (current) and the duration together with display fields. The companion functions read and write
 * these rows through the Realm returned by QSMediaDatabase.query(). get and put handle only the
 * position: put creates the row if needed, while update changes only rows that already exist.
 * insertOrUpdate copies every field but keeps the stored position and duration when the incoming
 * ones are not positive.
 */
package com.open.qskit.media.player

import com.open.qskit.media.QSMediaDatabase
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class QSSimpleMediaItem : RealmObject() {
    @PrimaryKey
    var src: String? = null
    var tag: String? = null
    var title: String? = null
    var cover: String? = null
    var video: Boolean = false
    var reset: Boolean = true

    var current: Long = 0

    var duration: Long = 0

    companion object {
        fun get(src: String?, realm: Realm = QSMediaDatabase.query()): Long {
            // A null src gives 0, the same as a missing row, so callers cannot tell "never played"
            // from "start at the beginning".
            src ?: return 0
            realm.where(QSSimpleMediaItem::class.java).equalTo("src", src).findFirst()?.run {
                return this.current
            }
            return 0
        }

        fun put(src: String?, current: Long, realm: Realm = QSMediaDatabase.query()) {
            src ?: return
            // src is the primary key, so this updates the position of any existing row for that src
            // instead of adding a second one.
            realm.executeTransaction {
                val item: QSSimpleMediaItem = it.where(QSSimpleMediaItem::class.java)
                    .equalTo("src", src).findFirst()
                    ?: it.createObject(QSSimpleMediaItem::class.java, src)
                item.current = current
            }
        }

        /**
         * 获取播放记录
         */
        fun getItem(src: String?): QSSimpleMediaItem? {
            val realm = QSMediaDatabase.query()
            return realm.where(QSSimpleMediaItem::class.java).equalTo("src", src).findFirst()
        }

        /**
         * 插入或更新
         */
        fun insertOrUpdate(item: QSSimpleMediaItem) {
            QSMediaDatabase.query().executeTransaction { realm ->
                val model = getItem(item.src) ?: realm.createObject(
                    QSSimpleMediaItem::class.java, item.src
                )
                model.tag = item.tag
                model.title = item.title
                model.cover = item.cover
                model.video = item.video
                model.reset = item.reset
                // Only a positive value overwrites the saved one: if 45000 is stored and
                // item.current is 0, 45000 is kept, so resaving metadata does not reset the
                // progress.
                if (item.current > 0) model.current = item.current
                if (item.duration > 0) model.duration = item.duration
            }
        }

        /**
         * 更新进度
         */
        fun update(src: String?, progress: Long, duration: Long) {
            QSMediaDatabase.query().executeTransaction { realm ->
                getItem(src)?.let {
                    it.current = progress
                    it.duration = duration
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else {
            // Equality uses only src, which matches the primary key, so two items with a null src
            // count as equal.
            if (other !is QSSimpleMediaItem) false else src == other.src
        }
    }

    override fun hashCode(): Int {
        // Hashes src alone to stay consistent with equals.
        return src?.hashCode() ?: 0
    }
}
