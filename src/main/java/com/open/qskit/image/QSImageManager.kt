/*
 * Entry point for picking and browsing images. select forwards to QSImageListActivity and splits
 * its single result callback into complete and cancel. browser forwards to QSImageBrowserActivity.
 * newFile and newImageFile name files in an image subdirectory of the cache.
 */
package com.open.qskit.image

import android.content.Context
import android.os.Parcelable
import com.blankj.utilcode.util.Utils
import com.open.qskit.image.browser.QSImageBrowserActivity
import com.open.qskit.image.list.QSImageListActivity
import com.open.qskit.image.model.QSImage
import com.open.qskit.ui.QSBaseActivity
import kotlinx.parcelize.Parcelize
import java.io.File

/**
 * 图片选择/浏览入口
 */
object QSImageManager {

    /**
     * 选择的媒体类型 [id] 同时是加载相册的 loader id
     */
    enum class Source(val id: Int) {
        IMAGE(1),
        VIDEO(2),
        ALL(3),
    }

    /**
     * 图片来源
     */
    enum class From {
        ALBUM,
        CAMERA,
    }

    /**
     * QSImageActivity 的动作
     */
    enum class Action {
        SELECT,
        BROWSER,
        EDIT,
    }

    /**
     * QSImageActivity 的动作参数 与 [Action] 一一对应
     */
    sealed class ActionData : Parcelable

    @Parcelize
    class ActionSelect(
        val from: From = From.ALBUM,
        val source: Source = Source.ALL,
        val edit: Boolean = false,
        val max: Int = 1,
    ) : ActionData()

    @Parcelize
    class ActionBrowser(val source: List<QSImage>, val index: Int = 0) : ActionData()

    @Parcelize
    class ActionEdit(val rectangle: Boolean = true) : ActionData()

    /**
     * 从相册选择图片/视频
     * [source] 为空时选择图片和视频 [crop] 裁剪(只能选一张) [max] 最多选择数量
     * [complete] 选择完成 [cancel] 取消选择
     */
    fun select(
        activity: QSBaseActivity,
        source: Source? = Source.ALL,
        crop: Boolean = false,
        max: Int = 1,
        complete: (List<QSImage>) -> Unit,
        cancel: (() -> Unit)? = null
    ) {
        /**
         * A null source falls back to ALL, the same as the default.
         */
        QSImageListActivity.start(activity, source ?: Source.ALL, max, crop) { success, images ->
            if (success) {
                complete(images)
            } else {
                // Any unsuccessful result goes to cancel when it is set, and is otherwise dropped.
                cancel?.invoke()
            }
        }
    }

    /**
     * 浏览图片/视频 从 [index] 开始
     */
    fun browser(context: Context, images: List<QSImage>, index: Int = 0) {
        QSImageBrowserActivity.startBrowser(context, images, index)
    }

    /**
     * 图片业务缓存目录下名为 [name] 的文件
     */
    fun newFile(name: String): File {
        val app = Utils.getApp()
        // External cache is used when available, with internal cache as the fallback. mkdirs runs
        // on every call and does nothing when the directory exists.
        val dir = File(app.externalCacheDir ?: app.cacheDir, "image")
        dir.mkdirs()
        return File(dir, name)
    }

    /**
     * 新的 jpg 图片文件
     */
    fun newImageFile(): File {
        // Two calls within the same millisecond return the same file.
        return newFile("IMG_${System.currentTimeMillis()}.jpg")
    }
}
