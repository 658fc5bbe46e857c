/*
 * A bottom-sheet text input panel that slides up when shown and slides away on dismiss, reporting
 * the typed text and whether it should be sent through onDismiss. A QMUIBottomSheetBehavior
 * attached to dragContent drives the sheet, and both its hidden-or-collapsed callback and a 200 ms
 * delayed runnable set the view to GONE. While visible, the view registers itself as an upload
 * listener on JDAiTankInputFileHelper, so changes to the upload list or its items refresh the
 * attached-file row. Callers open it with show, and the send, close, outside-touch and
 * voice-switch controls all end in dismiss.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankDialogMoreInputBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.JDAiTankInputFileHelper
import com.valneno.module.ai.tank.model.AiTankInputFileInfo
import com.open.qskit.extension.onClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBehavior

class JDAiTankMoreInputView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), JDAiTankInputFileHelper.OnUploadListener {

    private val binding = JdAiTankDialogMoreInputBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var onDismiss: ((text: String?, send: Boolean) -> Unit)? = null
    var onChangeToVoice: (() -> Unit)? = null

    private val mBehavior = QMUIBottomSheetBehavior<LinearLayout>()
    /**
     * Stops dismiss from requesting the hide animation twice; it is cleared again when the sheet
     * settles hidden or collapsed, and by show.
     */
    private var mAnimateToDismiss = false
    /**
     * Posted by dismiss as a fallback hide; show removes it so that a quick reopen is not hidden
     * by a pending call.
     */
    private val hideRunnable = Runnable { visibility = GONE }
    /**
     * Only the first entry is ever rendered, by judgeFileStatus.
     */
    private var fileInfo: List<AiTankInputFileInfo>? = null

    var text: String? = null
    var info: JDAiMainInfo? = null

    init {
        mBehavior.isHideable = true
        mBehavior.setAllowDrag(true)
        mBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Collapsed also counts as closed, because peekHeight is 0 and a collapsed sheet
                // shows nothing.
                if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                    newState == BottomSheetBehavior.STATE_COLLAPSED
                ) {
                    mAnimateToDismiss = false
                    visibility = GONE
                    QMUIKeyboardHelper.hideKeyboard(binding.inputView)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // A zero peek height plus the hidden start state keeps the sheet off screen until show
        // expands it.
        mBehavior.peekHeight = 0
        mBehavior.skipCollapsed = false
        (binding.dragContent.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            mBehavior
        mBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        binding.mTouchOutside.onClick {
            // Taps while the sheet is still sliding are ignored, so an outside tap cannot cut into
            // the opening or closing animation.
            if (mBehavior.state == BottomSheetBehavior.STATE_SETTLING) {
                return@onClick
            }
            if (visibility == VISIBLE) {
                dismiss(false)
            }
        }

        binding.inputView.doAfterTextChanged { judgeSendStatus() }
        binding.sendView.onClick {
            // Whitespace-only input counts as empty, the same rule judgeSendStatus uses to grey
            // out the send icon.
            if (binding.inputView.getText()?.trim().isNullOrEmpty()) {
                QSToastUtil.show("请输入内容后提问")
                return@onClick
            }
            // Sending is refused while any file is still uploading, so the text is not sent ahead
            // of its attachment.
            if (JDAiTankInputFileHelper.hasUploading()) {
                QSToastUtil.show("文件上传中，请稍后操作")
                return@onClick
            }
            dismiss(true)
        }

        binding.ivCloseInput.onClick { dismiss(false) }

        binding.changeTypeView.onClick {
            onChangeToVoice?.invoke()
            dismiss(false)
        }

        // 选择文件
        binding.editFileView.onClick {
            // The cast requires the view to be hosted directly by a QSBaseActivity; any other
            // context throws ClassCastException here.
            val activity = context as QSBaseActivity
            // Keyboard state is captured before the picker opens, so the callback can reopen the
            // keyboard only if it was showing.
            val visible = QMUIKeyboardHelper.isKeyboardVisible(activity)
            JDAiTankInputFileHelper.selectFile(activity, info) { _, _ ->
                if(visible) { QMUIKeyboardHelper.showKeyboard(binding.inputView, true) }
            }
        }

        binding.ivFileDelete.onClick {
            JDAiTankInputFileHelper.stopUpload()
        }
    }

    fun setInputViewHint(hint: String?) {
        binding.inputView.hint = hint
    }

    fun show(text: String?, info: JDAiMainInfo?) {
        this.text = text
        this.info = info
        binding.root.removeCallbacks(hideRunnable)
        visibility = VISIBLE
        // The expand request is posted, so it runs only after the visibility change above has been
        // applied.
        binding.root.post { mBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        mAnimateToDismiss = false
        // Null or empty text leaves whatever is already in the input field untouched.
        if (!text.isNullOrEmpty()) {
            binding.inputView.setText(text)
            binding.inputView.setSelection(text.length)
        }
        // The list is read directly here because upload callbacks only start arriving once
        // setVisibility registers the listener.
        fileInfo = JDAiTankInputFileHelper.uploadList
        judgeFileStatus()
        judgeSendStatus()
        QMUIKeyboardHelper.showKeyboard(binding.inputView, true)
    }

    private fun judgeFileStatus() {
        val fileInfo = this.fileInfo?.firstOrNull()
        if (fileInfo != null) {
            binding.editFileView.isVisible = false
            binding.fileInfo.isVisible = true
            binding.ivFileType.setImageResource(
                JDAiTankInputFileHelper.getTypeRes(fileInfo.fileName)
            )
            binding.tvFileName.text = JDAiTankInputFileHelper.getName4NotExt(fileInfo.fileName)
            // 1: uploading, 2: uploaded
            if (fileInfo.status == 1) {
                binding.tvFileDesc.isVisible = false
                binding.layoutFileLoading.isVisible = true
            } else {
                binding.tvFileDesc.isVisible = true
                binding.layoutFileLoading.isVisible = false
                // Any status other than 1 or 2 is treated as a failed upload and shown in red.
                if (fileInfo.status == 2) {
                    binding.tvFileDesc.setTextColor(0xFF808080.toInt())
                    val ext = JDAiTankInputFileHelper.getExtension(fileInfo.fileName)
                    val size =
                        JDAiTankInputFileHelper.getSize(fileInfo.fileSize)
                    binding.tvFileDesc.text = (ext + " | " + size)
                } else {
                    binding.tvFileDesc.setTextColor(0xFFE64C4C.toInt())
                    binding.tvFileDesc.text = "上传失败"
                }
            }
        } else {
            binding.editFileView.isVisible = true
            binding.fileInfo.isVisible = false
        }
    }

    private fun judgeSendStatus() {
        val hasText = !binding.inputView.getText()?.trim().isNullOrEmpty()
        if (hasText) {
            binding.sendView.setImageResource(R.drawable.jd_ai_tank_send)
        } else {
            binding.sendView.setImageResource(R.drawable.jd_ai_tank_send_gray)
        }
    }

    /**
     * Listener registration follows visibility, so every route that hides the view (the sheet
     * callback, hideRunnable or dismiss) also unregisters it.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (this.visibility == VISIBLE) {
            JDAiTankInputFileHelper.addListener(this)
        } else {
            JDAiTankInputFileHelper.removeListener(this)
        }
    }

    fun dismiss(send: Boolean) {
        // onDismiss fires at once with the untrimmed text, before the sheet has finished sliding
        // away.
        onDismiss?.invoke(binding.inputView.getText()?.toString(), send)
        QMUIKeyboardHelper.hideKeyboard(binding.inputView)
        // Guarantees the view reaches GONE after 200 ms even if the behavior never reports a
        // hidden state.
        binding.root.postDelayed(hideRunnable, 200)
        // If the sheet is already hidden, only the flag is reset; otherwise the hide is requested
        // once, and repeated calls during the animation are skipped.
        if (mBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            mAnimateToDismiss = false
        } else if (!mAnimateToDismiss) {
            mAnimateToDismiss = true
            mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onUploadListChanged(list: List<AiTankInputFileInfo>) {
        super.onUploadListChanged(list)
        // The stored list is replaced, so later renders reflect whatever entries the helper now
        // holds.
        this.fileInfo = list
        judgeFileStatus()
    }

    override fun onUploadItemChanged(item: AiTankInputFileInfo) {
        super.onUploadItemChanged(item)
        // The item argument is not used; the row is re-rendered from the stored list, whose first
        // entry supplies the status.
        judgeFileStatus()
    }

    override fun onUploadFinished() {
        super.onUploadFinished()
    }

    override fun onUploadCanceled() {
        super.onUploadCanceled()
    }

}
