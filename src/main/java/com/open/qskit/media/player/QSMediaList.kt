/*
 * Keeps a playlist in Realm: its own details, an ordered list of QSMediaItem records, the item
 * last played, the repeat mode, the background mode and a filter string. setList turns incoming
 * items into stored records and places them in items, and add, remove, move and clear edit items
 * directly. On a stored list these methods write Realm data, so they belong inside a write
 * transaction. update provides one by running a block on the list's own realm. get and delete find
 * a list by its id.
 */
package com.open.qskit.media.player

import com.open.qskit.media.QSMediaDatabase
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import kotlin.math.min

open class QSMediaList : RealmObject() {

    /**
     * Primary key, and the field that get and delete match on.
     */
    @PrimaryKey
    var id: String? = null

    var title: String? = null

    var cover: String? = null

    var des: String? = null

    var sub: String? = null

    var tag: String? = null

    //上一次播放的位置
    @Ignore
    var currentBuffer: Long = 0

    //上一次播放的子资源
    var currentItem: QSMediaItem? = null

    //播放模式
    var currentRepeat = REPEAT_LIST_CYCLE

    //是否使用这个列表为背景来源
    var currentBackground = BACKGROUND_ANY

    var items = RealmList<QSMediaItem>()

    /**
     * Filter tokens are joined with no separator into one string, and they are tested as
     * substrings.
     */
    var filter: String? = null

    /**
     * A null filter gives false. With filter "ab", both "a" and "b" match.
     */
    fun containsFilter(filter: String): Boolean {
        return this.filter?.contains(filter) == true
    }

    /**
     * Skips a token already found as a substring and appends the rest. For example, null with
     * ("x", "y", "x") gives "xy".
     */
    fun addFilter(vararg filters: String) {
        filters.forEach {
            if (this.filter != null && this.filter!!.contains(it)) {
                return@forEach
            }
            this.filter = (this.filter ?: "") + it
        }
    }

    fun removeFilter(filter: String) {
        if (this.filter != null && this.filter!!.contains(filter)) {
            // Every occurrence is replaced, so the filter can end as an empty string rather than
            // null.
            this.filter = this.filter!!.replace(filter, "")
        }
    }

    /**
     * For each incoming item, setList finds the stored record with the same id or creates one,
     * copies the fields across, then places it. If replace is true, it clears the list and appends
     * each record once. If replace is false and addIndex is null or negative, it appends only
     * missing records. Otherwise it puts each record at min(pos + addIndex, size) and moves a
     * record that is already there. For example, with addIndex 2 the item at pos 1 goes to index
     * 3, capped at the size.
     */
    fun setList(items: List<QSMediaItem>, replace: Boolean = true, addIndex: Int? = null) {
        if (replace) this.items.clear()
        items.forEachIndexed { pos, mediaItem ->
            var item = QSMediaItem.get(mediaItem.id, realm)
            if (item == null) {
                item = realm.createObject(QSMediaItem::class.java, mediaItem.id)
            }
            item?.apply {
                this.tag = mediaItem.tag
                this.title = mediaItem.title
                this.sub = mediaItem.sub
                this.cover = mediaItem.cover
                // A stored duration that is not zero is kept, and only 0 is overwritten.
                if (this.duration == 0L) {
                    this.duration = mediaItem.duration
                }
                this.current = mediaItem.current
                this.type = mediaItem.type
                this.video = mediaItem.video
                this.reset = mediaItem.reset
                this.src = mediaItem.src
                this.size = mediaItem.size
                this.extraInfo = mediaItem.extraInfo
                // The incoming filter is merged through the record's addFilter instead of
                // replacing the stored one.
                this.addFilter(mediaItem.filter)
                if (replace) {
                    // The contains check keeps one record from appearing twice.
                    if (!this@QSMediaList.items.contains(this)) {
                        this@QSMediaList.items.add(this)
                    }
                } else {
                    if (addIndex == null || addIndex < 0) {
                        if (!this@QSMediaList.items.contains(this)) {
                            this@QSMediaList.items.add(this)
                        }
                    } else {
                        val position = min(pos + addIndex, this@QSMediaList.items.size)
                        if (!this@QSMediaList.items.contains(item)) {
                            this@QSMediaList.items.add(position, item)
                        } else {
                            // After the removal the size drops by one, so the position is capped
                            // again before the record is put back.
                            this@QSMediaList.items.remove(item)
                            this@QSMediaList.items.add(min(position, this@QSMediaList.items.size), item)
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-negative index inserts at that point and any other index appends. No duplicate check
     * is done here.
     */
    fun add(index: Int = -1, items: List<QSMediaItem>) {
        if (index >= 0) {
            this.items.addAll(index, items)
        } else {
            this.items.addAll(items)
        }
    }

    /**
     * An index out of range is ignored.
     */
    fun remove(index: Int) {
        if (index >= 0 && index < items.size) {
            items.removeAt(index)
        }
    }

    fun remove(start: Int, end: Int) {
        // Removes the range from start to end, with end excluded. It works from the end backward
        // so the indexes still to remove do not shift, and every index must be in range.
        for (index in end - 1 downTo start) {
            items.removeAt(index)
        }
    }

    fun move(fromPosition: Int, toPosition: Int) {
        // toPosition counts positions in the list after the removal.
        items.add(toPosition, items.removeAt(fromPosition))
    }

    fun size(): Int {
        return items.size
    }

    fun clear() {
        items.clear()
    }

    companion object {

        const val BACKGROUND_ANY = 0

        const val BACKGROUND_APP = 1

        const val BACKGROUND_PAGE = 3

        //无限循环、专辑单曲的形式播放 /如果播放结束 自动进入下一曲
        const val REPEAT_SINGLE_CYCLE = 2

        //无限循环、单曲播放结束后，一直循环暂停
        const val REPEAT_SINGLE_NONE = 1

        //无限循环、专辑播放结束后，跳到第一曲继续无限循环
        const val REPEAT_LIST_CYCLE = 4

        //无限循环、专辑播放结束后，一直循环暂停
        const val REPEAT_LIST_NONE = 3

        //无限循环、专辑随机播放结束后，跳到第一曲继续无限循环
        const val REPEAT_RANDOM_CYCLE = 6

        //无限循环、专辑随机播放结束后，一直循环暂停
        const val REPEAT_RANDOM_NONE = 5

        const val KEY_TAG = "tag"

        const val KEY_TITLE = "title"

        const val KEY_COVER = "cover"

        const val KEY_DES = "des"

        const val KEY_SUB = "sub"

        const val DEFAULT_ID = "qs_media_list_id"

        /**
         * 查找
         */
        fun get(id: String?, realm: Realm = QSMediaDatabase.query()): QSMediaList? {
            // Returns the first list with this id, or null, and uses QSMediaDatabase.query() when
            // no realm is given.
            return realm.where(QSMediaList::class.java).equalTo("id", id).findFirst()
        }

        /**
         * 删除
         */
        fun delete(id: String, realm: Realm = QSMediaDatabase.query()) {
            val data = realm.where(QSMediaList::class.java).equalTo("id", id).findFirst()
            // An unknown id does nothing, and a deletion that is found runs inside a transaction.
            if (data != null) {
                realm.executeTransaction {
                    data.deleteFromRealm()
                }
            }
        }

        /**
         * 更新
         */
        fun update(list: QSMediaList?, block: (QSMediaList) -> Unit) {
            // If the list is null, or not managed so its realm is null, the block does not run.
            if (list != null) {
                val realm = list.realm
                if (realm != null) {
                    realm.executeTransaction {
                        block.invoke(list)
                    }
                }
            }
        }
    }
}
