/*
 * Checks how QSMedia.prepare, add, move and remove change the stored QSMediaList and its
 * QSMediaItem rows. Results are read back through QSMedia.currentList, QSMediaList.get and
 * QSMediaItem.get. Each test is bracketed by MediaTestSupport.setUp and tearDown. Playback state
 * such as currentItem and listId is read from QSMedia alongside the stored list. idle() is called
 * where a check depends on work the player finishes later.
 */
package com.open.qskit.media.player

import com.open.qskit.media.MediaTestSupport
import com.open.qskit.media.MediaTestSupport.idle
import com.open.qskit.media.MediaTestSupport.media
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The stored playlist that QSMediaPlayer plays: how items are put in, moved and looked up.
 */
@RunWith(RobolectricTestRunner::class)
class QSMediaListTest {

    @Before
    fun setUp() {
        MediaTestSupport.setUp()
    }

    @After
    fun tearDown() {
        MediaTestSupport.tearDown()
    }

    /**
     * Ids of the list QSMedia holds now, in play order; the !! fails the test if no list has been
     * prepared.
     */
    private fun ids() = QSMedia.currentList!!.map { it.id }

    @Test
    fun aListIsStoredWithItsItemsAndInfo() {
        QSMedia.prepare(
            id = "album",
            info = mapOf(QSMediaList.KEY_TITLE to "专辑", QSMediaList.KEY_COVER to "cover.png"),
            items = listOf(media("a", 1_000), media("b", 1_000))
        )
        idle()

        // The list is found by the id given to prepare. Its title and cover come from the
        // KEY_TITLE and KEY_COVER entries of the info map. With no index given, a is the current
        // item.
        val list = QSMediaList.get("album")!!
        assertEquals("专辑", list.title)
        assertEquals("cover.png", list.cover)
        assertEquals(listOf("a", "b"), list.items.map { it.id })
        assertEquals("a", list.currentItem?.id)
        assertEquals("album", QSMedia.listId)
    }

    @Test
    fun oneIdIsOneStoredItemAcrossLists() {
        // Item a is in both lists, yet the count below is 2 (a and b), so stored items are keyed
        // by id and shared between lists.
        QSMedia.prepare(id = "one", items = listOf(media("a", 1_000)))
        QSMedia.prepare(id = "two", items = listOf(media("a", 1_000), media("b", 1_000)))

        val realm = QSMediaDatabase.query()
        assertEquals(2, realm.where(QSMediaItem::class.java).count())
        assertEquals("title a", QSMediaItem.get("a", realm)?.title)
    }

    @Test
    fun addingWithoutReplaceInsertsAtTheIndexAndMovesItemsAlreadyThere() {
        // Worked case: start a,b,c and insert x,c at index 1. c is taken from its old place and
        // put after x, giving a,x,c,b. The first added item, x, becomes current.
        QSMedia.prepare(items = listOf(media("a", 1_000), media("b", 1_000), media("c", 1_000)))

        QSMedia.player.prepare(
            replace = false,
            items = listOf(media("x", 1_000), media("c", 1_000)),
            addIndex = 1
        )

        assertEquals(listOf("a", "x", "c", "b"), ids())
        assertEquals("x", QSMedia.currentItem?.id)
    }

    @Test
    fun addingPastTheEndAppends() {
        QSMedia.prepare(items = listOf(media("a", 1_000)))
        // addIndex 5 is past the end of the one-item list, so y and z are appended after a.
        QSMedia.player.prepare(replace = false, items = listOf(media("y", 1_000), media("z", 1_000)), addIndex = 5)

        assertEquals(listOf("a", "y", "z"), ids())

        // an item already in the list moves to the end
        QSMedia.player.prepare(replace = false, items = listOf(media("a", 1_000)), addIndex = 5)
        // a was already at index 0; it is taken out and appended, so y,z,a.
        assertEquals(listOf("y", "z", "a"), ids())
    }

    @Test
    fun removeMoveAndAddChangeTheStoredOrder() {
        QSMedia.prepare(items = listOf(media("a", 1_000), media("b", 1_000), media("c", 1_000), media("d", 1_000)))

        // move(0, 3) takes a from the front to index 3: a,b,c,d becomes b,c,d,a.
        QSMedia.move(0, 3)
        assertEquals(listOf("b", "c", "d", "a"), ids())

        // On b,c,d,a this removes indexes 1 and 2 (c and d), leaving b,a, so the second argument
        // is an end that is not removed.
        QSMedia.remove(1, 3)
        assertEquals(listOf("b", "a"), ids())

        // Index 5 is outside the two-item list, so nothing changes.
        QSMedia.remove(5)
        assertEquals(listOf("b", "a"), ids())

        // c left the list but its stored item is still there, so it can be fetched and added back.
        // With no index it is appended. The result is read from storage under DEFAULT_ID, the id
        // prepare uses when none is given.
        QSMedia.add(items = listOf(QSMediaItem.get("c", QSMediaDatabase.query())!!))
        assertEquals(listOf("b", "a", "c"), QSMediaList.get(QSMediaList.DEFAULT_ID)!!.items.map { it.id })
    }

    @Test
    fun addAndPlayStartsTheAddedItem() {
        QSMedia.prepare(items = listOf(media("a", 5_000), media("b", 5_000)))
        idle()

        // With play = true the added c becomes current at index 2 and starts playing.
        QSMedia.add(play = true, items = listOf(media("c", 5_000)))
        idle()

        assertEquals(2, QSMedia.currentIndex)
        assertEquals("c", QSMedia.currentItem?.id)
        assertTrue(QSMedia.isPlaying)
    }

    @Test
    fun filtersAreSubstringsOfOneStoredString() {
        val list = QSMediaList()
        // Filters live in one string: course and download are joined as coursedownload, and the
        // repeated course is not added again.
        list.addFilter("course", "download", "course")
        assertEquals("coursedownload", list.filter)
        assertTrue(list.containsFilter("download"))

        // Removing course cuts that substring out, leaving download, and containsFilter no longer
        // finds it.
        list.removeFilter("course")
        assertEquals("download", list.filter)
        assertFalse(list.containsFilter("course"))
    }
}
