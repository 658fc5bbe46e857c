package com.valneno.consultant

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.okdownload.OkDownloadProvider
import com.valneno.smileback.user.login.activity.JDLoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** A user can tap it: it has pixels on the screen, or sits in a view that scrolls it in. */
fun userCanTap(v: View): Boolean {
    if (v.width <= 1 || v.height <= 1) return false
    val r = android.graphics.Rect()
    if (v.getGlobalVisibleRect(r) && r.width() > 1 && r.height() > 1) return true
    var p = v.parent as? View
    while (p != null) {
        if (p.canScrollVertically(1) || p.canScrollVertically(-1) || p.canScrollHorizontally(1) || p.canScrollHorizontally(-1)) return true
        p = p.parent as? View
    }
    return false
}

/** Fails where a user couldn't tap [v] (0 px, or off the screen with nothing to scroll it in). */
fun checkUserCanTap(v: View, on: String = "") = check(userCanTap(v)) {
    "a user can't tap ${runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.javaClass.simpleName)} " +
        "(${v.width}x${v.height} px, or off the screen)$on"
}

/**
 * The app as a user drives it from the launcher: one task stack built from the intents the app
 * starts, with the manifest's launch modes (singleTop, singleTask: the screens above closed and
 * onNewIntent), FLAG_ACTIVITY_CLEAR_TOP, results handed back and the screen below resumed when the
 * top one finishes; views found by their text and tapped.
 */
class AppDrive {

    private class Entry(val c: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?)

    private val stack = mutableListOf<Entry>()
    private val app get() = RuntimeEnvironment.getApplication()

    val top: Activity get() = stack.last().c.get()
    /** What the app started that no screen of it opens (an installer, a browser). */
    val outside = mutableListOf<Intent>()
    val screens: List<Activity> get() = stack.map { it.c.get() }

    /** Starts the launcher, or [intent], as the system would. */
    fun launch(intent: Intent? = null): AppDrive {
        if (stack.isEmpty()) {
            // a device's clock runs on from earlier starts; Robolectric's starts again with each test while the
            // app's statics stay: it is moved past the app's last login call (kept to drop a second one within 1 s)
            val last = JDLoginActivity::class.java.getDeclaredField("lastLoginTime").apply { isAccessible = true }.getLong(null)
            val now = SystemClock.uptimeMillis()
            if (now < last + 1000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(last + 1000 - now))
            // the system creates the manifest's providers, Robolectric doesn't: the update download's
            Robolectric.setupContentProvider(OkDownloadProvider::class.java, app.packageName + ".com.liulishuo.okdownload")
            // and the device's storage has room (Robolectric's reports none)
            ShadowStatFs.registerStats(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!, 1 shl 20, 1 shl 19, 1 shl 19)
        }
        deliver(intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        return this
    }

    private fun launchMode(name: String): Int = runCatching {
        app.packageManager.getActivityInfo(ComponentName(app.packageName, name), 0).launchMode
    }.getOrDefault(ActivityInfo.LAUNCH_MULTIPLE)

    private fun deliver(intent: Intent, requestCode: Int = -1, caller: Activity? = null) {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        if (name == null || runCatching { Class.forName(name) }.isFailure) {
            outside += intent
            return
        }
        val mode = launchMode(name)
        val idx = stack.indexOfLast { it.c.get().javaClass.name == name && !it.c.get().isFinishing }
        val clearTop = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP
        if (idx >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || clearTop ||
                (singleTop && idx == stack.size - 1))) {
            val wasTop = idx == stack.size - 1
            while (stack.size - 1 > idx) close(stack.removeAt(stack.size - 1))
            if (clearTop && !singleTop && mode == ActivityInfo.LAUNCH_MULTIPLE) {
                close(stack.removeAt(idx))
            } else {
                val c = stack[idx].c
                c.newIntent(intent)
                if (!wasTop && !c.get().isFinishing) runCatching { c.restart().resume() }
                return
            }
        }
        stack.lastOrNull()?.let { if (!it.c.get().isFinishing) runCatching { it.c.pause().stop() } }
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        stack += Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode, caller)
    }

    private fun close(e: Entry) {
        if (!e.c.get().isFinishing) e.c.get().finish()
        runCatching { e.c.pause() }; runCatching { e.c.stop() }; runCatching { e.c.destroy() }
    }

    /** Starts what the app asked for and removes finished screens, handing results back. */
    private fun pump() {
        var again = true
        while (again) {
            again = false
            shadowOf(app).nextStartedActivity?.let { next ->
                val sa = stack.lastOrNull()?.let { shadowOf(it.c.get()) }
                val forResult = sa?.peekNextStartedActivityForResult()?.takeIf { it.intent.filterEquals(next) }
                if (forResult != null) sa.nextStartedActivityForResult
                deliver(next, forResult?.requestCode ?: -1, stack.lastOrNull()?.c?.get())
                again = true
            }
            for (e in stack.filter { it.c.get().isFinishing }) {
                val wasTop = stack.last() === e
                stack.remove(e)
                close(e)
                if (e.requestCode >= 0 && e.caller != null) {
                    val sa = shadowOf(e.c.get())
                    shadowOf(e.caller).receiveResult(e.c.intent, sa.resultCode, sa.resultIntent)
                }
                if (wasTop) stack.lastOrNull()?.let { runCatching { it.c.restart().resume() } }
                again = true
            }
        }
    }

    /** Lets [ms] of the main looper's clock pass, as on a device, while the server answers. */
    fun settle(ms: Long = 1500) {
        var t = 0L
        while (t < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            t += 100
            pump()
        }
    }

    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out on ${top.javaClass.simpleName}: ${texts()}" }
            settle(100)
        }
    }

    private fun all(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /** The shown dialogs (newest first), then the top screen. */
    private fun roots(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed() + top.window.decorView

    fun views(): List<View> = roots().flatMap { all(it) }.filter { it.isShown }

    fun texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    fun byText(text: String): View? = views().firstOrNull { it is TextView && it.text.toString().trim() == text }

    fun byId(id: Int): View? = views().firstOrNull { it.id == id }

    /** Taps the view (or its nearest clickable parent) after the views' click throttle; refuses one a user can't tap. */
    fun tap(v: View): AppDrive {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        var t: View? = v
        while (t != null && !t.isClickable) t = t.parent as? View
        val target = t ?: v
        checkUserCanTap(target, " on ${top.javaClass.simpleName}")
        target.performClick()
        settle(800)
        return this
    }

    fun tapText(text: String) = tap(byText(text) ?: error("no view shows '$text' on ${top.javaClass.simpleName}: ${texts()}"))

    fun type(e: EditText, s: String) {
        e.requestFocus()
        e.setText(s)
        settle(300)
    }

    /** Closes every screen, so that none goes on answering later tests. */
    fun finish() {
        stack.reversed().forEach { close(it) }
        stack.clear()
    }
}
