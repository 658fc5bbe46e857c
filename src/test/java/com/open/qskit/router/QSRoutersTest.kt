/*
 * Exercises QSRouters end to end under Robolectric. setUp registers five route formats: four
 * target RouterTargetActivity and one targets a QSMethodInvoker. Each test builds a request with
 * QSRouters.build(app) and calls navigation. RouterTestApp hands the router a
 * RecordingRouterCallback, whose fields both steer the hooks (before, rewrite, interceptLogin) and
 * record what reached them (calls, intercepted, notFound, error). Started activities are read from
 * the shadow application, and invoker calls are collected in InvokedRequests. The tests cover the
 * order of openBefore, then the interceptor, then a start, openNotFound or openError.
 */
package com.open.qskit.router

import android.app.Activity
import android.app.Application
import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.open.qskit.extension.QSAnimType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's Application hands the router its callback, as JDApp does with JDRouterCallback. */
class RouterTestApp : Application(), QSRouterCallbackProvider {
    /**
     * Robolectric creates a new application for each test, so this callback and its calls list
     * start empty every time.
     */
    var callback = RecordingRouterCallback()
    override fun provideRouterCallback(): QSRouterCallback = callback
}

class RecordingRouterCallback : QSRouterCallback {
    val calls = mutableListOf<String>()
    var before: Boolean? = null
    var rewrite: Uri? = null
    var interceptLogin = false
    var intercepted: QSMapping? = null
    var notFound: QSRouterRequest? = null
    var error: Throwable? = null

    /**
     * Records the call, then optionally replaces the request's uri. As the tests show, a non-null
     * return ends routing with that value, while null lets routing go on.
     */
    override fun openBefore(request: QSRouterRequest): Boolean? {
        calls += "before"
        rewrite?.let { request.uri = it }
        return before
    }

    override fun openInterceptor(request: QSRouterRequest, mapping: QSMapping): Boolean {
        calls += "interceptor"
        // A mapping is stopped only if it was registered with login true and interceptLogin is
        // set. Returning true tells the router the route was handled.
        if (interceptLogin && mapping.login) {
            intercepted = mapping
            return true
        }
        return false
    }

    override fun openNotFound(request: QSRouterRequest) {
        calls += "notFound"
        notFound = request
    }

    override fun openError(request: QSRouterRequest, e: Throwable) {
        calls += "error"
        error = e
    }
}

class RouterTargetActivity : Activity()

/** Invoker targets write here; routes stay registered for the whole run, so no test instance is captured. */
object InvokedRequests {
    /**
     * Routes stay registered in the static QSRouters across tests, so setUp clears this list to
     * keep earlier requests from leaking in.
     */
    val requests = mutableListOf<QSRouterRequest>()
    /**
     * When set, the invoker throws this, which drives the openError path.
     */
    var failWith: Throwable? = null
}

@RunWith(RobolectricTestRunner::class)
@Config(application = RouterTestApp::class)
class QSRoutersTest {

    private lateinit var app: RouterTestApp

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as RouterTestApp
        Utils.init(app)
        InvokedRequests.requests.clear()
        InvokedRequests.failWith = null

        // count, mark and price are parsed as int, boolean and double, and transfer renames the
        // uid parameter to userId.
        val typed = QSExtraTypes().apply {
            intExtra = arrayOf("count")
            booleanExtra = arrayOf("mark")
            doubleExtra = arrayOf("price")
            transfer = mapOf("uid" to "userId")
        }
        val invoker = object : QSMethodInvoker {
            override fun invoke(request: QSRouterRequest) {
                InvokedRequests.failWith?.let { throw it }
                InvokedRequests.requests += request
            }
        }
        // Arguments as used here: the format, the target, the extra types, the login flag, and an
        // int. The preview route, mapped with 1, is the one asserted to carry the Modal anim
        // extra.
        QSRouters.map("/", RouterTargetActivity::class.java, null, false, 2)
        // :id marks a path argument; the matched segment becomes a string extra named id.
        QSRouters.map("/test/record/:id/preview", RouterTargetActivity::class.java, null, false, 1)
        QSRouters.map("/test/typed", RouterTargetActivity::class.java, typed, false, 0)
        QSRouters.map("/test/secure", RouterTargetActivity::class.java, null, true, 0)
        // The target is the invoker, so this format starts no activity; orderId lands in the
        // request bundle.
        QSRouters.map("/test/pay/:orderId", invoker, null, false, 0)
    }

    /**
     * Returns the next intent the shadow application recorded, or null if no activity has started
     * since the last read.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    @Test
    fun pathArgumentOpensActivityWithExtrasAndRawUrl() {
        val url = "https://www.consult.example/test/record/42/preview?from=list"
        // parameter adds an extra before navigation. The full url, with scheme and host, still
        // matches the path-only format.
        val opened = QSRouters.build(app).parameter("file_path", "/cache/a.txt").navigation(url)

        assertTrue(opened)
        val intent = nextStarted()
        assertEquals(RouterTargetActivity::class.java.name, intent.component?.className)
        assertEquals("42", intent.getStringExtra("id"))
        assertEquals("list", intent.getStringExtra("from"))
        assertEquals("/cache/a.txt", intent.getStringExtra("file_path"))
        // KEY_RAW_URL carries the url exactly as it was passed in.
        assertEquals(url, intent.getStringExtra(QSRouters.KEY_RAW_URL))
        assertEquals(QSAnimType.Modal, intent.getSerializableExtra("qs_key_anim"))
        // openBefore ran first, then the interceptor, and neither openNotFound nor openError was
        // reached.
        assertEquals(listOf("before", "interceptor"), app.callback.calls)
    }

    @Test
    fun queryParametersArriveTypedByExtraTypes() {
        // One query mixes typed, renamed and plain names.
        assertTrue(QSRouters.build(app).navigation("/test/typed?count=3&mark=true&price=2.5&uid=7&name=x"))

        val intent = nextStarted()
        assertEquals(3, intent.getIntExtra("count", -1))
        assertTrue(intent.getBooleanExtra("mark", false))
        assertEquals(2.5, intent.getDoubleExtra("price", 0.0), 0.0)
        // uid is renamed by the transfer table; names without a type stay strings
        assertEquals("7", intent.getStringExtra("userId"))
        assertNull(intent.getStringExtra("uid"))
        assertEquals("x", intent.getStringExtra("name"))
    }

    @Test
    fun invokerReceivesTheRequestInsteadOfAnActivity() {
        val opened = QSRouters.build(app).navigation(Uri.parse("https://www.consult.example/test/pay/A100?state=ok"))

        assertTrue(opened)
        // An invoker target starts nothing; instead the request passed to it carries the context,
        // the bundle and the uri.
        assertNull(nextStarted())
        val request = InvokedRequests.requests.single()
        assertSame(app, request.context)
        assertEquals("A100", request.bundle.getString("orderId"))
        assertEquals("ok", request.bundle.getString("state"))
        // The path keeps the argument value, while the query parameters are copied into the
        // bundle.
        assertEquals("/test/pay/A100", request.uri.path)
    }

    @Test
    fun loginRouteIsStoppedWhenTheCallbackIntercepts() {
        app.callback.interceptLogin = true

        // An intercepted route still counts as opened, so navigation returns true even though no
        // activity starts.
        assertTrue(QSRouters.build(app).navigation("/test/secure"))

        assertNull(nextStarted())
        // format is the registered pattern, so it identifies which mapping was stopped.
        assertEquals("/test/secure", app.callback.intercepted?.format)
        // a route without login passes the same interceptor
        assertTrue(QSRouters.build(app).navigation("/test/record/1/preview"))
        assertEquals(RouterTargetActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun unknownPathRunsOpenNotFoundAndReturnsFalse() {
        // No format matches this path, so openNotFound receives the request and navigation returns
        // false.
        assertFalse(QSRouters.build(app).navigation("https://www.consult.example/test/unknown/page"))
        assertEquals("/test/unknown/page", app.callback.notFound?.uri?.path)
        assertNull(nextStarted())

        // the request's own handler, returning true, keeps the global one from running
        app.callback.notFound = null
        var ownHandler: QSRouterRequest? = null
        // The lambda is the request's own not-found handler. Its true means handled, yet
        // navigation still returns false because nothing was opened.
        val opened = QSRouters.build(app).openNotFound { ownHandler = it; true }.navigation("/test/unknown")
        assertFalse(opened)
        assertEquals("/test/unknown", ownHandler?.uri?.path)
        assertNull(app.callback.notFound)
    }

    @Test
    fun opaqueLinksDoNotMatchTheRootRoute() {
        // Opaque uris such as tel: and mailto: have a null path on Android, so they fall through
        // to not-found instead of matching the root route.
        assertFalse(QSRouters.build(app).navigation("tel:10086"))
        assertFalse(QSRouters.build(app).navigation("mailto:someone@consult.example"))

        assertNull(nextStarted())
        // notFound holds the last request, which is the mailto one.
        assertEquals("mailto", app.callback.notFound?.uri?.scheme)
        // the root route itself still opens
        assertTrue(QSRouters.build(app).navigation("/"))
        assertEquals(RouterTargetActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun openBeforeWithAValueStopsRouting() {
        // the request's openBefore runs first and its value is the result
        assertFalse(QSRouters.build(app).openBefore { false }.navigation("/test/record/1/preview"))
        // calls is empty, so the callback's openBefore was never reached.
        assertTrue(app.callback.calls.isEmpty())
        assertNull(nextStarted())

        // then the callback's
        app.callback.before = true
        // The callback's non-null true is returned as is, and neither the interceptor nor an
        // activity start follows.
        assertTrue(QSRouters.build(app).navigation("/test/record/1/preview"))
        assertEquals(listOf("before"), app.callback.calls)
        assertNull(nextStarted())
    }

    @Test
    fun openBeforeReturningNullGoesOnWithItsChanges() {
        // the callback may rewrite the uri (JDRouterCallback appends utm parameters)
        app.callback.rewrite = Uri.parse("/test/record/9/preview?jdxl_utm_source=push")
        // The request's openBefore adds its extra first, then the callback swaps the uri. Both
        // changes survive: id 9 comes from the rewritten path, and KEY_RAW_URL holds the rewritten
        // string.
        val opened = QSRouters.build(app)
            .openBefore { request ->
                request.bundle.putString("hiMessage", "hello")
                null
            }
            .navigation("/test/record/1/preview")

        assertTrue(opened)
        val intent = nextStarted()
        assertEquals("hello", intent.getStringExtra("hiMessage"))
        assertEquals("9", intent.getStringExtra("id"))
        assertEquals("push", intent.getStringExtra("jdxl_utm_source"))
        assertEquals("/test/record/9/preview?jdxl_utm_source=push", intent.getStringExtra(QSRouters.KEY_RAW_URL))
    }

    @Test
    fun nullOrEmptyUrlIsIgnored() {
        // Null and empty urls return false before any hook runs, so calls stays empty.
        assertFalse(QSRouters.build(app).navigation(null as String?))
        assertFalse(QSRouters.build(app).navigation(""))

        assertTrue(app.callback.calls.isEmpty())
        assertNull(nextStarted())
    }

    @Test
    fun failuresGoToOpenError() {
        InvokedRequests.failWith = IllegalStateException("boom")
        // The exception thrown by the invoker is caught and passed to openError, and navigation
        // returns false.
        assertFalse(QSRouters.build(app).navigation("/test/pay/1"))
        assertEquals("boom", app.callback.error?.message)

        // a typed parameter that does not parse
        app.callback.error = null
        // count is declared as an int, so this value fails to parse. The NumberFormatException
        // goes to openError, and no activity starts.
        assertFalse(QSRouters.build(app).navigation("/test/typed?count=many"))
        assertTrue(app.callback.error is NumberFormatException)
        assertNull(nextStarted())
    }
}
