/*
 * Shows a camera screen that takes a photo or records a video and returns it to the caller as a
 * QSImage. start launches the screen through the caller's activityResultHelper and passes the type
 * and edit extras. onCreate reads those extras, picks a cache folder and sets up the camera view's
 * features and listeners. A photo is written to a JPEG file and run through
 * QSMediaHelper.compressCrop, while a video path is returned as it is; both leave through result.
 * Lifecycle callbacks are forwarded to the camera view, and a back press is ignored while the view
 * says it cannot go back.
 */
package com.open.qskit.image.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.open.qskit.databinding.QsCameraActivityBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.image.QSMediaHelper
import com.open.qskit.image.camera.listener.ErrorListener
import com.open.qskit.image.camera.listener.JCameraListener
import com.open.qskit.image.model.QSImage
import com.open.qskit.ui.QSBaseActivity
import java.io.File
import java.io.FileOutputStream

class QSCameraActivity : QSBaseActivity() {

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_EDIT = "edit"
        private const val EXTRA_IMAGE = "image"

        const val TYPE_IMAGE_AND_VIDEO = 0
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2

        fun start(
            activity: QSBaseActivity,
            edit: Boolean = false,
            type: Int = TYPE_IMAGE,
            successListener: ((List<QSImage>) -> Unit)? = null,
            failListener: (() -> Unit)? = null
        ) {
            // The callback sorts results by code. successListener gets a one-element list only
            // when the code is RESULT_OK and an image is stored under EXTRA_IMAGE. RESULT_OK with
            // no image calls neither listener, and any other code calls failListener.
            activity.activityResultHelper.startActivityForResult(activity, Intent(activity, QSCameraActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_EDIT, edit)
            }) { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> data?.getParcelableExtra<QSImage>(EXTRA_IMAGE)?.let {
                        successListener?.invoke(listOf(it))
                    }

                    else -> {
                        failListener?.invoke()
                    }
                }
            }
        }
    }

    private val binding by lazyCreateBinding<QsCameraActivityBinding>()

    private var type = TYPE_IMAGE_AND_VIDEO
    private var edit = false
    private var saveDir = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()

        type = intent.getIntExtra(EXTRA_TYPE, type)
        edit = intent.getBooleanExtra(EXTRA_EDIT, edit)
        // Uses the external cache when externalCacheDir is not null, otherwise falls back to the
        // internal cache; the camera subfolder is not created here.
        saveDir = externalCacheDir?.let {
            File(externalCacheDir, "camera").absolutePath
        } ?: let {
            File(cacheDir, "camera").absolutePath
        }

        binding.closeView.onClick {
            finish()
        }
        binding.cameraView.apply {
            setSaveVideoPath(saveDir)
            // 257: capture only, 258: record only, 259: both
            setFeatures(when(type) {
                TYPE_IMAGE -> 257
                TYPE_VIDEO -> 258
                else -> 259
            })
            setMediaQuality(2000000)
            setErrorLisenter(object : ErrorListener {
                override fun onError() {
                    // The toast and finish are posted with runOnUiThread, so these callbacks can
                    // be invoked from any thread.
                    runOnUiThread {
                        showToast("出错了")
                        finish()
                    }
                }

                override fun AudioPermissionError() {
                    runOnUiThread {
                        showToast("请授权录音权限")
                        finish()
                    }
                }

            })
            setJCameraLisenter(object : JCameraListener {
                override fun captureSuccess(bitmap: Bitmap?) {
                    capture(bitmap)
                }

                override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                    record(url)
                }
            })
        }
    }

    private fun capture(bitmap: Bitmap?) {
        try {
            val file = File(saveDir, "${System.currentTimeMillis()}.jpg")
            // A null bitmap throws at the non-null assertion. That, and any failure to open the
            // file, lands in the catch and ends in resultError.
            FileOutputStream(file).use { out ->
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 95, out)
            }
            // Only the first image that compressCrop returns is used. On failure the activity
            // finishes without setting a result, so it reports RESULT_CANCELED and the caller's
            // failListener runs.
            QSMediaHelper.compressCrop(this, listOf(QSImage(file.absolutePath)), edit) { success, images ->
                if (success) {
                    result(images.get(0))
                } else {
                    finish()
                }
            }
        } catch (e: Throwable) {
            resultError()
        }
    }

    private fun record(path: String?) {
        // A null or blank recording path is an error. The first-frame bitmap is dropped, and the
        // mime type is always video/mp4.
        if (path.isNullOrBlank()) {
            resultError()
            return
        }
        result(QSImage(path, mimeType = "video/mp4"))
    }

    private fun result(image: QSImage) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_IMAGE, image)
        })
        finish()
    }

    /**
     * Finishes without setResult, so the caller sees RESULT_CANCELED and calls failListener.
     */
    private fun resultError() {
        showToast("出错了")
        finish()
    }

    override fun hasTopBar() = false

    override fun doOnBackPressed() {
        // While the camera view reports that it cannot go back, the back press is swallowed and
        // the activity stays open.
        if (!binding.cameraView.canBack()) {
            return
        }
        super.doOnBackPressed()
    }

    override fun onResume() {
        super.onResume()
        binding.cameraView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.cameraView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.cameraView.onDestroy()
    }

    private fun setFullScreen() {
        val decorView = window?.decorView ?: return
        // Adds the fullscreen and sticky-immersive flags to the existing ones, so the status bar
        // stays hidden and comes back only for a moment after a swipe.
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
