/*
 * Tests how the share board from JDShareUtils.showShareBoard rewrites links through
 * JDShare.convertUrl, running under Robolectric with CommonTestApp. Each test first calls
 * QSShare.init with a test key, because the shared links must carry that key back as
 * um_from_appkey. openBoard builds a host activity and shows the board. It then polls until
 * convertUrl maps a production address onto the share domain, so later assertions run only after
 * the test server has supplied that domain. The checks read the shown PosterShareDialog's
 * callback, or call convertUrl directly once the domain is known.
 */
package com.valneno.module.common.share

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.open.qskit.share.QSShare
import com.open.qskit.share.QSSharePlatform
import com.open.qskit.share.posterShare.PosterShareDialog
import com.open.qskit.share.posterShare.PosterShareInfo
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class JDShareUtilsTest {

    /**
     * A bare activity that only hosts the share dialog; its theme is set before super.onCreate so
     * that it applies to the window built there.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        CommonTestEnv.start()
        // the app's start sets up sharing with its Umeng key
        QSShare.init(RuntimeEnvironment.getApplication(), "test-umeng-key")
    }

    /** Opens the share board and waits until the share domain has come from the server. */
    private fun openBoard(info: PosterShareInfo): PosterShareDialog {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        JDShareUtils.showShareBoard(activity, info)
        // convertUrl moves a production address onto the share domain only once that domain has
        // arrived, so this wait keeps the link assertions below from racing the server.
        CommonTestEnv.waitUntil { JDShare.convertUrl("https://www.prod.example/x").contains("share.counsel-site.example") }
        val dialog = ShadowDialog.getLatestDialog()
        // The board must be the latest dialog Robolectric saw, and it must still be showing.
        assertTrue(dialog is PosterShareDialog && dialog.isShowing)
        return dialog as PosterShareDialog
    }

    @Test
    fun theBoardSharesLinksOnTheShareDomainWithWhereTheyWereSharedTo() {
        val info = PosterShareInfo(title = "活动", link = "/landings/activity?id=7", poster = "//img.example/p.png")
        val dialog = openBoard(info)

        // a relative poster address gets its scheme, a missing image stays empty
        assertEquals("https://img.example/p.png", info.poster)
        assertEquals("", info.image)

        // A WeChat share of a relative link keeps the path and id, and gains the share domain,
        // utm_source wechat, medium android, campaign client_share and the key given to
        // QSShare.init.
        val shared = Uri.parse(dialog.callback!!.convertShareUrl(QSSharePlatform.WECHAT, "/landings/activity?id=7"))
        assertEquals("share.counsel-site.example", shared.authority)
        assertEquals("/landings/activity", shared.path)
        assertEquals("7", shared.getQueryParameter("id"))
        assertEquals("wechat", shared.getQueryParameter("utm_source"))
        assertEquals("android", shared.getQueryParameter("utm_medium"))
        assertEquals("client_share", shared.getQueryParameter("utm_campaign"))
        assertEquals("test-umeng-key", shared.getQueryParameter("um_from_appkey"))

        // A null platform stands for copying the link, which is tagged utm_source copy.
        val copied = Uri.parse(dialog.callback!!.convertShareUrl(null, "/landings/activity"))
        assertEquals("copy", copied.getQueryParameter("utm_source"))

        // the link's own values keep their encoded characters and their equals signs
        val own = Uri.parse(dialog.callback!!.convertShareUrl(null, "/landings/activity?next=%2Fa%3Fb%3D1%26c%3D2&sig=ab=="))
        // getQueryParameter decodes the value, so reading back '/a?b=1&c=2' as one value shows
        // that next was not split into b and c.
        assertEquals("/a?b=1&c=2", own.getQueryParameter("next"))
        // 'ab==' coming back whole shows that only the first '=' separates the key from the value.
        assertEquals("ab==", own.getQueryParameter("sig"))
    }

    @Test
    fun partnerPagesKeepTheirDomainAndALinksOwnMediumIsKept() {
        // The board is opened here only to wait for the share domain; every check below calls
        // convertUrl directly.
        openBoard(PosterShareInfo(title = "活动"))

        // An address off the production host keeps its own authority but still gains the
        // parameters passed in.
        val partner = Uri.parse(JDShare.convertUrl("https://partner.app.example/a", mapOf("utm_source" to "qq")))
        assertEquals("partner.app.example", partner.authority)
        assertEquals("qq", partner.getQueryParameter("utm_source"))

        // A parameter the link already carries wins over the one passed in: poster stays and
        // android is dropped.
        val own = Uri.parse(JDShare.convertUrl("https://www.prod.example/a?utm_medium=poster", mapOf("utm_medium" to "android")))
        assertEquals("poster", own.getQueryParameter("utm_medium"))
        // A blank link converts to an empty string.
        assertEquals("", JDShare.convertUrl(" "))
    }
}
