/*
 * Shows an image for cropping and returns the path of the cropped file. start passes the source
 * path and the rectangle flag. onViewCreated reads them, loads a downsampled bitmap into the crop
 * view and wires the rotate, cancel and confirm buttons. Confirm shows a loading dialog and asks
 * the crop view to save into a new file from QSImageManager. The view answers through
 * OnBitmapSaveCompleteListener: on success the path is returned with RESULT_OK, and on error a
 * toast is shown and the screen stays open.
 */
package com.open.qskit.image.edit

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import com.open.qskit.R
import com.open.qskit.databinding.QsImageActivityEditBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.image.QSImageManager
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.kotlin.onClick
import java.io.File

class QSImageCropActivity : QSBaseActivity(), QSCropImageView.OnBitmapSaveCompleteListener {

    companion object {
        private const val KEY_FILE_PATH = "filePath"
        private const val KEY_RECTANGLE = "rectangle"

        internal fun start(
            activity: QSBaseActivity,
            filePath: String,
            rectangle: Boolean = true,
            listener: (Boolean, String) -> Unit
        ) {
            // The listener gets true only for RESULT_OK, and an empty path whenever no data comes
            // back, for example after cancel.
            activity.activityResultHelper.startActivityForResult(activity, Intent(activity, QSImageCropActivity::class.java).apply {
                putExtra(KEY_FILE_PATH, filePath)
                putExtra(KEY_RECTANGLE, rectangle)
            }) { resultCode, data ->
                listener(resultCode == Activity.RESULT_OK, data?.getStringExtra(KEY_FILE_PATH).orEmpty())
            }
        }
    }

    private val binding by lazyCreateBinding<QsImageActivityEditBinding>()

    private var filePath = ""
    private var rectangle = true

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // A missing extra becomes an empty path.
        filePath = intent.getStringExtra(KEY_FILE_PATH).orEmpty()
        rectangle = intent.getBooleanExtra(KEY_RECTANGLE, rectangle)
        initBitmap()
        binding.qsImageRotateView.onClick {
            binding.qsImageEditCrop.rotateImage(-90f)
        }
        binding.qsImageCancelView.onClick {
            onBackPressed()
        }
        binding.qsImageEnterView.onClick {
            enter()
        }
    }

    private fun enter() {
        showLoadingDialog()
        val file = QSImageManager.newImageFile()
        // The loading dialog shown above is hidden only in onBitmapSaveSuccess or
        // onBitmapSaveError, whichever the crop view calls.
        binding.qsImageEditCrop.saveBitmapToFile(file, 1000, 1000)
    }

    private fun initBitmap() {
        binding.qsImageEditCrop.setOnBitmapSaveCompleteListener(this)
        // 0: rectangle, 1: circle
        binding.qsImageEditCrop.setFocusStyle(if (rectangle) 0 else 1)

        // Decodes in two passes. The bounds-only pass fills outWidth and outHeight without
        // allocating pixels. The second pass decodes with a sample size matched to the screen.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        options.inJustDecodeBounds = false
        val metrics = resources.displayMetrics
        options.inSampleSize = calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels)
        binding.qsImageEditCrop.setImageBitmap(BitmapFactory.decodeFile(filePath, options))
    }

    /**
     * Divides the longer side by the matching screen side. Example: a 4000x3000 image on a
     * 1080x1920 screen gives 4000/1080 = 3, and a 3000x4000 image gives 4000/1920 = 2. Integer
     * division can give 0, as with 1000x900 on a 1080x800 screen (1000/1080); the decoder treats
     * any value below 1 as 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = if (width > height) {
                width / reqWidth
            } else {
                height / reqHeight
            }
        }
        return inSampleSize
    }

    override fun onBitmapSaveSuccess(file: File) {
        hideLoadingDialog()
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(KEY_FILE_PATH, file.absolutePath)
        })
        finish()
    }

    /**
     * The activity does not finish here, so the user can press confirm again.
     */
    override fun onBitmapSaveError(file: File) {
        hideLoadingDialog()
        QSToastUtil.show(R.string.qs_image_error_crop)
    }

    override fun hasTopBar() = false
}
