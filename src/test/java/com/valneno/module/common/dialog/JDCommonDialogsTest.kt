/*
 * Robolectric tests for the common module's dialogs: the center dialog built by
 * JDCenterDialogBuilder, the skin dialog's own builder, the bottom action and confirm sheets, and
 * the two bottom-sheet bases. Every test shows its dialog on a resumed HostActivity, taps through
 * CommonTestEnv.tap and then checks visibility, texts and the order of callbacks. Views that are
 * not exposed as fields are reached by binding the generated view binding to the parent of a known
 * child view.
 */
package com.valneno.module.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonDialogBottomActionBinding
import com.valneno.module.common.databinding.JdCommonDialogBottomConfirmBinding
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.valneno.module.common.dialog.sheet.JDSimpleBottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class JDCommonDialogsTest {

    /**
     * Sets the theme before super.onCreate so the themed attributes the dialogs inflate with
     * resolve against AppThemeLight.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        CommonTestEnv.start()
        // start() runs first so the network and the recorded app actions are reset before the
        // activity is built.
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    @Test
    fun theCenterDialogShowsItsTextsAndHandsTheDialogToTheButtons() {
        val clicked = mutableListOf<String>()
        // The left button is set through setCancelBtn and the right one through setConfirmBtn.
        // Each callback receives the dialog, and only the cancel callback dismisses it.
        val built = JDCenterDialogBuilder(activity)
            .setShowClose(false)
            .setTitle("是否确认举报该用户？")
            .setText("举报后将交由平台处理")
            .setCancelBtn("确认举报") { clicked += "cancel"; it.dismiss() }
            .setConfirmBtn("再考虑下") { clicked += "confirm"; assertTrue(it.isShowing) }
            .build()
        // show() is cast to JDSkinCenterDialog so the test can read its bindings and buttons.
        val dialog = built.show() as JDSkinCenterDialog

        assertTrue(dialog.isShowing)
        assertEquals("是否确认举报该用户？", dialog.contentBinding.titleView.text.toString())
        assertEquals("举报后将交由平台处理", dialog.textView.text.toString())
        assertEquals("确认举报", dialog.leftButton.text.toString())
        assertEquals("再考虑下", dialog.rightButton.text.toString())
        // setShowClose(false) hides the close button in the corner; the next test shows that it is
        // visible by default.
        assertEquals(View.GONE, dialog.rootBinding.ivCloseCenterDialogTR.visibility)

        // the confirm callback decides whether the dialog closes
        CommonTestEnv.tap(dialog.rightButton)
        // Still showing, because the confirm callback did not dismiss it. Closing is left to each
        // callback.
        assertTrue(dialog.isShowing)
        CommonTestEnv.tap(dialog.leftButton)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("confirm", "cancel"), clicked)
        // The builder hands back the same instance that show() created.
        assertSame(dialog, built.dialog())
    }

    @Test
    fun onlyTheButtonsThatWereSetShowAndATitleCanChangeWhileShown() {
        // Only a confirm button is set, and with no label, so it takes the default text asserted
        // below.
        val built = JDCenterDialogBuilder(activity).setTitle("即将开始（10S)").setConfirmBtn { it.dismiss() }.build()
        val dialog = built.show() as JDSkinCenterDialog

        assertEquals(View.GONE, dialog.leftButton.visibility)
        assertEquals("确定", dialog.rightButton.text.toString())
        // No body text was set, so its scroll area stays hidden.
        assertEquals(View.GONE, dialog.contentBinding.scrollView.visibility)
        assertEquals(View.VISIBLE, dialog.rootBinding.ivCloseCenterDialogTR.visibility)

        // Calling setTitle on the builder after show() updates the live dialog, which is what a
        // countdown title relies on.
        built.setTitle("即将开始（9S)")
        assertEquals("即将开始（9S)", dialog.contentBinding.titleView.text.toString())

        // the close button in the corner closes it
        CommonTestEnv.tap(dialog.rootBinding.ivCloseCenterDialogTR)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aSkinDialogButtonWithoutAnActionJustCloses() {
        var dismissed = false
        val dialog = JDSkinCenterDialog.titleTextBuilder(activity)
            .setTitle("安全验证已开启")
            .setRightButton()
            .setCanceledOnTouchOutside(false)
            .setOnDismissListener { dismissed = true }
            .show() as JDSkinCenterDialog

        assertEquals("确定", dialog.rightButton.text.toString())
        CommonTestEnv.tap(dialog.rightButton)
        assertFalse(dialog.isShowing)
        // Dialog delivers its dismiss listener through a posted message, so the looper has to idle
        // before the flag is seen.
        ShadowLooper.idleMainLooper()
        assertTrue(dismissed)
    }

    @Test
    fun theBottomActionSheetListsActionsBetweenDividersAndClosesUnlessToldNot() {
        val picked = mutableListOf<String>()
        val dialog = JDBottomActionDialog.Builder(activity)
            .setTitle("拨打电话")
            .addAction("呼叫 400-000-0000") { picked += "call" }
            .addAction("复制号码", autoDismiss = false) { picked += "copy" }
            .setCancel("算了") { picked += "cancel" }
            .show()
        // The binding is bound to the sheet's root, which is the parent of button_layout.
        val binding = JdCommonDialogBottomActionBinding.bind(dialog.findViewById<View>(R.id.button_layout)!!.parent as View)

        // title, two actions, a divider between each
        assertEquals(5, binding.buttonLayout.childCount)
        assertEquals("算了", binding.cancelView.text.toString())

        // The children are laid out title, divider, call, divider, copy, so index 4 is "copy". It
        // was added with autoDismiss = false, so the sheet stays open.
        CommonTestEnv.tap(binding.buttonLayout.getChildAt(4))
        assertTrue(dialog.isShowing)
        // Index 2 is "call", which uses the default auto-dismiss and closes the sheet.
        CommonTestEnv.tap(binding.buttonLayout.getChildAt(2))
        assertFalse(dialog.isShowing)
        assertEquals(listOf("copy", "call"), picked)
    }

    @Test
    fun theBottomConfirmSheetClosesBeforeItsCallbacksAndOutsideTapsCancelIt() {
        var seen: Dialog? = null
        val dialog = JDBottomConfirmDialog.Builder(activity)
            .setTitle("撤回该条消息？")
            .setConfirm("撤回") { seen = it; assertFalse(it.isShowing) }
            .show()
        val binding = JdCommonDialogBottomConfirmBinding.bind(dialog.findViewById<View>(R.id.title_view)!!.parent as View)
        assertEquals("撤回该条消息？", binding.titleView.text.toString())
        // No cancel text was given, so the default label shows.
        assertEquals("取消", binding.cancelView.text.toString())

        CommonTestEnv.tap(binding.confirmView)
        assertSame(dialog, seen)

        // A sheet with nothing set; tapping the outside area cancels it.
        val other = JDBottomConfirmDialog.Builder(activity).show()
        CommonTestEnv.tap(other.findViewById(R.id.mTouchOutside)!!)
        assertFalse(other.isShowing)

        val kept = JDBottomConfirmDialog.Builder(activity).show()
        // Once it is not cancelable, the same outside tap leaves it showing.
        kept.setCancelable(false)
        CommonTestEnv.tap(kept.findViewById(R.id.mTouchOutside)!!)
        assertTrue(kept.isShowing)
    }

    @Test
    fun sheetsWithATitleBarShowTheirPartsOnRequest() {
        var closed = false
        val sheet = object : JDBaseBottomSheetDialog2(activity) {}
        val content = TextView(activity).apply { text = "内容" }
        // Content is added before show(), into the layout the base class provides.
        sheet.contentLayout().addView(content)
        sheet.showTitle("选择国际电话区号")
        sheet.showCloseView("取消") { closed = true }
        // Half the height; the positive layout height asserted below shows it was applied.
        sheet.changeHeightPercent(0.5f)
        sheet.show()

        val title = sheet.findViewById<TextView>(R.id.titleView)!!
        assertEquals("选择国际电话区号", title.text.toString())
        // Visibility is checked on the title's parent, the title bar that showTitle reveals.
        assertEquals(View.VISIBLE, (title.parent as View).visibility)
        // No commit button was requested, so it stays hidden.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.commitView)!!.visibility)
        assertTrue(sheet.sheetRoot().layoutParams.height > 0)
        CommonTestEnv.tap(sheet.findViewById(R.id.closeView)!!)
        assertTrue(closed)

        val simple = object : JDSimpleBottomSheetDialog(activity) {}
        simple.addContent(TextView(activity), ViewGroup.LayoutParams(-1, -1))
        // A null title hides the title view.
        simple.setTitle(null)
        simple.setBottomButtonShow(false)
        simple.show()
        assertEquals(View.GONE, simple.findViewById<View>(R.id.titleView)!!.visibility)
        assertEquals(View.GONE, simple.findViewById<View>(R.id.bottomButton)!!.visibility)
        // The content layout inside sheetRootContent holds exactly the one view passed to
        // addContent.
        assertEquals(1, simple.findViewById<LinearLayout>(R.id.sheetRootContent)!!.findViewById<ViewGroup>(R.id.contentLayout)!!.childCount)
    }
}
