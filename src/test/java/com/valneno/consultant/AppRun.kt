package com.valneno.consultant

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.open.qskit.QSApp
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (not part of the test run): the host's part of starting the app.
 * Starts the server replacement, points the app at it through its own setting, gives the SDK app id
 * setting a video consult enters its TRTC room with, lets Robolectric
 * create the manifest's application and start the launcher (or, with -Dapp.link, a VIEW intent to an
 * app whose agreement was accepted before),
 * follows the activities it starts, then prints the screen on top and saves its picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppTest.startServer()
        }
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val link = System.getProperty("app.link").orEmpty()
        var intent = if (link.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            // a link opens an app whose privacy agreement was accepted on an earlier start
            QSApp.showAgreement = false
            // with -Dapp.user=phone:password, signed in through the app's own login call, as on an earlier start
            System.getProperty("app.user")?.let { AppTest.login(it.substringBefore(':'), it.substringAfter(':')) }
            Intent(Intent.ACTION_VIEW, Uri.parse(if (link.startsWith("/")) "https://${linkHost()}$link" else link))
        }
        var top: Activity? = null
        for (hop in 0 until 10) {
            val info = app.packageManager.resolveActivity(intent, 0) ?: break
            val cls = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            settle()
            if (!activity.isFinishing) top = activity
            intent = shadowOf(app).nextStartedActivity ?: break
        }
        val screen = top ?: error("no activity stayed open")
        println("== top activity: ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println("   $it") }
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
        dialogs.forEach { dialog ->
            println("== dialog: ${dialog.javaClass.name}")
            texts(dialog.window!!.decorView).forEach { println("   $it") }
        }
        val png = File("target/app-run.png")
        picture(screen, dialogs).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("== picture: ${png.absolutePath}")
    }

    /** Lets two seconds pass on the main looper's clock, as on a device, while the server answers. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    /** The host of the manifest's first https VIEW filter. */
    private fun linkHost(): String {
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        return app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_ACTIVITIES)
            .activities!!.asSequence()
            .flatMap { pm.getIntentFiltersForActivity(android.content.ComponentName(app, it.name)).asSequence() }
            .filter { it.hasAction(Intent.ACTION_VIEW) && it.countDataAuthorities() > 0 }
            .map { it.getDataAuthority(0).host }
            .first()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun picture(activity: Activity, dialogs: List<Dialog>): Bitmap {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        dialogs.forEach { dialog ->
            val view = dialog.window!!.decorView
            canvas.save()
            canvas.translate((bitmap.width - view.width) / 2f, (bitmap.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }
}
