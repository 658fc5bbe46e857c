/*
 * Shows PosterShareDialog from a test activity and checks its title, its list of share methods and
 * what clicking a method does. showDialog calls PosterShareDialog.show, idles the main looper,
 * takes the latest dialog, and lays out its window at a fixed size so the RecyclerView binds item
 * views. clickMethod finds a method by name in the adapter's items, clicks the matching view
 * holder, and idles again. Which methods appear depends on the info's type and on whether
 * installWeChat has registered its package.
 */
package com.open.qskit.share.posterShare

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.share.QSShareCallback
import com.open.qskit.share.QSSharePlatform
import com.open.qskit.share.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PosterShareDialogTest {

    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    companion object {
        /** A real 1x1 PNG, as the JS bridge hands posters over. */
        const val POSTER_BASE64 =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        const val LINK = "https://www.consult.example/articles/1"
    }

    private lateinit var activity: TestActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    }

    private fun installWeChat() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().also { it.packageName = "com.tencent.mm"; it.applicationInfo = ApplicationInfo().also { a -> a.packageName = "com.tencent.mm" } })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * callback defaults to null, which show accepts.
     */
    private fun showDialog(info: PosterShareInfo, callback: QSShareCallback? = null): PosterShareDialog {
        PosterShareDialog.show(activity, info, callback)
        idle()
        // The cast fails if the latest dialog is of another type, which makes the test fail there.
        val dialog = ShadowDialog.getLatestDialog() as PosterShareDialog
        // lay the window out, so the share methods get their item views
        dialog.window!!.decorView.apply {
            // EXACTLY specs at 1080 by 1920 force a full measure and layout pass; without one, no
            // view holders exist to be found.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return dialog
    }

    private fun methodList(dialog: PosterShareDialog): RecyclerView = dialog.findViewById<RecyclerView>(R.id.rvShareMethod)!!

    @Suppress("UNCHECKED_CAST")
    private fun methodNames(dialog: PosterShareDialog): List<String> =
        (methodList(dialog).adapter as BaseQuickAdapter<PosterShareMethodEntity, *>).items.map { it.methodName }

    private fun clickMethod(dialog: PosterShareDialog, name: String) {
        // indexOf gives -1 for a name that isn't offered; then no holder is found and the !! fails
        // the test.
        val position = methodNames(dialog).indexOf(name)
        val holder = methodList(dialog).findViewHolderForAdapterPosition(position)!!
        // Checks that the bound view shows the same name, so the click hits the intended item.
        assertEquals(name, holder.itemView.findViewById<TextView>(R.id.tvMethodName)!!.text.toString())
        holder.itemView.performClick()
        idle()
    }

    /**
     * Unlike QSShareTest, this reads without idling; clickMethod has already idled before it is
     * called.
     */
    private fun latestToastText(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun linkShareShowsInstalledPlatformsAndCopyLink() {
        installWeChat()

        val dialog = showDialog(PosterShareInfo(title = "一篇文章", link = LINK))

        assertTrue(dialog.isShowing)
        assertEquals("- 分享链接 -", dialog.findViewById<TextView>(R.id.tvShareTitle)!!.text.toString())
        // With the package installed, a link share offers the two platform methods ahead of copy
        // link.
        assertEquals(listOf("微信", "朋友圈", "复制链接"), methodNames(dialog))
        // The poster area stays hidden for a link share.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.posterLayout1)!!.visibility)
    }

    @Test
    fun copyLinkPutsTheConvertedLinkOnTheClipboardAndCloses() {
        val callback = object : QSShareCallback {
            // Only convertShareUrl is overridden, so the other callback methods keep their
            // interface defaults.
            override fun convertShareUrl(platform: QSSharePlatform?, url: String) = "$url?utm_source=copy"
        }
        val dialog = showDialog(PosterShareInfo(title = "一篇文章", link = LINK), callback)
        // no client installed: copying the link is all that is offered
        assertEquals(listOf("复制链接"), methodNames(dialog))

        clickMethod(dialog, "复制链接")

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard holds the url after convertShareUrl, which shows the link passes through
        // the callback before it is copied.
        assertEquals("$LINK?utm_source=copy", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("链接已复制", latestToastText())
        // Copying also closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun posterShareShowsThePosterAndSaveWithShareLink() {
        // With no client installed, a poster with a link offers only share-link and save-image.
        val dialog = showDialog(PosterShareInfo(type = PosterShareInfo.TYPE_POSTER, poster = POSTER_BASE64, link = LINK, text_name = "海报"))

        assertEquals("- 分享海报 -", dialog.findViewById<TextView>(R.id.tvShareTitle)!!.text.toString())
        assertEquals(listOf("分享链接", "保存图片"), methodNames(dialog))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.posterLayout1)!!.visibility)
        // A drawable on the image view shows the base64 poster was turned into an image.
        assertNotNull(dialog.findViewById<ImageView>(R.id.poster1ImageView)!!.drawable)
    }

    @Test
    fun posterToWeChatSharesTheImage() {
        installWeChat()
        val dialog = showDialog(PosterShareInfo(type = PosterShareInfo.TYPE_POSTER, poster = POSTER_BASE64))
        assertEquals(listOf("微信", "朋友圈", "保存图片"), methodNames(dialog))

        // This click hands the poster to QSShare, and the qs_share_fail toast checked below is
        // QSShare's answer.
        clickMethod(dialog, "微信")

        // the UMeng stand-in answers with an error, which QSShare shows
        assertEquals(activity.getString(R.string.qs_share_fail), latestToastText())
    }
}
