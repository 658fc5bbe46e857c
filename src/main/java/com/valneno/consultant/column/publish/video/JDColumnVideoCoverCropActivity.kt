package com.valneno.consultant.column.publish.video

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.io
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.main
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.extension.showToast
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.open.qskit.ui.QSBaseActivity
import com.valneno.consultant.column.publish.video.event.JDColumnCoverSetEvent
import com.valneno.consultant.databinding.JdColumnVideoCoverCropActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 封面裁剪（3:4），下一步进入加标题页
 */
class JDColumnVideoCoverCropActivity : QSBaseActivity() {

    private val binding: JdColumnVideoCoverCropActivityBinding by lazyCreateBinding()
    private val imagePath by lazy { intent.getStringExtra(KEY_IMAGE_PATH) }
    private val videoUtil = JDColumnPubVideoUtil()

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        WindowCompat.getInsetsController(window, rootView).isAppearanceLightStatusBars = false
        val path = imagePath
        val bitmap = path?.let { BitmapFactory.decodeFile(it) }
        if (bitmap == null) {
            showToast("无法读取该图片，请尝试其他图片")
            finish()
            return
        }
        binding.titleText.text = intent.getStringExtra(KEY_TITLE)
        binding.cropOverlayView.setBitmap(bitmap)
        if (intent.getBooleanExtra(KEY_BLUR_MASK, false)) {
            binding.cropOverlayView.scheduleBlurMask()
        }

        binding.backButton.onClick { dismiss() }
        binding.nextButton.onClick { crop() }

        // 封面设置完成后关闭本页
        val bus = QSRxBus(this)
        bus.disposables.add(
            QSRxBus.mBus.ofType(JDColumnCoverSetEvent::class.java).io().main().subscribe { finish() }
        )
    }

    private fun crop() {
        val cropped = binding.cropOverlayView.getCroppedBitmap() ?: return
        binding.nextButton.isEnabled = false
        lifecycleScope.launch {
            val file = videoUtil.newImageFile()
            val saved = withContext(Dispatchers.IO) { videoUtil.saveBitmapToFile(cropped, file) }
            binding.nextButton.isEnabled = true
            if (saved) {
                if (intent.getBooleanExtra(KEY_DELETE_SOURCE, false)) {
                    videoUtil.deleteCacheFile(imagePath)
                }
                JDColumnVideoCoverEditActivity.start(this@JDColumnVideoCoverCropActivity, file.absolutePath)
            } else {
                showToast("裁剪失败，请重试")
            }
        }
    }

    override fun hasTopBar(): Boolean = false

    override fun handleContainerWindowInsets(container: QSSkinFrameLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            binding.titleBar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = bars.top }
            insets
        }
    }

    override fun onDestroy() {
        binding.cropOverlayView.removeBlurMaskCallbacks()
        super.onDestroy()
    }

    companion object {
        private const val KEY_IMAGE_PATH = "imagePath"
        private const val KEY_TITLE = "title"
        private const val KEY_BLUR_MASK = "blurMask"
        private const val KEY_DELETE_SOURCE = "deleteSource"

        /**
         * blurMask：裁剪框外稍后显示模糊底图；deleteSource：裁剪成功后删除源图（须是缓存文件）
         */
        fun start(activity: QSBaseActivity, imagePath: String, title: String, blurMask: Boolean, deleteSource: Boolean) {
            activity.show(Intent(activity, JDColumnVideoCoverCropActivity::class.java).apply {
                putExtra(KEY_IMAGE_PATH, imagePath)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_BLUR_MASK, blurMask)
                putExtra(KEY_DELETE_SOURCE, deleteSource)
            })
        }
    }
}
