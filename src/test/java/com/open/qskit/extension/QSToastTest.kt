/*
 * Checks QSToastUtil and the Context showToast extension through Robolectric's toast shadow. By
 * default the toast's view is a QSSkinButtonView holding the text, centred and short. Blank text
 * and a null context show nothing, and each new toast cancels the one before. Format arguments
 * fill in the text, and the old int-duration form gives a long toast for any value but
 * LENGTH_SHORT.
 */
package com.open.qskit.extension

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.open.qskit.skin.view.QSSkinButtonView
import com.open.qskit.utils.QSToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QSToastTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Clears toasts recorded by an earlier test so the count and the latest toast start fresh.
        ShadowToast.reset()
    }

    @Suppress("DEPRECATION")
    private fun textOf(toast: Toast) = (toast.view as TextView).text.toString()

    @Suppress("DEPRECATION")
    @Test
    fun showPutsTheTextInACentredShortToast() {
        QSToastUtil.show("已保存")

        val toast = ShadowToast.getLatestToast()
        assertTrue(toast.view is QSSkinButtonView)
        assertEquals("已保存", textOf(toast))
        assertEquals(Gravity.CENTER, toast.gravity)
        assertEquals(Toast.LENGTH_SHORT, toast.duration)
    }

    @Test
    fun blankTextOrNoContextShowsNothing() {
        QSToastUtil.show("  ")
        QSToastUtil.show(null as CharSequence?)
        (null as Context?).showToast("文字")

        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aNewToastCancelsTheOneBefore() {
        QSToastUtil.show("first")
        val first = ShadowToast.getLatestToast()

        // The format args are applied, so "第 %d 条" with 2 shows "第 2 条".
        QSToastUtil.showLong("第 %d 条", 2)
        val second = ShadowToast.getLatestToast()

        assertTrue(shadowOf(first).isCancelled)
        assertFalse(shadowOf(second).isCancelled)
        assertEquals("第 2 条", textOf(second))
        assertEquals(Toast.LENGTH_LONG, second.duration)
    }

    @Suppress("DEPRECATION")
    @Test
    fun oldDurationFormShowsLongForAnythingButShort() {
        QSToastUtil.show("short", Toast.LENGTH_SHORT)
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)

        // 5 matches neither duration constant, and the toast still comes out long.
        QSToastUtil.show("other", 5)
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }
}
