/*
 * Helpers for loading, caching, saving, decoding and blurring images, built on Glide and Android
 * media APIs. Loading sends a URL into an ImageView, either with placeholder and error drawables
 * and progress callbacks, or resizing the view to the image's aspect ratio. Saving runs save, then
 * requestPermission, then saveImageUI, then one of the saveImage overloads, then the
 * saveImage(fileType, block) writer, which asks createImageUri for a new MediaStore entry and
 * streams bytes into it. The object holds no fields, so each call depends only on its arguments
 * and the application context.
 */
package com.open.qskit.utils

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Base64
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.open.qskit.R
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.toImageUrl
import com.open.qskit.glide.GlideApp
import com.open.qskit.glide.progress.JDImageLoadProgressHelper
import com.open.qskit.glide.progress.JDImageLoadProgressListener
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.core.execute

import java.io.File
import java.io.OutputStream

object GlideUtils {

    /**
     * 简单封装下glide
     *
     * 支持定制ImageView的 placeholder 和 error
     * 支持设置第三方图片加载进度
     */
    fun loadImageWithProgressListen(
        target: ImageView?,
        url: String?,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes error: Int? = null,
        needFixSize: Boolean = false,
        progressListener: JDImageLoadProgressListener
    ) {
        // A null target or a null or empty url makes the call do nothing, so the view keeps its
        // current drawable and no placeholder or error is shown.
        target?.run {
            if (!url.isNullOrEmpty()) {
                var rs: RequestBuilder<Drawable> = GlideApp.with(this)
                    .load(url)

                //设置loading图片
                placeHolder?.let { rs = rs.placeholder(it) }

                //设置加载失败时显示的默认图片
                error?.let { rs = rs.error(it) }

                // The listener is registered under the url key before into() starts the request,
                // so progress reported for that url can reach it.
                JDImageLoadProgressHelper.addListener(url, progressListener)
                rs.into(object : CustomViewTarget<ImageView, Drawable>(this) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        progressListener.onSuccess()
                        // Height follows the image ratio from the layout width, not the measured
                        // width, so this only helps when that width is a fixed pixel value. For
                        // example, width 600 and a 400x300 image give 600*300/400 = 450, and
                        // integer division truncates.
                        if (needFixSize) {
                            val originWidth = resource.intrinsicWidth
                            val originHetght = resource.intrinsicHeight
                            val width = this@run.layoutParams.width
                            val height = width * originHetght / originWidth
                            this@run.layoutParams.height = height
                        }
                        // The drawable is set on a later message-loop pass, after the layout
                        // height has been changed.
                        this@run.post {
                            this@run.setImageDrawable(resource)
                        }
                    }

                    // When Glide clears this target, the view shows whatever placeholder the
                    // callback passes in.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        this@run.setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        this@run.setImageDrawable(errorDrawable)
                    }
                })
            }
        }
    }

    /**
     * 加载网络图片，可定制 placeholder 和 error
     */
    fun loadImage(target: ImageView, url: String?, @DrawableRes placeHolder: Int? = null, @DrawableRes error: Int? = null) {
        // Without a placeholder the qs_placeholder color resource is used, and error falls back to
        // 0 before both go to the loadImage extension.
        target.loadImage(url, placeholder = placeHolder ?: R.color.qs_placeholder, error = error ?: 0)
    }

    /**
     * Fixes the view height and derives the width from the image ratio. For example, viewHeight
     * 200 and a 300x150 image give 200*300/150 = 400, and FIT_XY stretches the drawable to those
     * bounds. Failed and cleared loads change nothing.
     */
    fun loadImageFitHeight(target: ImageView, url: String?, viewHeight: Int) {
        Glide.with(target)
            .load(url)
            .into(object : CustomViewTarget<ImageView, Drawable>(target) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    val originHetght = resource.intrinsicHeight
                    val originWidth = resource.intrinsicWidth
                    val width = viewHeight * originWidth / originHetght
                    val layoutParams = target.layoutParams
                    layoutParams.height = viewHeight
                    layoutParams.width = width
                    target.scaleType = ImageView.ScaleType.FIT_XY
                    target.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {

                }

                override fun onResourceCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * Copies the file Glide already cached for url to destPath on an IO thread.
     * onlyRetrieveFromCache means nothing is fetched over the network. A cache miss makes get()
     * throw, which becomes null, so copyToFile returns false and the ignored result reports
     * nothing.
     */
    fun copyCachedSource(url: String?, destPath: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        if (destPath.isNullOrBlank()) {
            return
        }
        val destFile = File(destPath)
        // A non-empty destination counts as already copied, so no task is started.
        if (destFile.exists() && destFile.length() > 0) {
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                val sourceFile = kotlin.runCatching {
                    Glide.with(Utils.getApp())
                        .download(url)
                        .onlyRetrieveFromCache(true)
                        .submit()
                        .get()
                }.getOrElse { null }
                return copyToFile(sourceFile, destPath)
            }

            override fun onSuccess(result: Boolean?) {

            }
        })
    }

    /**
     * Returns true only when the destination ends up as a non-empty file. An existing non-empty
     * file returns true at once. An existing empty file makes copyTo, which does not overwrite,
     * throw and return false.
     */
    fun copyToFile(src: File?, destPath: String?): Boolean {
        if (src == null) {
            return false
        }
        if (destPath.isNullOrBlank()) {
            return false
        }
        val destFile = File(destPath)
        if (destFile.exists() && destFile.length() > 0) {
            return true
        }
        destFile.parentFile?.mkdirs()
        try {
            src.copyTo(destFile)
        } catch (e: Throwable) {
            // After an exception, a non-empty destination is still accepted and reaches the final
            // check.
            if (destFile.exists() && destFile.length() > 0) {

            } else {
                return false
            }
        }
        return destFile.exists() && destFile.length() > 0
    }

    /**
     * saveImageUI calls these after the save task succeeds or fails.
     */
    interface OnSaveImageProgressListener {
        fun saveSuccess()
        fun saveFail()
    }

    /**
     * A blank url returns with no listener callback. The block waits on submit().get() until Glide
     * has downloaded the converted URL, blocking whichever thread runs it.
     */
    fun save(
        activity: FragmentActivity,
        url: String?,
        listener: OnSaveImageProgressListener? = null
    ) {
        if (url.isNullOrBlank()) {
            return
        }
        requestPermission(activity) {
            saveImageUI(activity, {
                val file = Glide.with(activity).download(url.toImageUrl()).submit().get()
                saveImage(file)
            }, listener)
        }
    }

    fun save(activity: FragmentActivity, bitmap: Bitmap?, listener: OnSaveImageProgressListener? = null) {
        requestPermission(activity) {
            saveImageUI(activity, {
                saveImage(bitmap)
            }, listener)
        }
    }

    /**
     * From Android 10 the MediaStore entry is created with RELATIVE_PATH, so no permission is
     * requested. Below that, WRITE_EXTERNAL_STORAGE is needed. On denial the block never runs, so
     * the listener gets neither callback.
     */
    private fun requestPermission(activity: FragmentActivity, block: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            block.invoke()
        } else {
            QSPermissionHelper(activity).request(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                if (it) {
                    block.invoke()
                } else {
                    QSToastUtil.show(R.string.qs_image_save_permission)
                }
            }
        }
    }

    /**
     * Runs the save block through execute and observes the result on the activity's lifecycle.
     * error() turns a false result into a thrown IllegalStateException, so the task fails instead
     * of finishing normally.
     */
    private fun saveImageUI(
        activity: FragmentActivity,
        block: () -> Boolean,
        listener: OnSaveImageProgressListener?
    ) {
        (activity as LifecycleOwner).execute {
            if (!block.invoke()) {
                error("下载失败")
            }
        }.observe(activity) {
            // A loading state with the downloading text is shown while the task runs. Each outcome
            // then shows a toast and notifies the listener.
            addCallback(UiLoadingStateCallback(R.string.qs_image_save_downloading))
            onSuccess {
                QSToastUtil.show(R.string.qs_image_save_in_phone)
                listener?.saveSuccess()
            }
            onFail {
                QSToastUtil.show(R.string.qs_image_save_fail)
                listener?.saveFail()
            }
        }
    }

    /**
     * Expects a data URI such as "data:image/png;base64,AAAA" and decodes only the text between
     * the first and second commas. Invalid base64 throws and is caught, and bytes BitmapFactory
     * cannot decode give null.
     */
    fun parseBase64(base64Str: String?): Bitmap? {
        if (base64Str.isNullOrEmpty() || !base64Str.contains("base64,")) {
            return null
        }

        try {
            val bytes: ByteArray = Base64.decode(base64Str.split(",")[1], Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Only the "base64," marker is checked, so a true result does not mean the payload will
     * decode.
     */
    fun isBase64(base64Str: String?): Boolean {
        if (base64Str.isNullOrEmpty() || !base64Str.contains("base64,")) {
            return false
        }
        return true
    }

    fun getImageMimeType(file: File?): String? {
        return getImageMimeType(file?.absolutePath)
    }

    /**
     * With inJustDecodeBounds only the header is read and no pixels are allocated. outMimeType
     * "image/png" becomes "png", and an unreadable file leaves it null, so null is returned.
     */
    fun getImageMimeType(path: String?): String? {
        path ?: return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options.outMimeType?.split("/")?.getOrNull(1)
    }

    fun getImageMimeType(data: ByteArray?): String? {
        data ?: return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        return options.outMimeType?.split("/")?.getOrNull(1)
    }

    /**
     * Copies the file's bytes unchanged, so the saved image keeps its encoding and the extension
     * comes from its header.
     */
    fun saveImage(file: File): Boolean {
        if (!FileUtils.isFileExists(file)) {
            return false
        }
        val fileType = getImageMimeType(file)
        return saveImage(fileType) {
            file.inputStream().use { fis ->
                fis.copyTo(it)
            }
            return@saveImage true
        }
    }

    fun saveImage(data: ByteArray?): Boolean {
        if (data == null || data.isEmpty()) {
            return false
        }
        val fileType = getImageMimeType(data)
        return saveImage(fileType) {
            it.write(data)
            return@saveImage true
        }
    }

    /**
     * With a null type, createImageUri names the entry as jpeg, matching the JPEG compression at
     * quality 100. The result of compress becomes the result of the save.
     */
    fun saveImage(bitmap: Bitmap?): Boolean {
        val fileType = null
        if (bitmap == null) {
            return false
        }
        return saveImage(fileType) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }


    fun saveImage(
        fileType: String? = null,
        block: (outputStream: OutputStream) -> Boolean
    ): Boolean {
        val contentResolver = Utils.getApp().contentResolver
        try {
            // A failed MediaStore insert returns false before anything is written.
            val uri: Uri = createImageUri(contentResolver, fileType) ?: return false
            // A null stream skips block, removes the new entry and falls through to false. Any
            // exception is logged and also yields false.
            contentResolver.openOutputStream(uri)?.use { fos ->
                return block(fos)
            } ?: contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            LogUtils.e("保存图片异常", e)
        }
        return false
    }

    /**
     * 用适配各个版本的方式添加图片
     */
    fun createImageUri(
        contentResolver: ContentResolver,
        fileType: String? = null
    ): Uri? {
        // One value serves as both the extension and the MIME subtype: "png" yields "<millis>.png"
        // with "image/png", and a blank or null type becomes jpeg.
        val fileType = if (fileType.isNullOrBlank()) "jpeg" else fileType
        val picsDirectory =
            Environment.DIRECTORY_PICTURES + File.separator + AppUtils.getAppName()
        val filename = System.currentTimeMillis().toString() + "." + fileType

        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + fileType)

        // From Android 10, MediaStore places the file under Pictures/<app name>. Earlier versions
        // need an explicit DATA path, a parent directory created first, and a media-scan broadcast
        // posted 100 ms later on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, picsDirectory)
        } else {
            val file = File(Environment.getExternalStorageDirectory(), picsDirectory + File.separator + filename)
            FileUtils.createOrExistsDir(file.parentFile)
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            ThreadUtils.runOnUiThreadDelayed({
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
                Utils.getApp().sendBroadcast(intent)
            }, 100L)
        }
        // Returns null when the insert fails, which the caller treats as a failed save.
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * 高斯模糊
     */
    fun blurBitmap(context: Context?, bitmap: Bitmap): Bitmap {
        // 创建一个新的位图，用于保存处理后的数据
        val outBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        // 初始化 RenderScript
        val rs = RenderScript.create(context, RenderScript.ContextType.NORMAL)

        // 创建模糊效果对象
        val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

        // 创建输入分配对象，加载原始图像
        val input = Allocation.createFromBitmap(rs, bitmap)

        // 创建输出分配对象，保存处理后的图像
        val output = Allocation.createFromBitmap(rs, outBitmap)

        // 配置模糊效果
        // 15f 是模糊半径，数值越大越模糊
        blur.setRadius(15f)
        blur.setInput(input)
        // ScriptIntrinsicBlur takes radii only above 0 and up to 25. The source bitmap is left
        // unchanged, and a new ARGB_8888 bitmap of the same size receives the result.
        blur.forEach(output)

        // 将处理后的图像复制回位图
        output.copyTo(outBitmap)

        // 关闭 RenderScript
        rs.destroy()

        // 返回处理后的位图
        return outBitmap
    }
}
