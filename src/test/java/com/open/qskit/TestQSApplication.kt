/*
 * Provides the QSApplication the tests run under: a non-debug config with a fixed log and
 * user-agent tag, and two environments keyed "RELEASE" and "DEBUG". It also has one url key whose
 * address is built from the env name, and an events list that the foreground, background and
 * resumed callbacks append to in the order they arrive.
 */
package com.open.qskit

/**
 * The application these tests start with: two envs, one url key, and a record of the app-level
 * callbacks it receives.
 */
class TestQSApplication : QSApplication() {

    val events = mutableListOf<String>()

    override fun config() = object : QSAppConfig {
        override fun isDebug() = false
        override fun logTag() = "QSTest"
        override fun appUserAgentTag() = "QSTest"
    }

    override var appEnv: QSEnvConfig = envConfig(
        mapOf("RELEASE" to QSEnvConfig.QSEnvData("正式"), "DEBUG" to QSEnvConfig.QSEnvData("测试")),
        debug = "DEBUG",
        release = "RELEASE"
    )

    override val appUrls = object : QSUrlConfig() {
        override val keys = mapOf("WEB" to "网页")
        override fun values(env: String, key: String) =
            QSUrlData("https://${env.lowercase()}.example/${key.lowercase()}/")
    }

    override fun onAppForeground() {
        events += "foreground"
    }

    override fun onAppBackground() {
        events += "background"
    }

    override fun onActivityResumed() {
        events += "resumed"
    }

    companion object {
        fun envConfig(envs: Map<String, QSEnvConfig.QSEnvData>, debug: String, release: String): QSEnvConfig {
            // Inside the object below, debug and release name the object's own properties, so the
            // parameters are copied to other names first.
            val debugName = debug
            val releaseName = release
            return object : QSEnvConfig() {
                override val env = envs
                override val debug = debugName
                override val release = releaseName
            }
        }
    }
}
