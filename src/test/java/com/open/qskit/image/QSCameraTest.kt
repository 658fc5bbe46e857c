package com.open.qskit.image

import android.graphics.BitmapFactory
import android.hardware.Camera
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.image.camera.QSCameraActivity
import com.open.qskit.image.camera.listener.CaptureListener
import com.open.qskit.image.camera.view.CaptureLayout
import com.open.qskit.image.camera.view.JCameraView
import com.open.qskit.image.model.QSImage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import java.io.File
import java.time.Duration

/**
 * The in-app camera: QSCameraActivity's JCameraView previews through the camera, a tap on the
 * shutter takes a photo, and confirming it hands the saved photo back. Robolectric's camera hands
 * out an empty JPEG, so the shadow below hands out a real one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [QSCameraTest.JpegCamera::class])
class QSCameraTest {

    @Implements(Camera::class)
    class JpegCamera : ShadowCamera() {
        @Implementation
        override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            jpeg?.onPictureTaken(jpeg(40, 30), null)
        }
    }

    private lateinit var host: ImageHostActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            orientation = 90
        })
        host = Robolectric.buildActivity(ImageHostActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        ShadowCamera.clearCameraInfo()
    }

    private fun tap(view: View, holdMillis: Long = 0) {
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        if (holdMillis > 0) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMillis, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    private fun CaptureLayout.shutter() = getChildAt(0)

    private fun CaptureLayout.button(text: String) = findViews(this, TextView::class.java) { it.text == text }.single()

    @Test
    fun aConfirmedPhotoComesBackToTheCaller() {
        var photos: List<QSImage>? = null
        var failed = false
        QSCameraActivity.start(host, type = QSCameraActivity.TYPE_IMAGE, successListener = { photos = it }, failListener = { failed = true })
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val camera = Robolectric.buildActivity(QSCameraActivity::class.java, started).setup().get()
        val cameraView = camera.findViewById<JCameraView>(R.id.cameraView)!!
        val preview = cameraView.findViewById<VideoView>(R.id.video_preview)!!
        // the fake surface never reports itself created
        cameraView.surfaceCreated(preview.holder)

        val capture = cameraView.findViewById<CaptureLayout>(R.id.capture_layout)!!
        tap(capture.shutter())
        // the photo waits to be confirmed or taken again
        assertEquals(View.VISIBLE, capture.button("确定").visibility)
        capture.button("确定").performClick()
        waitUntil { camera.isFinishing }
        shadowOf(host).receiveResult(started, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        assertEquals(false, failed)
        val photo = File(photos!!.single().image)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.absolutePath, options)
        // turned upright by the camera's 90 degrees
        assertEquals(30, options.outWidth)
        assertEquals(40, options.outHeight)
    }

    @Test
    fun theShutterTakesPhotosOnATapAndRecordsWhileHeld() {
        val events = mutableListOf<String>()
        val capture = CaptureLayout(host)
        capture.setCaptureLisenter(object : CaptureListener {
            override fun takePictures() { events += "picture" }
            override fun recordShort(time: Long) { events += "short" }
            override fun recordStart() { events += "start" }
            override fun recordEnd(time: Long) { events += "end" }
            override fun recordZoom(zoom: Float) {}
            override fun recordError() {}
        })

        tap(capture.shutter())
        // held past the long-press time, then let go well before the shortest recording
        tap(capture.shutter(), holdMillis = 600)
        assertEquals(listOf("picture", "start", "short"), events)

        // held until the time limit ends the recording (its length is read from the wall clock,
        // so here it may count as short): letting go then takes no photo
        events.clear()
        tap(capture.shutter(), holdMillis = 10_600)
        assertEquals(2, events.size)
        assertEquals("start", events[0])
        assertFalse("picture" in events)

        // capture only: holding still takes a photo
        events.clear()
        capture.setButtonFeatures(CaptureLayout.BUTTON_STATE_ONLY_CAPTURE)
        tap(capture.shutter(), holdMillis = 600)
        assertEquals(listOf("picture"), events)
    }
}
