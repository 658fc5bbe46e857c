/*
 * Turns picked images and videos into files the app owns, optionally cropping them, and copies
 * files or content uris behind a loading dialog. Public entry points launch on the activity's
 * lifecycleScope, show the loading dialog, run file work on Dispatchers.IO and hide the dialog
 * before calling back on the main side. compressCrop feeds copyCompressCropImage, which uses
 * copyToFile for content uris, and then either hands the list over or passes a single image to
 * cropImage.
 */
package com.open.qskit.image

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.open.qskit.R
import com.open.qskit.image.edit.QSImageCropActivity
import com.open.qskit.image.model.QSImage
import com.open.qskit.image.utils.QSImageCompressUtil
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片/视频 帮助类
 */
object QSMediaHelper {

    /**
     * 压缩并裁剪
     * [images] 裁剪的图片源为新复制的图片 如果取消裁剪会删除裁剪源图
     */
    fun compressCrop(
        activity: QSBaseActivity,
        images: List<QSImage>,
        crop: Boolean = false,
        listener: ((Boolean, List<QSImage>) -> Unit)
    ) {
        activity.lifecycleScope.launch {
            activity.showLoadingDialog()
            try {
                val copyList =
                    copyCompressCropImage(activity.contentResolver, images)
                activity.hideLoadingDialog()
                // Cropping only runs when exactly one image came back; with crop set and two
                // images, the listener gets both uncropped.
                if (crop && copyList.size == 1) {
                    //裁剪
                    val image = copyList[0]
                    cropImage(activity, image, listener)
                } else {
                    listener.invoke(true, copyList)
                }
            } catch (e: Exception) {
                LogUtils.e("复制图片异常: $e")
                activity.hideLoadingDialog()
                QSToastUtil.show(R.string.qs_image_select_error)
            }
        }
    }

    /**
     * 裁剪
     * [image] 裁剪源图 如果取消裁剪会删除裁剪源图
     */
    private fun cropImage(
        activity: QSBaseActivity,
        image: QSImage,
        listener: (Boolean, List<QSImage>) -> Unit
    ) {
        // The copy is deleted in both outcomes, so after the callback only the cropped file, if
        // any, remains.
        QSImageCropActivity.start(activity, image.image) { b, cropImagePath ->
            FileUtils.delete(image.image)
            if (b) {
                listener.invoke(true, listOf(QSImage(image = cropImagePath)))
            } else {
                // A cancelled crop reports false with an empty list.
                listener.invoke(false, listOf())
            }
        }
    }

    /**
     * 复制并压缩图片
     *
     * 是把所有选中的本地图片或uri 如果是uri 复制到app内供裁剪和压缩使用
     */
    private suspend fun copyCompressCropImage(
        resolver: ContentResolver,
        images: List<QSImage>
    ): List<QSImage> {
        return withContext(Dispatchers.IO) {
            val list = mutableListOf<QSImage>()
            images.forEach {
                var source = it.image
                // A content uri is first copied to a new app file named from the id and name, such
                // as "12_a.jpg", so the later steps work on a plain path.
                if (source.startsWith("content://")) {
                    val newFile = QSImageManager.newFile(it.id.toString() + "_" + it.name)
                    copyToFile(resolver, Uri.parse(source), newFile)
                    source = newFile.absolutePath
                }
                // GIF and video entries skip compression and keep the path from the step above,
                // which is the copied file for a content uri.
                if (!it.isGif && !it.isVideo) {
                    //复制到缓存业务目录
                    val fileName = "compress_" + File(source).name
                    val newFile = QSImageManager.newFile(fileName)
                    QSImageCompressUtil.compress(source, newFile)
                    // This removes the file at source once the compressed copy exists; for a
                    // content uri that is the temporary copy made above. A compressed "12_a.jpg"
                    // ends up as "compress_12_a.jpg".
                    FileUtils.delete(source)
                    list.add(QSImage(newFile.absolutePath, type = it.type))
                } else {
                    list.add(QSImage(source, type = it.type))
                }

            }
            return@withContext list
        }
    }

    /**
     * 复制文件到本地目录
     */
    private fun copyToFile(contentResolver: ContentResolver, uri: Uri, outFile: File) {
        // If the resolver returns no descriptor, nothing is written and no exception is raised.
        contentResolver.openFileDescriptor(uri, "r")?.use {
            FileInputStream(it.fileDescriptor).use { fis ->
                outFile.outputStream().use { fos ->
                    fis.copyTo(fos)
                }
            }
        }
    }

    /**
     * 复制文件到本地目录 包含loading 和结果回调
     */
    fun copyFileToFileOnUI(
        activity: QSBaseActivity,
        srcFile: File,
        outFile: File,
        completeListener: ((Boolean) -> Unit)
    ) {
        activity.lifecycleScope.launch {
            activity.showLoadingDialog()
            try {
                withContext(Dispatchers.IO) {
                    // The true flag overwrites an existing outFile instead of failing.
                    srcFile.copyTo(outFile, true)
                }
                activity.hideLoadingDialog()
                completeListener.invoke(true)
            } catch (e: Exception) {
                LogUtils.e("复制异常: $e")
                activity.hideLoadingDialog()
                completeListener.invoke(false)
            }
        }
    }

    /**
     * 复制文件到本地目录 包含loading 和结果回调
     */
    fun copyUriToFileOnUI(
        activity: QSBaseActivity,
        uri: Uri,
        outFile: File,
        completeListener: ((Boolean) -> Unit)
    ) {
        activity.lifecycleScope.launch {
            activity.showLoadingDialog()
            try {
                withContext(Dispatchers.IO) {
                    // A null descriptor inside copyToFile still leads to a true result here.
                    copyToFile(activity.contentResolver, uri, outFile)
                }
                activity.hideLoadingDialog()
                completeListener.invoke(true)
            } catch (e: Exception) {
                LogUtils.e("复制异常: $e")
                activity.hideLoadingDialog()
                completeListener.invoke(false)
            }
        }
    }

}
