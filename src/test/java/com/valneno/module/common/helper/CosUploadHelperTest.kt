/*
 * Tests CosUploadHelper.upload against the test server after signing in, reading the result back
 * from the files the server writes under the app's files directory. One test uploads a real file
 * and compares its text; the other points at a file that does not exist and expects the "上传失败"
 * failure with nothing stored.
 */
package com.valneno.module.common.helper

import android.net.Uri
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class CosUploadHelperTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CommonTestEnv.start()
        CommonTestEnv.signIn()
    }

    /**
     * Where the uploaded object is read back from, keyed by bucket and key without a leading
     * slash.
     */
    private fun stored(bucket: String, key: String) = File(app.filesDir, "cos/ap-beijing/$bucket/$key")

    @Test
    fun aFileIsUploadedToItsBucketAndKeyWithTheServersTemporaryCredentials() {
        val source = File(app.cacheDir, "record.txt").apply { writeText("第一次咨询记录") }

        runBlocking { CosUploadHelper.upload("tank-1250000000", "/ai/tank/record.txt", Uri.fromFile(source)) }

        // The key was passed with a leading slash and is found stored without it.
        assertEquals("第一次咨询记录", stored("tank-1250000000", "ai/tank/record.txt").readText())
    }

    @Test
    fun aSourceThatCannotBeReadFailsTheUpload() {
        val missing = File(app.cacheDir, "gone.txt")

        // runCatching catches the exception that runBlocking rethrows from the upload.
        val failure = runCatching {
            runBlocking { CosUploadHelper.upload("tank-1250000000", "/ai/tank/gone.txt", Uri.fromFile(missing)) }
        }.exceptionOrNull()

        assertEquals("上传失败", failure?.message)
        assertFalse(stored("tank-1250000000", "ai/tank/gone.txt").exists())
    }
}
