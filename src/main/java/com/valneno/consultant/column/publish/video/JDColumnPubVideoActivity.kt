/*
 * Runs a screen for publishing a short video. The user picks a video and a cover, types a title
 * and description, and picks one tag, then either saves a draft or submits for review. The view
 * model holds the selected video, cover and tag, the edit and review ids and the initial snapshot.
 * The activity reads the two EditTexts directly and keeps isSubmitting, the progress dialog and a
 * fetched frame bitmap. Every selection or text change ends in updateButtonState, and media
 * changes also pass through judgeVideoShow or judgeCoverShow. Both save paths observe
 * vm.commitUpload through one shared progress dialog, and back navigation compares the form with
 * the initial snapshot before leaving.
 */
package com.valneno.consultant.column.publish.video

import android.graphics.Bitmap
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.valneno.consultant.R
import com.valneno.consultant.column.publish.video.dialog.JDColumnPubProgressDialog
import com.valneno.consultant.column.publish.video.event.JDColumnCoverSetEvent
import com.valneno.consultant.column.publish.video.model.JDColumnVideoPubTag
import com.valneno.consultant.databinding.JdColumnPubVideoActivityBinding
import com.valneno.consultant.databinding.JdColumnPubVideoTagItemBinding
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.module.common.image.JDNetImageViewActivity
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.io
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.main
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen host that also reports a fixed tracking page id, name, item type and url through the
 * tracker interface.
 */
class JDColumnPubVideoActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {
    private val vm by viewModels<JDColumnPubVideoVM>()
    private val binding: JdColumnPubVideoActivityBinding by lazyCreateBinding()
    /**
     * Inner class instance, so its click handler reads and writes vm.selectedTag and calls
     * updateButtonState on this activity.
     */
    private val tagAdapter = TagAdapter()
    private val videoUtil = JDColumnPubVideoUtil()
    private val rxBus by lazy { QSRxBus(this) }

    /**
     * Set before a commitUpload starts and cleared on success or failure. While it is true, both
     * handleSaveDraft and handleSubmit return at once, so a second tap cannot start a parallel
     * upload.
     */
    private var isSubmitting = false

    /**
     * Holds the running first-frame extraction so that a newer fetchFirstFrame call, or onDestroy,
     * can cancel it.
     */
    private var fetchFrameJob: Job? = null

    /**
     * Created lazily by showUploadProgress and reused across every state update of one upload;
     * hideUploadProgress drops it only after dismissing a showing dialog.
     */
    private var mProgressLoadingDialog: JDColumnPubProgressDialog? = null

    override fun getTrackPageId(): String = "publish_video"

    override fun getTrackPageName(): String = "发布视频"

    override fun getTrackPageItemType(): String = "consult"

    override fun getTrackPageUrl(): String = "/columns/publish/video"

    override fun onViewCreated(rootView: android.view.View) {
        super.onViewCreated(rootView)

        // Must run before initViews, which reads editResourceId and reviewId to decide whether the
        // draft button is shown.
        vm.parseIntent(intent)

        initViews()
        observeData()
        subscribeCoverEvent()
        // Loading starts after observeData, so the initData observer is already attached when the
        // result arrives.
        vm.loadPageData()
    }

    private fun initViews() {
        // The draft button is shown only in create mode, meaning neither an edit resource id nor a
        // review id was passed in; handleBackPress uses the same test.
        binding.btnSaveDraft.isVisible = vm.editResourceId.isNullOrEmpty() && vm.reviewId.isNullOrEmpty()

        binding.navBack.onClick { handleBackPress() }

        // 选择视频
        binding.btnSelectVideo.onClick {
            videoUtil.selectVideo(this) { videoUri, isOverSized ->
                if (videoUri != null) {
                    // 500 * 1024 * 1024 = 524,288,000, which the dialog presents as 500M. An
                    // oversize pick leaves the current selection untouched.
                    if (videoUri.size > 500 * 1024 * 1024) {
                        JDSkinCenterDialog.titleTextBuilder(this)
                            .setTitle("视频过大或格式有误，请重新上传")
                            .setText("推荐500M内的MP4/FLV/AVI/MOV格式")
                            .setRightButton("知道了")
                            .show()
                    } else {
                        vm.selectedVideo = videoUri
                        judgeVideoShow()
                        updateButtonState()
                    }
                } else if (!isOverSized) {
                    // A null result is reported only when isOverSized is false; with isOverSized
                    // true nothing is shown here.
                    showToast("无法读取该视频，请尝试其他视频")
                }
            }
        }

        // 播放
        binding.ivVideoPlay.onClick {
            playVideo()
        }

        // 重新选择视频
        binding.ivVideoClose.onClick {
            // Clearing the video also re-runs judgeVideoShow, which calls judgeCoverShow, so the
            // cover section hides if no cover remains either.
            vm.clearVideo()
            judgeVideoShow()
            updateButtonState()
        }

        // 上传封面
        binding.btnUploadCover.onClick {
            videoUtil.selectCover(this)
        }

        // 选择视频帧
        binding.btnUseVideoFrame.onClick {
            seekVideoCover()
        }

        // 点击图片预览原图
        binding.ivCoverPreview.onClick {
            // Opens the full image only when a cover is set; per judgeCoverShow, the preview is
            // visible only in that case anyway.
            vm.selectedCover?.let { JDNetImageViewActivity.startForUrl(this, it) }
        }

        // 关闭封面预览
        binding.ivCoverPreviewClose.onClick {
            vm.clearCover()
            judgeCoverShow()
            updateButtonState()
        }

        // 标题相关
        binding.etVideoTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Despite its name this holds the character count of the untrimmed text, so spaces
                // are counted too.
                val str = editable?.length ?: 0
                binding.tvTitleCount.text = str.toString()
                if (str > 0) {
                    // The literal is outside Int range, so Kotlin types it as Long and toInt keeps
                    // the ARGB bits. The result is opaque dark grey when text exists and grey at
                    // 0xB3 alpha (about 70%) when empty.
                    binding.tvTitleCount.setTextColor(0xFF191919.toInt())
                } else {
                    binding.tvTitleCount.setTextColor(0xB3999999.toInt())
                }
                updateButtonState()
            }
        })

        // 描述相关
        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val str = editable?.length ?: 0
                binding.tvDescriptionCount.text = str.toString()
                if (str > 0) {
                    binding.tvDescriptionCount.setTextColor(0xFF191919.toInt())
                } else {
                    binding.tvDescriptionCount.setTextColor(0xB3999999.toInt())
                }
                updateButtonState()
            }
        })

        // Shared across the MOVE events of one gesture, so each move measures only the distance
        // since the previous event.
        var lastDescriptionTouchY = 0f
        binding.etDescription.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastDescriptionTouchY = event.y
                    // On touch-down the parent is told not to intercept, so the description box
                    // can scroll its own text inside the outer scroll view.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }

                MotionEvent.ACTION_MOVE -> {
                    val editText = v as EditText
                    val currentY = event.y
                    val deltaY = currentY - lastDescriptionTouchY
                    lastDescriptionTouchY = currentY

                    // 手指向上移动(内容向下滚动)时，检查是否还能向下滚动
                    // 手指向下移动(内容向上滚动)时，检查是否还能向上滚动
                    val canScrollInTouchDirection = if (deltaY > 0) {
                        // 手指向下，内容向上滚动，检查是否能向上滚动
                        editText.canScrollVertically(-1)
                    } else if (deltaY < 0) {
                        // 手指向上，内容向下滚动，检查是否能向下滚动
                        editText.canScrollVertically(1)
                    } else {
                        // With no vertical movement the EditText keeps the gesture.
                        true
                    }
                    // When the text cannot scroll further in the finger's direction, the flag
                    // becomes false and the outer scroll view may take over. For example, at the
                    // top of the text a downward drag scrolls the page instead.
                    editText.parent.requestDisallowInterceptTouchEvent(canScrollInTouchDirection)
                }
            }
            // Returning false lets the EditText still process the event for cursor placement and
            // its own scrolling.
            false
        }

        binding.btnSaveDraft.onClick { handleSaveDraft(false) }

        binding.btnSubmit.onClick { handleSubmit() }

        // Tags are laid out two per row.
        binding.rvTags.layoutManager = GridLayoutManager(this, 2)
        binding.rvTags.adapter = tagAdapter

        // Tapping the status view repeats the load, and the initData observer then refreshes the
        // form from the new result.
        binding.vStatus.onClick {
            vm.loadPageData()
        }
    }

    private fun observeData() {
        vm.initData.observe(this) {
            // Lets vStatus reflect the state of the load result, while onSuccess fills the form.
            addCallback(UiStatusStateCallback(binding.vStatus))
            onSuccess { initInfo ->
                tagAdapter.submitList(initInfo.tags)

                // Empty loaded values leave the field as it is. Moving the cursor to the end after
                // setText lets the user keep typing after the loaded text. setText also fires the
                // TextWatchers, which update the counters and the button states.
                if (!initInfo.title.isNullOrEmpty()) {
                    binding.etVideoTitle.setText(initInfo.title)
                    binding.etVideoTitle.setSelection(binding.etVideoTitle.text?.length ?: 0)
                }
                if (!initInfo.subTitle.isNullOrEmpty()) {
                    binding.etDescription.setText(initInfo.subTitle)
                    binding.etDescription.setSelection(binding.etDescription.text?.length ?: 0)
                }
                // Both previews are refreshed from whatever the view model holds after the load.
                judgeCoverShow()
                judgeVideoShow()

                // A pending draft only triggers a non-cancellable notice with a single button. The
                // form stays usable, and the draft is deleted after a later successful submit.
                if (initInfo.isHaveDraft == true) {
                    JDSkinCenterDialog.titleTextBuilder(this@JDColumnPubVideoActivity)
                        .setTitle("检测到你有草稿视频，请先将草稿视频提交后，可再次发布新视频")
                        .setRightButton("知道了") { _, dialog -> dialog.dismiss() }
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .show()
                }
            }
        }
    }

    private fun subscribeCoverEvent() {
        // Cover picks arrive as events on the shared bus rather than as a return value; the chain
        // ends with main() before the handler touches views.
        val disposable = QSRxBus.mBus.ofType(JDColumnCoverSetEvent::class.java).io().main().subscribe { event ->
            vm.selectedCover = event.coverPath
            judgeCoverShow()
            updateButtonState()
        }
        // Stored in rxBus.disposables so the subscription is held by that container instead of
        // being dropped as a loose Disposable.
        rxBus.disposables.add(disposable)
    }

    private fun showDraftSavedDialog(finishAfterConfirm: Boolean) {
        JDSkinCenterDialog.titleTextBuilder(this)
            .setTitle("已保存为草稿")
            .setText("可在「咨询师端-我的专栏-已发布」进入内容管理页面继续编辑")
            .setRightButton("确定") { _, dialog ->
                dialog.dismiss()
                // With finishAfterConfirm false (the draft button), the user stays on the screen
                // after confirming; true comes from the back-press prompt.
                if (finishAfterConfirm) dismiss()
            }
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show()
    }

    private fun handleBackPress() {
        val isCreateMode = vm.editResourceId.isNullOrEmpty() && vm.reviewId.isNullOrEmpty()

        if (isCreateMode) {
            // 空内容直接退出
            if (vm.selectedVideo == null
                && vm.selectedCover.isNullOrEmpty()
                && (binding.etVideoTitle.text?.length ?: 0) <= 0
                && (binding.etDescription.text?.length ?: 0) <= 0
                && vm.selectedTag == null
            ) {
                // Nothing has been entered in create mode, so there is nothing to save and the
                // screen closes without asking.
                dismiss()
                return
            }

            // 有内容，弹窗提示保存为草稿
            if (compareCurrentWithInitData()) {
                // Shown only when the form differs from the initial snapshot. Cancel discards and
                // closes; confirm saves a draft, which closes after its confirm dialog.
                JDSkinCenterDialog.titleTextBuilder(this)
                    .setTitle("是否保存为草稿？")
                    .setLeftButton("取消") { _, dialog ->
                        dialog.dismiss()
                        dismiss()
                    }
                    .setRightButton("确定") { _, dialog ->
                        dialog.dismiss()
                        handleSaveDraft(true)
                    }
                    .show()
            } else {
                // There is content, but it matches the loaded snapshot, so leaving loses nothing.
                dismiss()
            }
        } else {
            // 编辑/审核模式
            if (compareCurrentWithInitData()) {
                // Edit and review modes offer no draft, so the user can only stay or discard the
                // changes.
                JDSkinCenterDialog.titleTextBuilder(this)
                    .setTitle("未保存内容将丢失，是否离开？")
                    .setLeftButton("返回") { _, dialog ->
                        dialog.dismiss()
                    }
                    .setRightButton("确认离开") { _, dialog ->
                        dialog.dismiss()
                        dismiss()
                    }
                    .show()
            } else {
                dismiss()
            }
        }
    }

    /**
     * Returns true when the form has changed, despite the name: true means at least one field
     * differs from vm.initialSnapshot. Text is trimmed and nulls compare as empty strings, so a
     * snapshot title "Trip" against a field holding "Trip " counts as unchanged. The video is
     * compared by its uri against sourceAddress, and the tag by tagId.
     */
    private fun compareCurrentWithInitData(): Boolean {
        val initData = vm.initialSnapshot
        val videoUrlOrUri = vm.selectedVideo?.uri ?: ""
        return !(initData?.title.orEmpty() == (binding.etVideoTitle.text?.trim()?.toString()
            ?: "") && initData?.subTitle.orEmpty() == (binding.etDescription.text?.trim()?.toString()
            ?: "") && initData?.selectTag?.tagId == vm.selectedTag?.tagId && videoUrlOrUri == initData?.sourceAddress.orEmpty() && vm.selectedCover.orEmpty() == initData?.sourceCover.orEmpty())
    }

    /**
     * System back goes through the same prompts as the on-screen back button.
     */
    override fun doOnBackPressed() {
        handleBackPress()
    }

    private fun seekVideoCover() {
        // Guard so the frame picker is never opened without a video.
        if (vm.selectedVideo == null) {
            showToast("请先选择视频~")
            return
        }

        vm.selectedVideo?.let { video ->
            videoUtil.seekVideoCover(this, video)
        }
    }

    private fun playVideo() {
        // Does nothing when no video or no uri is set.
        vm.selectedVideo?.let { videoData ->
            videoData.uri?.let { JDColumnVideoSimplePlayActivity.start(this, it) }
        }
    }

    /**
     * Saves whatever is present, without the checks in handleSubmit, so a draft may be partial;
     * finishAfterConfirm is passed on to the saved dialog.
     */
    private fun handleSaveDraft(finishAfterConfirm: Boolean) {
        if (isSubmitting) return
        isSubmitting = true
        binding.btnSaveDraft.isEnabled = false
        binding.btnSubmit.isEnabled = false

        val videoUri = vm.selectedVideo
        val coverPath = vm.selectedCover
        // Trimmed values are sent, while updateButtonState looks at the raw text.
        val titleText = binding.etVideoTitle.text?.toString()?.trim() ?: ""
        val descText = binding.etDescription.text?.toString()?.trim() ?: ""
        val tagId = vm.selectedTag?.tagId

        // The result is observed with this activity as lifecycle owner, and every state branch is
        // handled in the same way as in handleSubmit.
        vm.commitUpload(
            context = this,
            isDraft = true,
            video = videoUri,
            coverFilePath = coverPath,
            title = titleText,
            description = descText,
            tagId = tagId
        ).observe(this) { state ->
            when (state) {
                is JDColumnSubmitState.Idle -> {}
                is JDColumnSubmitState.UploadingVideo -> {
                    // Progress updates reuse one dialog and only change its text.
                    showUploadProgress(formatUploadText("正在上传视频", state.progress))
                }

                is JDColumnSubmitState.UploadingCover -> {
                    showUploadProgress(formatUploadText("正在上传封面", state.progress))
                }

                is JDColumnSubmitState.Submitting -> {
                    showUploadProgress("正在保存草稿...")
                }

                is JDColumnSubmitState.Success -> {
                    hideUploadProgress()
                    isSubmitting = false
                    // Re-enables the buttons from the current form state rather than blindly,
                    // since both were disabled when the save started.
                    updateButtonState()
                    showDraftSavedDialog(finishAfterConfirm)
                }

                is JDColumnSubmitState.Failed -> {
                    hideUploadProgress()
                    isSubmitting = false
                    updateButtonState()
                    showToast(state.message)
                }
            }
        }
    }

    /**
     * Checks the trimmed inputs in a fixed order and stops at the first failure with a toast, so
     * the user sees one problem at a time. Only after all checks pass are the buttons disabled and
     * the upload started.
     */
    private fun handleSubmit() {
        if (isSubmitting) return

        val finalVideo = vm.selectedVideo
        val finalCover = vm.selectedCover
        val finalTitle = binding.etVideoTitle.text?.toString()?.trim() ?: ""
        val finalDesc = binding.etDescription.text?.toString()?.trim() ?: ""
        val finalTag = vm.selectedTag?.tagId

        // 先验证视频，未选视频时直接弹提示
        if (finalVideo == null) {
            showToast("请先选择视频")
            return
        }
        // 再按封面 -> 标题 -> 描述 -> 分类 的顺序逐项验证
        if (finalCover.isNullOrEmpty()) {
            showToast("请选择视频封面")
            return
        }
        if (finalTitle.isEmpty()) {
            showToast("请输入视频标题")
            return
        }
        // Limits count trimmed characters: a 61-character title fails and a 60-character one
        // passes. The description may be empty but not over 200.
        if (finalTitle.length > 60) {
            showToast("视频标题不能超过60个字")
            return
        }
        if (finalDesc.length > 200) {
            showToast("内容描述不能超过200个字")
            return
        }
        if (finalTag == null) {
            showToast("请选择内容分类")
            return
        }

        // Set only after validation, so a rejected attempt leaves the buttons as they were.
        isSubmitting = true
        binding.btnSaveDraft.isEnabled = false
        binding.btnSubmit.isEnabled = false

        vm.commitUpload(
            context = this,
            isDraft = false,
            video = finalVideo,
            coverFilePath = finalCover,
            title = finalTitle,
            description = finalDesc,
            tagId = finalTag
        ).observe(this) { state ->
            when (state) {
                is JDColumnSubmitState.Idle -> {}
                is JDColumnSubmitState.UploadingVideo -> {
                    showUploadProgress(formatUploadText("正在上传视频", state.progress))
                }

                is JDColumnSubmitState.UploadingCover -> {
                    showUploadProgress(formatUploadText("正在上传封面", state.progress))
                }

                is JDColumnSubmitState.Submitting -> {
                    showUploadProgress("正在提交审核...")
                }

                is JDColumnSubmitState.Success -> {
                    hideUploadProgress()
                    isSubmitting = false
                    // A draft reported by the initial load is deleted after a real submit, so it
                    // no longer blocks new posts.
                    if (vm.initData.getValue()?.isHaveDraft == true) {
                        vm.deleteDraft()
                    }
                    JDSkinCenterDialog.titleTextBuilder(this)
                        .setTitle("提交成功")
                        .setText("审核结果将会发送通知或在「咨询师端-我的专栏-已发布」进入内容管理页面查看状态")
                        .setRightButton("确定")
                        .setOnDismissListener {
                            dismiss()
                        }
                        .show()
                }

                is JDColumnSubmitState.Failed -> {
                    hideUploadProgress()
                    isSubmitting = false
                    updateButtonState()
                    showToast(state.message)
                }
            }
        }
    }

    /**
     * Recomputes both buttons from the current state after every text change, media change, tag
     * tap and finished upload. Submit needs a video, a cover, a non-empty raw title and a tag; the
     * description is optional. A title of only spaces still enables submit, and handleSubmit then
     * rejects it after trimming.
     */
    private fun updateButtonState() {
        val hasTitle = !binding.etVideoTitle.text?.toString().isNullOrEmpty()
        val isReady =
            vm.selectedVideo != null && !vm.selectedCover.isNullOrEmpty() && hasTitle && vm.selectedTag != null

        // 保存草稿：仅在创建模式（保存草稿按钮可见）下启用/禁用
        if (binding.btnSaveDraft.isVisible) {
            // Saving a draft needs at least one filled item, the same set that handleBackPress
            // checks for an empty form.
            val canSaveDraft = vm.selectedVideo != null
                    || !vm.selectedCover.isNullOrEmpty()
                    || hasTitle
                    || (binding.etDescription.text?.length ?: 0) > 0
                    || vm.selectedTag != null
            binding.btnSaveDraft.isEnabled = canSaveDraft
            if (canSaveDraft) {
                // Each state sets the border and text colours together, so the button looks
                // consistently enabled or disabled.
                binding.btnSaveDraft.setSkinBorderColor(0x66171D33, 0x66171D33)
                binding.btnSaveDraft.setTextColor(0xFF171D33.toInt())
            } else {
                binding.btnSaveDraft.setSkinBorderColor(0x33171D33, 0x33171D33)
                binding.btnSaveDraft.setTextColor(0xFFA2A5AD.toInt())
            }
        }

        // 提交审核按钮：视频+封面+标题+分类都有时为亮色
        if (isReady) {
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.setSkinBackgroundColor(0xFF171D33, 0xFF171D33)
            binding.btnSubmit.setTextColor(Color.WHITE)
        } else {
            binding.btnSubmit.isEnabled = false
            binding.btnSubmit.setSkinBackgroundColor(0x66171D33, 0x66171D33)
            binding.btnSubmit.setTextColor(0x66FFFFFF)
        }
    }

    private fun judgeCoverShow() {
        // The cover section stays hidden until a video or a cover exists. Once shown, it displays
        // either the preview or the upload buttons, never both.
        if (vm.selectedVideo?.uri.isNullOrEmpty() && vm.selectedCover.isNullOrEmpty()) {
            binding.coverTotalContent.isVisible = false
        } else {
            binding.coverTotalContent.isVisible = true

            if (!vm.selectedCover.isNullOrEmpty()) {
                binding.layoutCoverPreview.isVisible = true
                binding.layoutCoverButtons.isVisible = false
                binding.ivCoverPreview.loadImage(vm.selectedCover)
            } else {
                binding.layoutCoverPreview.isVisible = false
                binding.layoutCoverButtons.isVisible = true
                // Clearing the drawable keeps an old cover from reappearing if the preview is
                // shown again before a new image loads.
                binding.ivCoverPreview.setImageDrawable(null)
            }
        }
    }

    private fun judgeVideoShow() {
        val videoData = vm.selectedVideo
        // Called first so the cover section's visibility follows the video choice in the same
        // pass.
        judgeCoverShow()
        if (!videoData?.uri.isNullOrEmpty()) {
            binding.layoutVideoPreview.isVisible = true
            binding.btnSelectVideo.isVisible = false
            val videoUrl = videoData?.uri.orEmpty()
            // Only http or https addresses count as network videos, and only those get a frame
            // fetched here.
            val isNetworkUrl =
                videoUrl.startsWith("http://", ignoreCase = true) || videoUrl.startsWith(
                    "https://",
                    ignoreCase = true
                )
            // Sizing is applied before the frame arrives, so the thumbnail appears in a box of the
            // right shape.
            applyOrientation(videoData?.orientation)
            fetchFirstFrame(videoUrl, isNetworkUrl)
        } else {
            binding.layoutVideoPreview.isVisible = false
            binding.btnSelectVideo.isVisible = true
            binding.ivVideoThumbnail.setImageDrawable(null)
        }
    }

    /**
     * Holds the bitmap created by fetchFirstFrame so it can be recycled when it is replaced or in
     * onDestroy.
     */
    private var remoteFrameBitmap: Bitmap? = null

    /**
     * 根据视频方向调整预览块尺寸
     */
    fun applyOrientation(orientation: Int?) {
        // The preview box is always 135 by 240 dp, with the two sides swapped for landscape.
        val layoutParams = binding.layoutVideoPreview.layoutParams
        val widthDp = 135
        val heightDp = 240
        val widthPx = dp2px(widthDp)
        val heightPx = dp2px(heightDp)

        when (orientation) {
            // Only the value 1 selects landscape (240 wide, 135 high); null and every other value
            // fall back to portrait.
            1 -> {
                // 240x135 (横向)
                layoutParams.width = heightPx
                layoutParams.height = widthPx
            }
            else -> {
                // 135x240 (纵向)
                layoutParams.width = widthPx
                layoutParams.height = heightPx
            }
        }
        // Re-assigning the params makes the view request a new layout.
        binding.layoutVideoPreview.layoutParams = layoutParams
    }

    private fun fetchFirstFrame(videoUrl: String, isNetworkUrl: Boolean) {
        // Cancelling the previous job first stops an older, slower extraction from replacing the
        // thumbnail of a newer video.
        fetchFrameJob?.cancel()
        fetchFrameJob = lifecycleScope.launch(Dispatchers.IO) {
            // 网络视频提取第一帧
            if (isNetworkUrl) {
                val bitmap = videoUtil.extractFrame(videoUrl, 0)
                if (bitmap != null) {
                    // View and bitmap work moves to the main thread. The previous bitmap is
                    // detached from the ImageView before recycle, so the view never draws a
                    // recycled bitmap.
                    withContext(Dispatchers.Main.immediate) {
                        remoteFrameBitmap?.takeIf { !it.isRecycled }?.let {
                            binding.ivVideoThumbnail.setImageDrawable(null)
                            it.recycle()
                        }
                        remoteFrameBitmap = bitmap
                        binding.ivVideoThumbnail.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    override fun hasTopBar(): Boolean = false

    override fun isNeedElevation(): Boolean = false

    /**
     * Pushes the navbar below the status bar, lifts the bottom bar above the navigation bar, and
     * pads the scroll view for the keyboard.
     */
    override fun handleContainerWindowInsets(container: QSSkinFrameLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(container) { v, insets ->
            val systemBars =
                insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())

            // 状态栏：给 customNavbar 加 topMargin
            binding.customNavbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemBars.top
            }

            // 导航栏：给 layoutBottom 加 bottomMargin
            binding.layoutBottom.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBars.bottom
            }

            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Clamped to at least 0.
            val imeHeight = maxOf(0, imeInsets.bottom - imeInsets.top)
            val contentBottomMargin =
                (binding.layoutBottom.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0
            // Only the part of the keyboard that rises above the bottom bar and its margin is
            // padded. For example, a 900 px keyboard with a 150 px bottom bar and a 48 px margin
            // gives 702 px of padding; a keyboard lower than the bar gives 0.
            val bottomInset = maxOf(imeHeight - binding.layoutBottom.height - contentBottomMargin, 0)
            binding.scrollView.setPadding(
                binding.scrollView.paddingLeft,
                binding.scrollView.paddingTop,
                binding.scrollView.paddingRight,
                bottomInset
            )
            // A positive keyboard height means the keyboard is up, so the focused field is brought
            // into view.
            if (imeHeight > 0) {
                // 输入法弹出时，滚动到当前焦点输入框
                scrollToFocusedInput()
            }
            insets
        }
    }

    private fun scrollToFocusedInput() {
        val focusedView = currentFocus as? EditText ?: return
        // Posted so the measurement runs after the new padding has been laid out.
        binding.scrollView.post {
            // 找到 NestedScrollView 内的直接子 View
            val child = binding.scrollView.getChildAt(0) ?: return@post

            // 计算焦点 View 距离 NestedScrollView 内容顶部的 Y 坐标
            var targetTop = 0
            var view: android.view.View = focusedView
            // Adds each ancestor's top offset up to the scroll view's single child. For example,
            // an EditText at top 40 inside a card at top 600 gives targetTop 640.
            while (view != child && view.parent is android.view.View) {
                targetTop += view.top
                view = view.parent as android.view.View
            }
            if (view != child) return@post  // 焦点 View 不在 ScrollView 内，跳过

            val targetBottom = targetTop + focusedView.height
            // The bottom padding is the keyboard overlap, so it is subtracted from the visible
            // height.
            val visibleHeight =
                binding.scrollView.height - binding.scrollView.paddingBottom
            val scrollY = binding.scrollView.scrollY

            // Scrolls only as far as needed: down until the field's bottom edge shows, or up until
            // its top does. A field that is already fully visible causes no scroll.
            if (targetBottom > scrollY + visibleHeight) {
                binding.scrollView.smoothScrollTo(0, targetBottom - visibleHeight)
            } else if (targetTop < scrollY) {
                binding.scrollView.smoothScrollTo(0, targetTop)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on touch-down and only while an EditText has focus.
        if (ev?.action == MotionEvent.ACTION_DOWN && currentFocus is EditText) {
            val touchInEtVideoTitle = isTouchPointInView(binding.etVideoTitle, ev.rawX, ev.rawY)
            val touchInEtDescription = isTouchPointInView(binding.etDescription, ev.rawX, ev.rawY)

            // A touch outside both text fields hides the keyboard. The event is still dispatched
            // normally, so the tapped view receives it.
            if (!touchInEtVideoTitle && !touchInEtDescription) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares raw screen coordinates against the view's on-screen rectangle, edges included;
     * hidden or missing views never match.
     */
    private fun isTouchPointInView(view: android.view.View?, x: Float, y: Float): Boolean {
        if (view == null || view.visibility != android.view.View.VISIBLE) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.width
        val bottom = top + view.height
        return x >= left && x <= right && y >= top && y <= bottom
    }


    override fun onDestroy() {
        super.onDestroy()
        // Local cover files are deleted only when the screen is really going away. During a
        // configuration change the view model keeps the path, so the file must survive.
        if (!isChangingConfigurations) vm.selectedCover?.let { coverPath ->
            if (!coverPath.startsWith("http")) {  // 网络封面不需要删除
                videoUtil.deleteCacheFile(coverPath)
            }
        }
        // The bitmap is detached from the ImageView before it is recycled.
        remoteFrameBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                binding.ivVideoThumbnail.setImageDrawable(null)
                bitmap.recycle()
            }
        }
        remoteFrameBitmap = null
        // Stops an extraction that is still running.
        fetchFrameJob?.cancel()
    }

    private fun formatUploadText(title: String, progress: Float): String {
        // A negative progress shows no percentage; otherwise the 0..1 fraction is truncated, so
        // 0.456 becomes "45%".
        return if (progress < 0f) title else "$title ${(progress * 100).toInt()}%"
    }

    fun showUploadProgress(message: String) {
        // Skipped once the activity is finishing or destroyed, so a late state update cannot show
        // a dialog on a dead window.
        if (isFinishing || isDestroyed) return
        val progressDialog = mProgressLoadingDialog ?: JDColumnPubProgressDialog(this).apply {
            setText(message)
            mProgressLoadingDialog = this
        }
        progressDialog.setText(message)
        // A dialog that is already showing only has its text replaced.
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
    }

    fun hideUploadProgress() {
        if (isFinishing || isDestroyed) return
        mProgressLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                // Dropping the reference makes the next upload build a fresh dialog.
                mProgressLoadingDialog = null
            }
        }
    }

    /**
     * Single-choice tag list whose selection lives in vm.selectedTag, so it survives rebinding.
     */
    inner class TagAdapter :
        BaseSingleTypeAdapter<JDColumnVideoPubTag, JdColumnPubVideoTagItemBinding>() {
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdColumnPubVideoTagItemBinding
        ) {
            bindClick(holder) { _, data, position ->
                val oldIndex =
                    if (vm.selectedTag != null) items.indexOf(vm.selectedTag) else -1
                // Tapping the selected tag clears the selection; tapping another tag selects it
                // and redraws its row. In the clearing case oldIndex is the same row, so that row
                // is redrawn through oldIndex.
                if (vm.selectedTag?.tagId == data.tagId) {
                    vm.selectedTag = null
                } else {
                    vm.selectedTag = data
                    notifyItemChanged(position)
                }
                if (oldIndex >= 0) {
                    notifyItemChanged(oldIndex)
                }
                updateButtonState()
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdColumnPubVideoTagItemBinding,
            data: JDColumnVideoPubTag,
            position: Int
        ) {
            binding.tvTagName.text = data.tagName
            binding.ivSelectStatus.setImageResource(
                if (vm.selectedTag?.tagId == data.tagId) R.drawable.jd_consult_process_record_circle_select_select
                else R.drawable.jd_consult_process_record_circle_select_normal
            )
        }
    }
}
