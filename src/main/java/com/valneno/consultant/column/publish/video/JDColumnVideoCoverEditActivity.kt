/*
 * Lets the user place a styled text label over a cover image, then renders that label into a JPEG
 * copy of the image and posts the new path on QSRxBus before finishing. Typing in the title field
 * creates a default-style label when none is showing and keeps the label's text in sync. Picking a
 * style either switches the label at once or first downloads its font through the view model. The
 * edit panel slides in and out, and on phones the cover image's vertical bias animates along with
 * it. completeEdit waits for that animation to settle before composeCoverWithLabel maps the
 * label's on-screen position onto the bitmap; labelViewIns is the single shared label and is
 * replaced whole on every style switch.
 */
package com.valneno.consultant.column.publish.video

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.withSave
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.valneno.consultant.R
import com.valneno.consultant.column.publish.video.event.JDColumnCoverSetEvent
import com.valneno.consultant.column.publish.video.model.JDColumnVideoCoverEditStyle
import com.valneno.consultant.column.publish.video.view.JDColumnLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnDefaultLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnDialogLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnFlowerTagLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnGreenRoundedLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnPlainLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnPurpleRibbonLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnShadowLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnStarDecorationLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnYellowBorderLabelView
import com.valneno.consultant.column.publish.video.view.style.JDColumnYellowCircleLabelView
import com.valneno.consultant.databinding.JdColumnVideoCoverEditActivityBinding
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.show
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.JDLogUtils
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频专栏封面编辑页面
 *
 * 在封面图上添加文字标签，保存时合成为本地封面图。
 */
class JDColumnVideoCoverEditActivity : QSBaseActivity(), QSScreenAutoTrackerDefault2 {

    private val binding by lazyCreateBinding(JdColumnVideoCoverEditActivityBinding::class.java, this)
    /**
     * When this extra is absent, loadImage does nothing and completeEdit returns without
     * finishing.
     */
    private val imagePath by lazy { intent.getStringExtra(KEY_IMAGE_PATH) }
    /**
     * A smallest width of 600dp or more decides three things: whether the closed panel becomes
     * INVISIBLE or GONE, whether the image bias animates, and whether the image container is
     * anchored above the panel.
     */
    private val isTablet by lazy { resources.configuration.smallestScreenWidthDp >= 600 }

    private val vm: JDColumnEditCoverVM by viewModels()

    /**
     * -1 means no item is selected in styleFlowView; onStyleSelected sets it, and the close
     * listener and applyDefaultStyle reset it.
     */
    private var currentStylePosition = -1
    /**
     * The download callback compares against this value to decide whether a finished font download
     * should restyle the label.
     */
    private var currentStyleType = 0
    /**
     * The only label held in labelContainer; it stays null until the first non-empty text or style
     * choice creates one.
     */
    private var labelViewIns: JDColumnLabelView? = null


    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        WindowCompat.getInsetsController(window, rootView).isAppearanceLightStatusBars = false

        binding.backButton.onClick { onBackPressed() }
        // Before composing, the label is moved out of viewState 1: closing the panel sets it to 2,
        // and otherwise a label in state 1 is set to 2 directly.
        binding.nextButton.onClick {
            if (binding.editPanel.isVisible) {
                togglePanels()
            } else {
                labelViewIns?.takeIf { it.viewState == 1 }?.viewState = 2
            }
            completeEdit()
        }
        binding.closeButton.onClick { togglePanels() }
        binding.confirmButton.onClick { togglePanels() }
        binding.showStyleButton.onClick { togglePanels() }

        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                // A label is created when text becomes non-empty and no label is visible, which
                // covers the first keystroke and typing after the close button hid the label.
                if (text.isNotEmpty() && (labelViewIns == null || labelViewIns?.isVisible != true)) {
                    applyDefaultStyle()
                }
                // An empty field shows DEFAULT_TEXT on the label instead of leaving it blank.
                labelViewIns?.text = text.ifEmpty { DEFAULT_TEXT }
            }
        })

        binding.imageContainer.onClick {
            // Tapping the image area while the panel is hidden takes a label in viewState 1 back
            // to 2.
            if (!binding.editPanel.isVisible) {
                labelViewIns?.takeIf { it.viewState == 1 }?.viewState = 2
            }
        }

        setupStyleFlowView()
        applyDeviceSpecificConstraints()
        loadImage()
        fetchFontTemplates()
    }

    private var imageBiasAnimator: ValueAnimator? = null
    private var isPanelAnimating = false
    /**
     * Recorded when the panel closes and reused as the start offset when it reopens; until the
     * first close it stays 0, so an opening before then starts at translationY 0.
     */
    private var editPanelHeight: Int = 0

    private fun togglePanels(showKeyboard: Boolean = false) {
        // Toggles that arrive while a slide is running are dropped; both end actions clear the
        // flag.
        if (isPanelAnimating) return
        isPanelAnimating = true

        if (binding.editPanel.isVisible) {
            if (QMUIKeyboardHelper.isKeyboardVisible(this)) {
                QMUIKeyboardHelper.hideKeyboard(binding.titleEditText)
            }
            // The height is captured before hiding so that translating by it moves the panel fully
            // below its own top edge.
            editPanelHeight = binding.editPanel.height
            binding.editPanel.animate()
                .translationY(editPanelHeight.toFloat())
                .setDuration(300)
                .withEndAction {
                    // On tablets INVISIBLE keeps the panel's space, so the image container
                    // anchored to the panel's top does not resize; on phones GONE gives the space
                    // back to the image.
                    if (isTablet) {
                        binding.editPanel.isInvisible = true
                    } else {
                        binding.editPanel.isGone = true
                    }
                    // The offset is cleared so that the next opening starts from the explicit
                    // offset set at that point.
                    binding.editPanel.translationY = 0f
                    isPanelAnimating = false
                }
                .start()
            if (!isTablet) {
                // On phones the image moves to the computed bias as the panel closes, and returns
                // to bias 0 when the panel opens.
                animateImageBias(calculateTargetBias())
            }
            labelViewIns?.viewState = 2
        } else {
            // The panel is placed offscreen before it becomes visible, so it never shows for a
            // frame at its final position.
            binding.editPanel.translationY = editPanelHeight.toFloat()
            binding.editPanel.isVisible = true
            binding.editPanel.animate()
                .translationY(0f)
                .setDuration(300)
                .withEndAction {
                    isPanelAnimating = false
                    // The keyboard is raised only after the slide ends, and only when a label tap
                    // asked for it.
                    if (showKeyboard) {
                        QMUIKeyboardHelper.showKeyboard(binding.titleEditText, true)
                    }
                }
                .start()
            if (!isTablet) {
                animateImageBias(0f)
            }
            labelViewIns?.viewState = 1
        }
    }

    /**
     * 计算面板收起后图片的目标 verticalBias。
     * 仅当图片高度小于容器高度时上移图片，否则保持 0。
     */
    private fun calculateTargetBias(): Float {
        val containerH = binding.imageContainer.height
        val imageH = binding.coverImage.height
        JDLogUtils.d(
            "JDColumnVideoCoverEditActivity",
            "calculateTargetBias: container=$containerH image=$imageH",
        )
        // Returns 0 while either view is still unmeasured (height 0) or when the image is at least
        // as tall as the container. For example, container 1200 and image 675 leave a gap of 525,
        // so the fixed bias is returned.
        if (containerH <= 0 || imageH <= 0) return 0f
        if (containerH - imageH <= 0) return 0f
        return 0.3809524f
    }

    private fun animateImageBias(targetBias: Float) {
        // The previous animator is cancelled first so that two animators never write the bias at
        // the same time.
        imageBiasAnimator?.cancel()
        val lp = binding.coverImage.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            ?: return
        val startBias = lp.verticalBias
        JDLogUtils.d(
            "JDColumnVideoCoverEditActivity",
            "animateImageBias: start=$startBias target=$targetBias",
        )
        // A near-equal target creates no animator, so imageBiasAnimator keeps the earlier,
        // non-running one and completeEdit is not held up.
        if (kotlin.math.abs(startBias - targetBias) < 0.001f) return
        imageBiasAnimator = ValueAnimator.ofFloat(startBias, targetBias).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val newBias = it.animatedValue as Float
                val newLp = binding.coverImage.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                newLp.verticalBias = newBias
                // The params are reassigned on every frame, which requests a layout so the new
                // bias takes effect.
                binding.coverImage.layoutParams = newLp
            }
            start()
        }
    }

    private fun setupStyleFlowView() {
        binding.styleFlowView.setTabletMode(isTablet)
        binding.styleFlowView.setOnStyleClickListener { style, position ->
            onStyleSelected(style, position)
        }
    }

    private fun applyDeviceSpecificConstraints() {
        if (isTablet) {
            // On tablets the container drops its bottom-to-bottom constraint and anchors its
            // bottom to editPanel's top, so the image sits above the panel.
            val lp = binding.imageContainer.layoutParams as
                    androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.bottomToBottom = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
            lp.bottomToTop = R.id.editPanel
            binding.imageContainer.layoutParams = lp
        }
    }

    /**
     * 根据 styleType 创建对应的标签视图
     */
    private fun createLabelViewForStyle(styleType: Int): JDColumnLabelView {
        // Unknown style types fall back to the plain label.
        return when (styleType) {
            0 -> JDColumnDefaultLabelView(this)         // 默认样式
            1 -> JDColumnPlainLabelView(this)            // 纯文字
            2 -> JDColumnYellowBorderLabelView(this)     // 黄色描边
            3 -> JDColumnStarDecorationLabelView(this)   // 星星装饰
            4 -> JDColumnYellowCircleLabelView(this)     // 黄色圆圈描边
            5 -> JDColumnDialogLabelView(this)           // 对话框
            6 -> JDColumnShadowLabelView(this)           // 阴影
            7 -> JDColumnGreenRoundedLabelView(this)     // 绿色圆角
            8 -> JDColumnFlowerTagLabelView(this)        // 花朵标签
            9 -> JDColumnPurpleRibbonLabelView(this)     // 紫色丝带
            else -> JDColumnPlainLabelView(this)         // 默认纯文字
        }
    }

    /**
     * 切换标签样式：保留用户缩放/位置，用新样式的视图替换旧标签视图。
     * @param styleType 样式类型，决定使用哪种标签视图
     * @param typefaceUrl 字体下载地址，null 时使用默认字体
     */
    private fun switchLabelStyle(styleType: Int, typefaceUrl: String?) {
        val oldView = labelViewIns
        val oldLp = oldView?.layoutParams
        // A null or empty field gives DEFAULT_TEXT.
        val text = binding.titleEditText.text?.toString()?.ifEmpty { DEFAULT_TEXT } ?: DEFAULT_TEXT

        // 根据 styleType 创建对应的标签视图
        val newView = createLabelViewForStyle(styleType)
        newView.text = text

        // 保留旧视图的变换状态
        if (oldView != null) {
            // Copying position, scale, rotation and state keeps the user's placement across a
            // style change.
            newView.translationX = oldView.translationX
            newView.translationY = oldView.translationY
            newView.contentScale = oldView.contentScale
            newView.rotation = oldView.rotation
            newView.viewState = oldView.viewState
        }

        // Closing hides the label without removing it, and resets its transforms. The next label
        // built from it by applyDefaultStyle, once the user types again, therefore starts
        // unrotated at scale 1 while keeping the old layout params.
        newView.onCloseListener = {
            newView.isGone = true
            currentStylePosition = -1
            currentStyleType = 0
            binding.styleFlowView.setSelectedPosition(-1)
            // 默认样式重置到居中
            newView.translationX = 0f
            newView.translationY = 0f
            newView.rotation = 0f
            newView.contentScale = 1f
        }

        newView.onLabelClickListener = {
            if (labelViewIns?.viewState == 1) {
                if (binding.editPanel.isVisible) {
                    if (!QMUIKeyboardHelper.isKeyboardVisible(this)) {
                        QMUIKeyboardHelper.showKeyboard(binding.titleEditText, true)
                    }
                } else {
                    togglePanels(showKeyboard = true)
                }
            } else {
                labelViewIns?.viewState = 1
            }
        }

        binding.labelContainer.removeView(oldView)

        // 先加载字体
        loadFontToLabelView(typefaceUrl, newView)

        if (oldLp != null) {
            // Reusing the old layout params keeps the top margin computed for the first label.
            binding.labelContainer.addView(newView, oldLp)
        } else {
            // 第一个标签：先加入布局但不显示，防止闪烁
            newView.isInvisible = true
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            binding.labelContainer.addView(newView, lp)
            // Runs after layout, when the heights are known. The margin is half the space left
            // between the title bar and the panel after subtracting the label, plus 10dp, floored
            // at 0. Example: root 2000, panel 800, bar 150, bar margin 80, label 100 gives 870,
            // then 435 plus 10dp.
            newView.post {
                val currentLp = newView.layoutParams as FrameLayout.LayoutParams
                val topMargin = binding.root.height - binding.editPanel.height -
                        binding.titleBar.height -
                        ((binding.titleBar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) -
                        newView.height
                currentLp.topMargin = ((topMargin / 2) + dp2px(10)).coerceAtLeast(0)
                newView.layoutParams = currentLp
                newView.isVisible = true // 调整完成后显示
            }
        }

        labelViewIns = newView
    }

    // ─── 图片加载 ───────────────────────────────────────────

    private fun loadImage() {
        // Shows the source image in the preview.
        imagePath?.let { path ->
            Glide.with(this).load(path).into(binding.coverImage)
        }
    }

    // ─── 字体模板 ───────────────────────────────────────────

    private fun fetchFontTemplates() {
        vm.fontTemplate().observe(this) {
            // The callback drives the templatesStatus view; an empty or null list shows the
            // no-data state, and a failure only shows a toast.
            addCallback(UiStatusStateCallback(binding.templatesStatus))
            onSuccess { data ->
                if (!data.fontTemplates.isNullOrEmpty()) {
                    binding.styleFlowView.setStyles(data.fontTemplates)
                } else {
                    binding.templatesStatus.showNoData()
                }
            }
            onFail {
                ToastUtils.showShort("获取字体模板数据失败")
            }
        }
    }

    // ─── 样式选择 ───────────────────────────────────────────

    /**
     * 应用默认样式（当有文字输入但没有选择样式时）
     */
    private fun applyDefaultStyle() {
        currentStyleType = 0
        currentStylePosition = -1
        binding.styleFlowView.setSelectedPosition(-1)
        // A null font URL makes loadFontToLabelView return at once, so the label keeps its own
        // typeface.
        switchLabelStyle(0, null)  // 使用默认字体
    }

    private fun onStyleSelected(style: JDColumnVideoCoverEditStyle, position: Int) {
        binding.styleFlowView.setSelectedPosition(position)
        // Type and position are stored before branching so the download callback can compare
        // against them; any downloadStatus other than 0 or 1 only updates the selection.
        currentStyleType = style.type

        currentStylePosition = position
        when (style.downloadStatus) {
            1 -> switchLabelStyle(style.type, style.downloadUrl) // 已下载 → 使用对应样式
            0 -> downloadFont(style, position)           // 未下载 → 下载（下载成功后会自动切换样式）
        }
    }

    private fun downloadFont(style: JDColumnVideoCoverEditStyle, position: Int) {
        val url = style.downloadUrl
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort("字体包下载地址无效")
            return
        }
        // A URL already in vm.downloadingFonts is a request in flight, so a repeat tap is ignored.
        if (vm.downloadingFonts.contains(url)) return
        // The item is marked 2 while the request runs, then set to 1 on success or back to 0 on
        // failure.
        binding.styleFlowView.updateDownloadStatus(url, 2)
        vm.downloadFontFile(url) { response ->
            if (isDestroyed) return@downloadFontFile
            if (response.success) {
                ToastUtils.showShort("字体包下载完成")
                binding.styleFlowView.updateDownloadStatus(url, 1)
                // 如果下载的是当前选中的样式，立即切换label
                if (style.type == currentStyleType) {
                    switchLabelStyle(style.type, style.downloadUrl)
                }
            } else {
                binding.styleFlowView.updateDownloadStatus(url, 0)
                ToastUtils.showShort(response.message ?: "字体包下载失败")
            }
        }
    }

    private fun loadFontToLabelView(url: String?, view: JDColumnLabelView) {
        // With no URL or no local file the method returns silently and the view keeps its default
        // typeface.
        if (url.isNullOrEmpty()) return
        val fontFile = vm.videoUtil.getFontFile(url)
        if (!fontFile.exists()) return
        try {
            // createFromFile throws on an unreadable font file; the exception is logged and the
            // label is left unchanged.
            val typeface = Typeface.createFromFile(fontFile)
            view.typeface = typeface
            val text = binding.titleEditText.text?.toString()?.ifEmpty { DEFAULT_TEXT } ?: DEFAULT_TEXT
            // The text is assigned again after the typeface changes.
            view.text = text
        } catch (e: Exception) {
            JDLogUtils.d(javaClass.simpleName, "加载字体失败: ${e.message}")
        }
    }

    // ─── 完成编辑 ───────────────────────────────────────────

    private fun completeEdit() {
        // Without a source path nothing is posted and the page stays open.
        val sourcePath = imagePath ?: return
        val label = labelViewIns
        // With no visible label the original image path is posted unchanged and no composing
        // happens.
        if (label == null || !label.isVisible) {
            QSRxBus.post(JDColumnCoverSetEvent(sourcePath))
            finish()
            return
        }
        // Positions are read only once the image bias has settled and been laid out.
        imageBiasAnimator?.takeIf { it.isRunning }?.let {
            // end() jumps the bias to its final value; completeEdit then runs again after the next
            // layout, so the coordinates it reads match the settled image.
            it.end()
            binding.coverImage.doOnLayout { completeEdit() }
            return
        }

        // Composing runs on the IO dispatcher. On success the source cache file is deleted only if
        // a new file was written, then the path is posted and the page finishes; on failure a
        // toast is shown and the page stays open.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val finalPath = composeCoverWithLabel(sourcePath, label)
                withContext(Dispatchers.Main) {
                    if (finalPath != sourcePath) {
                        vm.videoUtil.deleteCacheFile(sourcePath)
                    }
                    QSRxBus.post(JDColumnCoverSetEvent(finalPath))
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { ToastUtils.showShort("封面保存失败") }
            }
        }
    }

    /**
     * 按文字标签实际排版合成最终封面图。
     *
     * 1) 按长边上限采样加载原图作为底图
     * 2) 按预览图的缩放/平移比例，把标签屏幕坐标映射到底图坐标
     * 3) 将文字标签直接绘制到 Canvas 上，保存为 JPEG 文件并返回其路径
     */
    private fun composeCoverWithLabel(coverPath: String, label: JDColumnLabelView): String {
        var baseBitmap: Bitmap? = null
        var baseTarget: FutureTarget<Bitmap>? = null
        var result: Bitmap? = null
        try {
            val maxEdge = MAX_ORIGINAL_EDGE_PX
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(coverPath, bounds)
            // The sample size doubles until the long edge fits MAX_ORIGINAL_EDGE_PX: for
            // 4000x3000, s=1 gives 4000 (too large), s=2 gives 2000, so the target is 2000x1500.
            val sampleSize = if (bounds.outWidth > maxEdge || bounds.outHeight > maxEdge) {
                var s = 1
                val longEdge = maxOf(bounds.outWidth, bounds.outHeight)
                while (longEdge / s > maxEdge) s *= 2
                s
            } else {
                1
            }
            val size = intArrayOf(bounds.outWidth / sampleSize, bounds.outHeight / sampleSize)
            val target = Glide.with(this)
                .asBitmap()
                .load(coverPath)
                .override(size[0], size[1])
                .submit()
            baseTarget = target
            // get() blocks until Glide delivers, which is acceptable because the caller is on the
            // IO dispatcher.
            val loadedBitmap = target.get()
            baseBitmap = loadedBitmap

            // The output uses the loaded bitmap's actual size, not the requested override size.
            val composedBitmap = Bitmap.createBitmap(loadedBitmap.width, loadedBitmap.height, Bitmap.Config.ARGB_8888)
            result = composedBitmap

            val canvas = Canvas(composedBitmap)
            canvas.drawBitmap(loadedBitmap, 0f, 0f, null)

            // 预览里封面按等比缩放完整显示，把标签的显示坐标换算到底图坐标
            val labelLocation = IntArray(2)
            binding.labelContainer.getLocationInWindow(labelLocation)
            val imgLocation = IntArray(2)
            binding.coverImage.getLocationInWindow(imgLocation)

            // The offset of labelContainer relative to coverImage in window coordinates, so label
            // positions can be expressed relative to the image view.
            val cropOffsetX = (labelLocation[0] - imgLocation[0]).toFloat()
            val cropOffsetY = (labelLocation[1] - imgLocation[1]).toFloat()
            val viewW = binding.coverImage.width.toFloat()
            val viewH = binding.coverImage.height.toFloat()
            val srcW = loadedBitmap.width.toFloat()
            val srcH = loadedBitmap.height.toFloat()
            // scale is the fit-inside factor of the preview, and the offsets below are its centred
            // margins. Example: view 1080x1500 and bitmap 2000x1500 give scale 0.54 and a drawn
            // height of 810, so offsetY is 345; a label at screen y 445 maps to bitmap y of about
            // 185.
            val scale = minOf(viewW / srcW, viewH / srcH)
            val invScale = 1f / scale

            val labelScreenX = label.left + label.translationX + cropOffsetX
            val labelScreenY = label.top + label.translationY + cropOffsetY
            val imageScreenOffsetX = (viewW - srcW * scale) / 2f
            val imageScreenOffsetY = (viewH - srcH * scale) / 2f
            val bitmapX = (labelScreenX - imageScreenOffsetX) * invScale
            val bitmapY = (labelScreenY - imageScreenOffsetY) * invScale

            val labelWidth = label.width.toFloat()
            val labelHeight = label.height.toFloat()
            val pivotX = labelWidth / 2f
            val pivotY = labelHeight / 2f

            // Translate to the label origin, scale by invScale so view pixels become bitmap
            // pixels, then apply rotation and contentScale about the label's centre before the
            // label draws itself.
            canvas.withSave {
                translate(bitmapX, bitmapY)
                scale(invScale, invScale)
                rotate(label.rotation, pivotX, pivotY)
                scale(label.contentScale, label.contentScale, pivotX, pivotY)
                label.draw(this)
            }

            // Written as a JPEG at JPEG_QUALITY, and the file's absolute path is returned.
            val file = vm.videoUtil.newImageFile()
            FileOutputStream(file).use {
                composedBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it)
            }
            return file.absolutePath
        } finally {
            // The decoded bitmap belongs to Glide, so it is handed back rather than recycled.
            baseTarget?.let { Glide.with(this).clear(it) }
            // The composed bitmap has already been written or has failed, so it is recycled on
            // both paths.
            result?.takeIf { !it.isRecycled }?.recycle()
        }
    }

    companion object {
        /**
         * Intent extra key read by imagePath.
         */
        private const val KEY_IMAGE_PATH = "imagePath"
        private const val DEFAULT_TEXT = "请输入文字"
        /** 合成封面时加载原图的长边上限。 */
        private const val MAX_ORIGINAL_EDGE_PX = 2160
        private const val JPEG_QUALITY = 95

        /**
         * Opens the editor for a local image path.
         */
        fun start(activity: QSBaseActivity, imagePath: String) {
            activity.show(Intent(activity, JDColumnVideoCoverEditActivity::class.java).apply {
                putExtra(KEY_IMAGE_PATH, imagePath)
            })
        }
    }

    // ─── Window Insets ──────────────────────────────────────

    override fun handleContainerWindowInsets(container: QSSkinFrameLayout) {
        // The title bar drops below the status bar, the style button sits 40dp above the
        // navigation bar, and the panel is padded by the navigation bar height. The insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(container) { _, windowInsets ->
            val bars = windowInsets.getInsets(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
            )

            binding.titleBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = bars.top
            }

            binding.showStyleButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = bars.bottom + dp2px(40)
            }

            binding.editPanel.setPadding(
                binding.editPanel.paddingLeft, binding.editPanel.paddingTop,
                binding.editPanel.paddingRight, bars.bottom
            )

            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            // While the keyboard is up, layoutStyleContent is at least the keyboard height plus
            // 5dp; it returns to 0 when the keyboard hides.
            val keyboardHeight = imeInsets.bottom - imeInsets.top
            if (keyboardHeight > 0) {
                binding.layoutStyleContent.minimumHeight = keyboardHeight + dp2px(5)
            } else {
                binding.layoutStyleContent.minimumHeight = 0
            }

            windowInsets
        }
    }

    // ─── 生命周期 ───────────────────────────────────────────

    override fun doOnBackPressed() {
        // Back asks for confirmation. Confirming deletes the cached source image before the normal
        // back handling, and cancelling keeps everything.
        JDSkinCenterDialog.titleTextBuilder(this)
            .setTitle("返回内容不会保存，是否继续？")
            .setLeftButton("取消")
            .setRightButton("确认返回") { _, dialog ->
                dialog.dismiss()
                vm.videoUtil.deleteCacheFile(imagePath)
                super.doOnBackPressed()
            }.show()
    }

    override fun onDestroy() {
        // Cancelling stops update callbacks from writing layout params after destruction.
        imageBiasAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * The page draws its own title bar.
     */
    override fun hasTopBar(): Boolean = false

    /**
     * Identifiers reported by the screen tracker for this page.
     */
    override fun getTrackPageId(): String = "publish_video_addtitle"
    override fun getTrackPageName(): String = "添加标题"
    override fun getTrackPageItemType(): String = "consult"
    override fun getTrackPageUrl(): String = "/columns/publish/video/addtitle"
}
