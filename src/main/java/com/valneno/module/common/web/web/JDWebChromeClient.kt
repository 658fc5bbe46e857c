/*
 * Chrome client for JDWebView. It replaces the WebView's JavaScript dialogs with app dialogs,
 * turns "JDXL" prompts into bridge calls, and serves file inputs, media permission requests,
 * window closing and fullscreen video. For file inputs, the page's callback waits in
 * filePathCallback until a picker answers: image-only inputs use the app image picker, and
 * anything else uses a system picker intent. Both paths end in a launcher method that clears the
 * callback before answering. Fullscreen video is a layout added over the decor view and tracked in
 * webVideoLayout. The view's context must be a QSBaseActivity.
 */
package com.valneno.module.common.web.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LogUtils
import com.valneno.module.common.web.model.JDJSAction
import com.open.qskit.extension.cancelFullScreen
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.setFullScreen
import com.open.qskit.extension.setLandscape
import com.open.qskit.extension.setPortrait
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage
import com.open.qskit.ui.QSBaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

class JDWebChromeClient(private val webView: JDWebView) : WebChromeClient() {

    private val activity = webView.context as QSBaseActivity

    /**
     * Created on first use and cached; stays null when the context is not a FragmentActivity.
     */
    private var rxPermissions: RxPermissions? = null
    private fun getRxPermissions(): RxPermissions? {
        if (rxPermissions == null) {
            if (webView.context is FragmentActivity) {
                rxPermissions = RxPermissions(webView.context as FragmentActivity)
            }
        }
        return rxPermissions
    }

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Without a result the page cannot be answered, so false leaves it to the WebView;
        // JDWebJsAlert confirms the result when its button is pressed.
        result ?: return false
        JDWebJsAlert(activity, result).apply {
            setMessage(message)
            show()
        }
        return true
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        result ?: return false
        JDWebJsConfirm(activity, result).apply {
            setMessage(message)
            show()
        }
        return true
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        result ?: return false
        // Bridge call: the default value carries the action, which JDJSAction handles against the
        // webView, and the prompt is confirmed at once without any dialog.
        if (message == "JDXL") {
            LogUtils.i("JSBridge-->$message $defaultValue")
            JDJSAction.handle(webView, defaultValue)
            result.confirm()
        } else {
            JDWebJsPrompt(activity, result).apply {
                setTitle(message)
                setDefaultValue(defaultValue)
                show()
            }
        }
        return true
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A request still waiting from before is cancelled with null, so each page callback
        // receives one answer.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = null
        // Returning false after clearing tells the WebView that no chooser is shown.
        filePathCallback ?: return false
        fileChooserParams ?: return false

        this.filePathCallback = filePathCallback
        val acceptTypes = fileChooserParams.acceptTypes
        // Any accept type not starting with "image/" selects the system picker. For example,
        // ["image/png", "application/pdf"] goes there, and so does an empty-string entry. A null
        // or empty list, or one with only image types or null entries, uses the image picker.
        if (acceptTypes?.any { it?.startsWith("image/") == false } == true) {
            val intent = fileChooserParams.createIntent()
            // | value                     | example
            // | text/plain                | text/plain
            // | audio/*                   | audio/mpeg
            // | video/*                   | video/mp4
            // | image/*                   | image/png
            // | application/msword        | Word文档
            // | application/vnd.ms-excel  | Excel文档
            // | application/vnd.ms-powerpoint  | PPT
            // | application/pdf           | PDF
            // | application/zip           | any zip files
            // | multipart/*				| any file
            val mimeType = intent.type.orEmpty()
            // A missing type falls back to all files. When several accept types exist and the
            // intent does not already list them, they are added as EXTRA_MIME_TYPES so the picker
            // can offer each of them.
            if (mimeType.isBlank()) {
                intent.type = "*/*"
            } else if (
                acceptTypes.size > 1 &&
                !intent.hasExtra(Intent.EXTRA_MIME_TYPES)
            ) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
            }
            activity.activityResultHelper.startActivityForResult(activity, intent) { resultCode, data ->
                chooseFileLauncher(resultCode, data)
            }
        } else {
            // Multiple-select inputs allow up to 9 images; any other mode allows 1.
            val limit = if (fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE) 9 else 1
            QSImageManager.select(activity, null, false, limit, { images ->
                chooseImageLauncher(images)
            }, {
                // Cancelling the picker answers with an empty array, which releases the page's
                // pending input.
                chooseImageLauncher(emptyList())
            })
        }
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        request ?: return
        // A null resource list becomes empty, so no permission is asked for.
        val requestResource = request.resources ?: arrayOf<String>()
        val permissions = arrayListOf<String>()
        if (requestResource.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }
        if (requestResource.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            permissions.add(Manifest.permission.CAMERA)
        }
        val requestPermission = permissions.toTypedArray()
        // On success the original resources are granted, including any not mapped to a permission
        // above.
        QSPermissionHelper(activity).request(requestPermission) { isAllGranted ->
            if (isAllGranted) {
                request.grant(requestResource)
            } else {
                request.deny()
            }
        }
    }

    /**
     * Closes the hosting activity when the page closes its window.
     */
    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        activity.dismiss()
    }

    private var webVideoLayout: JDWebVideoLayout? = null
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        view ?: return
        callback ?: return
        // While a video is already fullscreen, a second request is refused at once by hiding it.
        if (webVideoLayout != null) {
            callback.onCustomViewHidden()
            return
        }
        val layout = JDWebVideoLayout(activity, view, callback)
        // Assumes the decor view is a FrameLayout; the cast throws otherwise.
        val decorView = activity.window.decorView as FrameLayout
        decorView.addView(layout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        activity.setFullScreen()
        activity.setLandscape()
        webVideoLayout = layout
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        // Does nothing when no video layout is showing.
        webVideoLayout?.let {
            val decorView = activity.window.decorView as FrameLayout
            decorView.removeView(it)
            activity.cancelFullScreen()
            activity.setPortrait()
            webVideoLayout = null
        }
    }

    private fun chooseImageLauncher(images: List<QSImage>) {
        // Results that arrive with no request pending are ignored.
        filePathCallback ?: kotlin.run {
            return
        }
        val filePathCallback = this.filePathCallback
        // Cleared before answering, so the same callback is never answered twice.
        this.filePathCallback = null
        val result = arrayListOf<Uri>()
        images.forEach { image ->
            val file = File(image.image)
            val uri = Uri.fromFile(file)
            result.add(uri)
        }
        filePathCallback?.onReceiveValue(result.toTypedArray())
    }

    private fun chooseFileLauncher(resultCode: Int, data: Intent?) {
        filePathCallback ?: kotlin.run {
            return
        }
        val filePathCallback = this.filePathCallback
        this.filePathCallback = null
        val results = arrayListOf<Uri>()

        // 兼容选取单个文件的情况
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.data?.let {
                results.add(it)
            }
        }
        // 选择多个文件的情况
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Clip items are added after the single Uri, skipping any already present; a picker
            // that puts the same Uri in both data and clipData yields it once.
            data.clipData?.let {
                for (idx in 0 until it.itemCount) {
                    val uri = it.getItemAt(idx).uri
                    if (uri !in results) results.add(uri)
                }
            }
            if (results.isEmpty()) {
                data.data?.let {
                    results.add(it)
                }
            }
        }
        // A cancelled or empty result answers with an empty array.
        filePathCallback?.onReceiveValue(results.toTypedArray())
    }

}
