package com.valneno.module.msg.videoConsult

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.view.View
import android.widget.TextView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.R
import com.valneno.module.msg.findText
import com.valneno.module.msg.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.valneno.module.msg.latestToastText

/**
 * The video consult of room1004 (consultant 100001, visitor 200002, starting in an hour, both lines
 * open): the wait, entering, the other side coming and going, the line switch, leaving, the end of
 * the consult with the visitor's feedback, and the camera/microphone permission.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDVideoConsultActivityTest {

    private val room = "room1004"
    private var controller: ActivityController<JDVideoConsultActivity>? = null
    private var serviceController: ServiceController<JDVideoConsulService>? = null
    private val activity get() = controller!!.get()
    private val manager get() = JDVideoConsultManager.sharedInstance()
    private val remoteCloud = lazy { TRTCCloud.sharedInstance(MsgEnv.app).createSubCloud() }
    private val remote by remoteCloud

    @Before
    fun setUp() {
        MsgEnv.start()
        JDVideoConsultManager.destroyInstance()
        // the service the page binds, as the system would start it
        val intent = Intent(MsgEnv.app, JDVideoConsulService::class.java)
        serviceController = Robolectric.buildService(JDVideoConsulService::class.java, intent).create()
        val service = serviceController!!.get()
        shadowOf(MsgEnv.app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(MsgEnv.app, JDVideoConsulService::class.java), service.onBind(intent)
        )
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // as the system destroys the service once nothing is bound: its RTC manager leaves the
        // shared TRTC instance, so it hears nothing of the next test's room; its video layout
        // measures the top page, so a blank page stands in for the closed one
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        serviceController?.destroy()
        // the other side's device leaves the room too (the stand-in's rooms outlive the test)
        if (remoteCloud.isInitialized()) remote.exitRoom()
        host.pause().stop().destroy()
        JDCommonModule.isUserClientApp = false
        MsgEnv.stop()
    }

    private fun signIn(phone: String, imUser: String, imId: String, name: String) {
        MsgEnv.login(phone)
        MsgEnv.register(imId, name)
        MsgEnv.imLogin(imUser)
    }

    private fun open() {
        val intent = Intent(MsgEnv.app, JDVideoConsultActivity::class.java)
            .putExtra(JDVideoConsultActivity.KEY_ROOM_ID, room)
            .putExtra(JDVideoConsultActivity.KEY_TYPE, "video")
        controller = Robolectric.buildActivity(JDVideoConsultActivity::class.java, intent).setup()
    }

    private var answered: Any? = null

    private fun answerPermissions(grant: Boolean) {
        MsgEnv.waitFor("permission request") { shadowOf(activity).lastRequestedPermission.let { it != null && it !== answered } }
        val request = shadowOf(activity).lastRequestedPermission
        answered = request
        if (grant) shadowOf(MsgEnv.app).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The framework clears its request-in-flight flag when it dispatches the answer; this call
        // bypasses that dispatch, so the flag is cleared here as the framework would (otherwise the
        // next request is answered at once as cancelled).
        android.app.Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest")
            .apply { isAccessible = true }.setBoolean(activity, false)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    private fun text(text: String) = activity.window.decorView.findText(text)

    private fun enter() {
        MsgEnv.waitFor("waiting room") { activity.requireViewById<View>(R.id.layoutWaitStart).visibility == View.VISIBLE }
        // the countdown's first tick comes from an io thread, after the waiting room shows
        MsgEnv.waitFor("countdown") { activity.requireViewById<TextView>(R.id.waitStartTime).text.endsWith("分钟后开始") }
        activity.requireViewById<View>(R.id.btnEnterRoom).tap()
        MsgEnv.waitFor("in the room") { manager.isEnteredRoom() }
    }

    private fun remoteEnter(userId: String) {
        remote.enterRoom(TRTCCloudDef.TRTCParams(MsgEnv.SDK_APP_ID, userId, "sig", room, "", ""), TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    @Test
    fun consultantEntersSeesTheVisitorComeAndGoSwitchesTheLineAndLeaves() {
        signIn("13800000001", "100001", "Consultant_100001", "林清老师")
        shadowOf(MsgEnv.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        open()
        enter()
        assertEquals("ID:100001", activity.requireViewById<TextView>(R.id.tvConsultRoomId).text.toString())
        // the room's service keeps the camera and the microphone while the app is in the background
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
            serviceController!!.get().foregroundServiceType)

        remoteEnter("200002")
        MsgEnv.waitFor("visitor arrives") { text("开始视频咨询") != null }
        // the first arrival starts the consult on the server (a request sent off the main thread)
        MsgEnv.waitFor("consulting") { manager.vm.isConsulting() }
        var status: Int? = null
        var asking = false
        MsgEnv.waitFor("room status") {
            if (!asking && status != 2) {
                asking = true
                manager.refreshRoomInfo { _, info, _ -> status = info?.status; asking = false }
            }
            status == 2
        }

        remote.exitRoom()
        MsgEnv.waitFor("visitor leaves") { text("对方已离开") != null }

        // line 2 is Agora
        activity.requireViewById<View>(R.id.btn_switch_sdk).tap()
        val dialog = ShadowDialog.getLatestDialog()
        // the current line's row opens the list of lines
        dialog.requireViewById<View>(R.id.layout_current).tap()
        dialog.requireViewById<View>(R.id.layout_sdk_2).tap()
        dialog.requireViewById<View>(R.id.btn_confirm).tap()
        MsgEnv.waitFor("line 2") { manager.useSwSdk && manager.isEnteredRoom() }
        MsgEnv.waitFor("line label") { activity.requireViewById<TextView>(R.id.tv_sdk_type_text).text.toString() == "线路2" }

        activity.requireViewById<View>(R.id.layoutLeaveTop).tap()
        val sheet = ShadowDialog.getLatestDialog()
        // the user taps once the sheet is on the screen (its action runs when its window is removed)
        MsgEnv.waitFor("exit sheet") { sheet.window!!.decorView.isAttachedToWindow }
        assertNotNull(sheet.window!!.decorView.findText("确定离开视频咨询室吗？"))
        sheet.requireViewById<View>(R.id.tvExit).tap()
        MsgEnv.waitFor("left") { activity.isFinishing && !JDVideoConsultManager.isCalling() }
    }

    /** The visitor meets the consultant in the room and the consult starts; gives the consultant's token. */
    private fun visitorInAStartedConsult(): String {
        JDCommonModule.isUserClientApp = true
        signIn("13900000002", "200002", "200002", "阿杰")
        val consultant = MsgEnv.tokenOf("13800000001")
        shadowOf(MsgEnv.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        open()
        enter()
        remoteEnter("Consultant_100001")
        // the arrival starts the consult on the server (a request sent off the main thread)
        MsgEnv.waitFor("consult started") {
            MsgEnv.postAs(consultant, "/capi/consultation/vedioCallOperation/query", """{"roomId":"$room"}""")
                .getAsJsonObject("data").get("status").asInt == 2
        }
        return consultant
    }

    @Test
    fun aConsultEndedOnTheServerClosesWithTheNextCheckWhileTheConsultantStaysIn() {
        val consultant = visitorInAStartedConsult()

        MsgEnv.postAs(consultant, "/capi/consultation/vedioCallOperation/startOrStop", """{"roomId":"$room","operationType":"2"}""")
        // the room is checked on the server every 10 s
        MsgEnv.waitFor("finish dialog", 20_000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnNext) != null }
    }

    @Test
    fun visitorGetsTheFinishDialogWhenTheConsultantEndsAndSendsFeedback() {
        val consultant = visitorInAStartedConsult()

        val end = MsgEnv.postAs(consultant, "/capi/consultation/vedioCallOperation/startOrStop", """{"roomId":"$room","operationType":"2"}""")
        assertTrue(end.get("success").asBoolean)
        remote.exitRoom()
        MsgEnv.waitFor("finish dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnNext) != null }
        val finish = ShadowDialog.getLatestDialog()
        // a paid consult offers the feedback
        assertEquals(View.VISIBLE, finish.requireViewById<View>(R.id.btnNext).visibility)
        finish.requireViewById<View>(R.id.btnNext).tap()

        MsgEnv.waitFor("feedback") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.goodView) != null }
        val feedback = ShadowDialog.getLatestDialog()
        feedback.requireViewById<View>(R.id.goodView).tap()
        feedback.requireViewById<View>(R.id.commitView).performClick()
        MsgEnv.waitFor("feedback sent") { latestToastText() == "提交成功，感谢你的反馈！" }
    }

    @Test
    fun deniedCameraAndMicrophoneAskAgainOrLeave() {
        signIn("13800000001", "100001", "Consultant_100001", "林清老师")
        open()
        answerPermissions(grant = false)
        MsgEnv.waitFor("permission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.window!!.decorView.findText("需要相机和麦克风权限"))
        // the room was released while nothing may be recorded
        assertFalse(JDVideoConsultManager.isCalling())

        dialog.window!!.decorView.findText("重新授权")!!.tap()
        answerPermissions(grant = true)
        MsgEnv.waitFor("waiting room") { activity.requireViewById<View>(R.id.layoutWaitStart).visibility == View.VISIBLE }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun leavingFromThePermissionDialogClosesThePage() {
        signIn("13800000001", "100001", "Consultant_100001", "林清老师")
        open()
        answerPermissions(grant = false)
        MsgEnv.waitFor("permission dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().window!!.decorView.findText("离开")!!.tap()
        assertTrue(activity.isFinishing)
    }
}
