package com.valneno.module.ai

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import appserver.AppServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.open.qskit.QSAppConfig
import com.open.qskit.QSApplication
import com.open.qskit.QSEnvConfig
import com.open.qskit.QSUrlConfig
import com.open.qskit.R
import com.open.qskit.model.QSEnv
import com.open.qskit.net.QSNetwork
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.user.token.JDUserHelper
import io.realm.Realm
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf

/** The app's server replacement, started once for the test JVM. */
object AiTestServer {
    val server: AppServer by lazy { AppServer.start(0) }

    /** Base URL with a trailing slash. */
    val url: String get() = server.url()

    /** Calls the server directly (outside the app) and returns the envelope's data. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): JsonObject {
        val c = URL(url.trimEnd('/') + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        return JsonParser.parseString(text).asJsonObject
    }

    /**
     * Signs a seed counsellor in (password grant) and hands the session to the app's user helper,
     * the way the login screen does.
     */
    fun login(phone: String = "13800000001", password: String = "Lin@2024", uid: String = "100001"): JDUser {
        val data = call("POST", "/japi/v1/auth?grant_type=password", """{"username":"$phone","password":"$password"}""")
            .getAsJsonObject("data")
        val user = JDUser().apply {
            this.uid = uid
            accessToken = data.get("access_token").asString
            refreshToken = data.get("refresh_token")?.takeIf { !it.isJsonNull }?.asString
        }
        JDUserHelper.get.login(user)
        return user
    }
}

/**
 * A QSApplication like JDApp, without its start-up work: every base URL key points at the server
 * replacement, and requests carry the signed-in user's token.
 */
class AiTestApp : QSApplication() {

    override fun onCreate(isMainProcess: Boolean) {
        // the common request headers carry the version name; the test manifest has none
        shadowOf(packageManager).getInternalMutablePackageInfo(packageName).versionName = "1.0.0"
        Realm.init(this)
        QSNetwork.init(QSEnv.current)
    }

    override fun config(): QSAppConfig = object : QSAppConfig {
        override fun isDebug() = false
        override fun logTag() = "test"
        override fun appUserAgentTag() = "test"
    }

    override val appEnv: QSEnvConfig = object : QSEnvConfig() {
        override val env = mapOf("DEBUG" to QSEnvConfig.QSEnvData(), "RELEASE" to QSEnvConfig.QSEnvData())
        override val debug = "DEBUG"
        override val release = "RELEASE"
    }

    override val appUrls: QSUrlConfig = object : QSUrlConfig() {
        override val keys = mapOf("JAVA" to "java", "WEB" to "web", "LG" to "lg")
        override fun values(env: String, key: String) = QSUrlConfig.QSUrlData(AiTestServer.url)
        override fun httpBuilder(env: String, key: String, builder: OkHttpClient.Builder): OkHttpClient.Builder {
            builder.addInterceptor { chain ->
                val token = JDUserHelper.user()?.accessToken
                val request = if (token.isNullOrEmpty()) chain.request() else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            return super.httpBuilder(env, key, builder)
        }
    }
}

/** A plain host screen of the app's base type. */
class AiHostActivity : JDBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppThemeLight)
        super.onCreate(savedInstanceState)
    }

    override fun hasTopBar() = false

    fun show(fragment: Fragment) {
        val container = bindingParentView
        if (container.id == android.view.View.NO_ID) container.id = android.view.View.generateViewId()
        supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
    }
}

/**
 * Runs the main looper until [done]: requests run on IO threads and come back to the main thread
 * through the looper.
 */
fun idleUntil(timeoutMillis: Long = 10_000, state: () -> Any? = { null }, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        // the scene's clock moves with the wall clock, so delayed work on the main thread runs
        shadowOf(Looper.getMainLooper()).idleFor(10, java.util.concurrent.TimeUnit.MILLISECONDS)
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting for the main looper; state: ${state()}" }
        Thread.sleep(10)
    }
}

/**
 * Documents the system picker hands back: content:// URIs with a display name and size, read
 * through the content resolver. Register with Robolectric.setupContentProvider(AiDocProvider::class.java, AUTHORITY).
 */
class AiDocProvider : android.content.ContentProvider() {

    companion object {
        const val AUTHORITY = "com.valneno.module.ai.test.docs"
        private val names = mutableMapOf<String, String>()
        private val bodies = mutableMapOf<String, ByteArray>()

        fun add(name: String, text: String): android.net.Uri {
            val key = "doc${names.size + 1}"
            names[key] = name
            bodies[key] = text.toByteArray()
            return android.net.Uri.parse("content://$AUTHORITY/$key")
        }
    }

    override fun onCreate() = true

    override fun query(
        uri: android.net.Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): android.database.Cursor {
        val key = uri.lastPathSegment!!
        return android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE)).apply {
            addRow(arrayOf<Any>(names.getValue(key), bodies.getValue(key).size.toLong()))
        }
    }

    override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor {
        val file = java.io.File.createTempFile("doc", ".bin").apply { writeBytes(bodies.getValue(uri.lastPathSegment!!)) }
        return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
    override fun delete(uri: android.net.Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** Answers the picker the screen just opened with [uris]. */
fun answerPicker(activity: android.app.Activity, vararg uris: android.net.Uri) {
    val shadow = shadowOf(activity)
    val started = shadow.nextStartedActivityForResult ?: error("no picker was opened")
    check(started.intent.action == android.content.Intent.ACTION_OPEN_DOCUMENT) { "opened ${started.intent}" }
    val data = android.content.Intent()
    if (uris.size == 1) {
        data.data = uris[0]
    } else {
        data.clipData = android.content.ClipData.newRawUri("docs", uris[0]).apply {
            uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) }
        }
    }
    shadow.receiveResult(started.intent, android.app.Activity.RESULT_OK, data)
}

/**
 * A user's tap: the app's click listeners drop taps closer than half a second to the last one on
 * the same view, so the scene's clock moves on first; a control a user can't reach (0 px, or off
 * the screen with nothing to scroll it in) fails the test.
 */
fun View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(600, java.util.concurrent.TimeUnit.MILLISECONDS)
    com.valneno.consultant.checkUserCanTap(this)
    performClick()
}

/** The text of the last toast the app showed (its toasts carry their own text view). */
fun latestToast(): String? =
    (org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? android.widget.TextView)?.text?.toString()

/** A user's press on the view, held while [during] runs, then let go. */
fun View.hold(during: () -> Unit) {
    val t = android.os.SystemClock.uptimeMillis()
    dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0))
    during()
    dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, width / 2f, height / 2f, 0))
}
