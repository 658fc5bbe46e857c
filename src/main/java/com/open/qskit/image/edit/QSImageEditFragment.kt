/*
 * Shows the first image selected in the hosting image activity inside a crop view, lets the user
 * rotate it and writes the cropped result to a new cache file. The image is decoded twice: once
 * for its bounds only, then downsampled by an integer factor so it fits the screen. The crop view
 * reports back through the save listener this fragment implements. On success the saved file's
 * path is stored as the first image's edit path and the activity's onResult is called; on failure
 * a toast is shown.
 */
package com.open.qskit.image.edit

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.dismissTipDialog
import com.open.qskit.extension.showTipLoading
import com.open.qskit.image.QSImageActivity
import com.open.qskit.ui.QSBaseFragment
import com.qmuiteam.qmui.kotlin.onClick
import java.io.File

class QSImageEditFragment : QSBaseFragment(), QSCropImageView.OnBitmapSaveCompleteListener {

    override fun onCreateViewId(): Int {
        return R.layout.qs_fragment_image_edit
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // A missing arguments bundle falls back to rectangle mode, the same default newInstance
        // uses.
        rectangle = arguments?.getBoolean(KEY_RECTANGLE) ?: true
        // The save listener and focus style are set on the crop view before any button can start a
        // save.
        initBitmap()
        requireView().findViewById<ImageView>(R.id.qs_image_rotate_view)!!.onClick {
            // Each tap turns the image a further 90 degrees in the negative direction.
            requireView().findViewById<QSCropImageView>(R.id.qs_image_edit_crop)!!.rotateImage(-90f)
        }
        requireView().findViewById<TextView>(R.id.qs_image_cancel_view)!!.onClick {
            onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.qs_image_enter_view)!!.onClick {
            enter()
        }
    }

    override fun onBackPressed() {
        dismiss()
    }

    private var rectangle = true

    private fun enter() {
        val file = saveFile()
        if (file == null) {
            ToastUtils.showShort(R.string.qs_image_error_crop)
        } else {
            // The loading tip opened here is closed in both onBitmapSaveSuccess and
            // onBitmapSaveError, so every save attempt must end in one of those callbacks.
            showTipLoading()
            requireView().findViewById<QSCropImageView>(R.id.qs_image_edit_crop)!!.saveBitmapToFile(file, 1000, 1000)
        }
    }

    private fun saveFile(): File? {
        // The millisecond timestamp gives each save its own name in the "crop" folder of the app's
        // external cache directory.
        return File(File(Utils.getApp().externalCacheDir, "crop"), "IMG_CROP_${System.currentTimeMillis()}.jpg")
    }

    private fun initBitmap() {
        requireView().findViewById<QSCropImageView>(R.id.qs_image_edit_crop)!!.setOnBitmapSaveCompleteListener(this)
        // The crop view gets 0 in rectangle mode and 1 otherwise.
        requireView().findViewById<QSCropImageView>(R.id.qs_image_edit_crop)!!.setFocusStyle(if (!rectangle) 1 else 0)
        // Needs at least one selected image in the activity, since first() throws on an empty
        // list.
        val image = imageActivity().images.first().image
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight in options, and
        // the second decode uses those sizes.
        BitmapFactory.decodeFile(image, options)
        options.inJustDecodeBounds = false
        val metrics = resources.displayMetrics
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels)
        requireView().findViewById<QSCropImageView>(R.id.qs_image_edit_crop)!!
            .setImageBitmap(BitmapFactory.decodeFile(image, options))
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (width, height) = options.run { outWidth to outHeight }
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            // Only the longer side is divided, with integer division. For example, a 4000x3000
            // image on a 1080x1920 screen gives 4000 / 1080 = 3.
            inSampleSize = if (width > height) width / reqWidth else height / reqHeight
        }
        return inSampleSize
    }

    private fun imageActivity(): QSImageActivity {
        return activity as QSImageActivity
    }

    override fun onBitmapSaveSuccess(file: File) {
        dismissTipDialog()
        // The crop path goes on the image's edit field and its source path is kept.
        imageActivity().images.first().edit = file.absolutePath
        imageActivity().onResult()
    }

    override fun onBitmapSaveError(file: File) {
        dismissTipDialog()
        ToastUtils.showShort(R.string.qs_image_error_crop)
    }

    companion object {
        private const val KEY_RECTANGLE = "rectangle"
        fun newInstance(rectangle: Boolean = true): QSImageEditFragment {
            return QSImageEditFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_RECTANGLE, rectangle)
                }
            }
        }
    }
}
