/*
 * Implements a chat input bar that switches between typed text and hold-to-talk voice, shows the
 * state of an attached file's upload, and sends through the base class's sendTextByCheck. Upload
 * state arrives from JDAiTankInputFileHelper while the view is attached: onUploadListChanged
 * stores the list in fileInfo, then refreshes the layout margins, the file chip and the send
 * button. The send button's icon and action depend on the base helper's connection state, the
 * trimmed text, the input mode and whether an upload is running; while connecting, a press stops
 * the reply instead of sending. An optional JDAiTankMoreInputView, wired by bindMoreInputView,
 * edits long text and either sends it or hands it back when dismissed.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankViewInputBinding
import com.valneno.module.ai.main.JDAiMainViewModel
import com.valneno.module.ai.main.model.JDAiMainSendFileInfo
import com.valneno.module.ai.main.model.JDAiMainSendFileVo
import com.valneno.module.ai.main.view.JDBaseAiInputView
import com.valneno.module.ai.tank.JDAiTankInputFileHelper
import com.valneno.module.ai.tank.model.AiTankInputFileInfo
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.helper.ime
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

/**
 * Registers itself as the upload listener, so file and upload changes come in through the
 * onUpload* overrides below.
 */
class JDAiTankInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JDBaseAiInputView(context, attrs), JDAiTankInputFileHelper.OnUploadListener {

    /**
     * Inflated with attachToParent true, so the layout's children become direct children of this
     * view.
     */
    private val binding: JdAiTankViewInputBinding = JdAiTankViewInputBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the last list pushed by the upload helper and stays null until the first
     * onUploadListChanged; only the first item is shown, but getFilesInfo reads all of them.
     */
    private var fileInfo: List<AiTankInputFileInfo>? = null
    /**
     * Both this and the callback stay null until bindMoreInputView is called; until then the
     * expand button does nothing.
     */
    private var moreInputView: JDAiTankMoreInputView? = null
    private var moreInputVisibleCallback: ((Boolean) -> Unit)? = null

    init {
        // Ime: keep the content above the keyboard via bottom padding
        val offset = dp2px(50)
        // Bottom padding is the reported inset minus 50dp, floored at 0; with 3x density (offset
        // 150px), an inset of 900 gives 750 and an inset of 100 gives 0.
        ime().onBottomAboveNavigationChanged { ime ->
            val coerceAtLeast = (ime - offset).coerceAtLeast(0)
            setPadding(paddingLeft, paddingTop, paddingRight, coerceAtLeast)
        }

        // Lets children draw outside this view's bounds.
        clipChildren = false

        // edit
        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit, so the send icon and the expand button both follow the current
            // text and line count.
            override fun afterTextChanged(p: Editable?) {
                changeSendStatus()
                judgeInputExpandStatus()
            }
        })

        // send button
        binding.sendView.onClick { view ->
            if (helper?.isConnecting() == true) {
                helper?.stopSend()
                return@onClick
            }

            QSTrackerClick.track(view, "send_button")
            // sensors tracker
            QSTrackerSensorsClick.trackButtonClick(view, "send_button")

            // Trimmed, so input made only of whitespace counts as empty and is refused.
            val text = binding.editView.text?.toString()?.trim() ?: ""
            if (text.isEmpty()) {
                QSToastUtil.show("请输入内容后提问")
                return@onClick
            }

            // Sending is blocked while any upload is in progress, matching the grey icon chosen by
            // changeSendStatus.
            if (JDAiTankInputFileHelper.hasUploading()) {
                QSToastUtil.show("文件上传中，请稍后操作")
                return@onClick
            }

            // The block passed here clears the field and ends the helper's upload state.
            sendTextByCheck(text) {
                binding.editView.setText("")
                JDAiTankInputFileHelper.stopUpload()
            }
        }

        // change type button
        binding.changeTypeView.onClick { view ->
            if (binding.audioLayout.visibility == View.VISIBLE) {
                changeInputType(false)
            } else {
                QSTrackerClick.track(binding.audioLayout, "speech_input")
                // sensors tracker
                QSTrackerSensorsClick.trackButtonClick(binding.audioLayout, "speech_input")
                changeInputType(true)
            }
        }

        // voice button
        binding.voiceView.bindTouchView(binding.audioLayout, binding.inputLayout, this)
        // Returning false refuses to start recording; both checks run, so two toasts can appear
        // together.
        binding.voiceView.onRecordCanTouchListener = {
            var start = true
            if (helper?.isConnecting() == true) {
                start = false
                QSToastUtil.show("Mentor正在回复，如需停止请按暂停")
            }

            if (JDAiTankInputFileHelper.hasUploading()) {
                start = false
                QSToastUtil.show("文件上传中，请稍后操作")
            }

            if (start) {
                // With no file the cat-claw view is hidden; with a file the audio layout moves
                // down to a 38dp top margin, and onTouchUp later puts back the 12dp that
                // judgeAudioStatus uses.
                if (fileInfo.isNullOrEmpty()) {
                    binding.catClawView.visibility = View.INVISIBLE
                } else {
                    val margin = (binding.audioLayout.layoutParams as MarginLayoutParams)
                    margin.topMargin = dp2px(38)
                    binding.audioLayout.layoutParams = margin
                }
                binding.markViewOnAudioTouch.visibility = View.VISIBLE
            }
            start
        }
        binding.voiceView.onTouchUp = {
            if (!fileInfo.isNullOrEmpty()) {
                val margin = (binding.audioLayout.layoutParams as MarginLayoutParams)
                margin.topMargin = dp2px(12)
                binding.audioLayout.layoutParams = margin
            }
            binding.markViewOnAudioTouch.visibility = View.GONE
            binding.catClawView.visibility = View.VISIBLE
        }
        // Recognised speech goes through the same send check; the text field is not cleared
        // because it is hidden in voice mode.
        binding.voiceView.onRecordSuccessListener = {
            sendTextByCheck(it) {
                JDAiTankInputFileHelper.stopUpload()
            }
        }

        // select file
        binding.editFileView.onClick { view ->
            QSTrackerClick.track(view, "upload_files")
            // sensors tracker
            QSTrackerSensorsClick.trackButtonClick(view, "upload_files")

            // Requires the hosting context to be a QSBaseActivity; any other context throws
            // ClassCastException here.
            val activity = context as QSBaseActivity
            // Keyboard state is read before the picker opens, so the callback can show the
            // keyboard again only if it was open.
            val keyboardVisible = QMUIKeyboardHelper.isKeyboardVisible(activity)
            JDAiTankInputFileHelper.selectFile(activity, viewModel?.info) { _, _ ->
                if (keyboardVisible) {
                    QMUIKeyboardHelper.showKeyboard(binding.editView, true)
                }
            }
        }

        // file delete
        binding.fileDelete.onClick { v ->
            JDAiTankInputFileHelper.stopUpload()
        }

        // 展开输入
        binding.ivExpandInput.onClick { v ->
            moreInputView?.show(binding.editView.text?.toString(), viewModel?.info)
            moreInputVisibleCallback?.invoke(true)
        }

        // 默认将发送按钮置灰
        changeSendStatus()
        // 隐藏键盘
        hideKeyboard()
    }

    /**
     * Links the larger editor: dismissing with post true and non-empty text sends it; otherwise
     * the text is copied back here with the cursor at its end.
     */
    fun bindMoreInputView(moreInputView: JDAiTankMoreInputView, onVisibleCallback: (Boolean) -> Unit) {
        this.moreInputView = moreInputView
        moreInputVisibleCallback = onVisibleCallback
        // Flips the mode: voice becomes text and text becomes voice.
        moreInputView.onChangeToVoice = {
            changeInputType(binding.audioLayout.visibility != View.VISIBLE)
        }
        moreInputView.onDismiss = { s, post ->
            moreInputVisibleCallback?.invoke(false)
            if (post && !s.isNullOrEmpty()) {
                sendTextByCheck(s) {
                    binding.editView.setText("")
                    JDAiTankInputFileHelper.stopUpload()
                }
            } else {
                binding.editView.setText(s)
                if (!s.isNullOrEmpty()) {
                    binding.editView.setSelection(s.length)
                }
            }
        }
    }

    /**
     * Upload events are received only while attached; removeListener in onDetachedFromWindow pairs
     * with this call.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        JDAiTankInputFileHelper.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        JDAiTankInputFileHelper.removeListener(this)
    }

    override fun onInitViewModer(viewModel: JDAiMainViewModel) {
        binding.voiceView.initViewModel(viewModel)
    }

    /**
     * Swaps the mode icon and which of the text field and audio layout is visible; entering voice
     * mode also hides the keyboard.
     */
    fun changeInputType(audio: Boolean) {
        if (audio) {
            binding.changeTypeView.setImageResource(R.drawable.jd_ai_tank_keyboard)
            binding.editView.visibility = View.GONE
            binding.audioLayout.visibility = View.VISIBLE
            hideKeyboard()
        } else {
            binding.changeTypeView.setImageResource(R.drawable.jd_ai_tank_microphone)
            binding.editView.visibility = View.VISIBLE
            binding.audioLayout.visibility = View.GONE
        }
        // These three read the visibility set just above, so they must run after it.
        judgeAudioStatus()
        judgeInputExpandStatus()
        changeSendStatus()
    }

    fun setInputText(text: String?) {
        binding.editView.setText(text)
        if (!text.isNullOrEmpty()) {
            binding.editView.setSelection(text.length)
        }
    }

    /**
     * The same hint is also given to the larger editor if one is bound.
     */
    fun setHint(isCase: Boolean) {
        val string = if (isCase) {
            "说说你要讨论的个案情况"
        } else {
            "开启专业讨论或提问"
        }
        binding.editView.hint = string
        moreInputView?.setInputViewHint(string)
    }

    // adjust margins and background when voice input is shown together with an attached file
    private fun judgeAudioStatus() {
        // The card style with margins and background applies only when voice mode is shown and a
        // file is attached; any other case resets all margins and clears the background.
        if (binding.audioLayout.visibility == View.VISIBLE && !fileInfo.isNullOrEmpty()) {
            val margin1 = (binding.toolLayout.layoutParams as MarginLayoutParams)
            margin1.bottomMargin = dp2px(10)
            margin1.marginEnd = dp2px(22)
            binding.toolLayout.layoutParams = margin1

            binding.audioLayout.setBackgroundColor(0x1F9F9CDC)
            val margin2 = (binding.audioLayout.layoutParams as MarginLayoutParams)
            margin2.bottomMargin = dp2px(10)
            margin2.marginEnd = dp2px(12)
            margin2.marginStart = dp2px(12)
            margin2.topMargin = dp2px(12)
            binding.audioLayout.layoutParams = margin2
        } else {
            val margin1 = (binding.toolLayout.layoutParams as MarginLayoutParams)
            margin1.bottomMargin = 0
            margin1.marginEnd = dp2px(12)
            binding.toolLayout.layoutParams = margin1

            // Color 0 is fully transparent, removing the tint set in the branch above.
            binding.audioLayout.setBackgroundColor(0)
            val margin2 = (binding.audioLayout.layoutParams as MarginLayoutParams)
            margin2.bottomMargin = 0
            margin2.marginEnd = 0
            margin2.marginStart = 0
            margin2.topMargin = 0
            binding.audioLayout.layoutParams = margin2
        }
    }

    /**
     * Shows only the first file; with none, the chip is hidden and the pick-file button returns.
     */
    private fun onFileChanged() {
        val inner = binding.fileInfoLayoutInner

        val fileInfo = fileInfo?.firstOrNull()
        if (fileInfo != null) {
            // Tells the voice view whether a file is attached.
            binding.voiceView.haveFile = true
            binding.fileInfoLayout.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            binding.editFileView.visibility = View.INVISIBLE

            binding.fileTypeIcon.setImageResource(JDAiTankInputFileHelper.getTypeRes(fileInfo.fileName))
            binding.fileName.text = JDAiTankInputFileHelper.getName4NotExt(fileInfo.fileName)
            // status 1: uploading, 2: uploaded, otherwise failed
            if (fileInfo.status == 1) {
                binding.fileSize.visibility = View.GONE
                binding.fileUpLoadingLayout.visibility = View.VISIBLE
            } else {
                binding.fileSize.visibility = View.VISIBLE
                binding.fileUpLoadingLayout.visibility = View.GONE

                if (fileInfo.status == 2) {
                    // The literal is larger than Int.MAX_VALUE, so Kotlin types it as Long;
                    // toInt() gives the signed ARGB int that setTextColor expects.
                    binding.fileSize.setTextColor(0xFF808080.toInt())
                    binding.fileSize.text = JDAiTankInputFileHelper.getSize(fileInfo.fileSize)
                } else {
                    binding.fileSize.setTextColor(0xFFE64C4C.toInt())
                    binding.fileSize.text = "上传失败"
                }
            }

            // Asks the inner layout to measure again now that the icon and texts have changed.
            inner.requestLayout()
        } else {
            binding.voiceView.haveFile = false
            binding.fileInfoLayout.visibility = View.GONE
            binding.editFileView.visibility = View.VISIBLE
        }
    }

    /**
     * In voice mode the text field is GONE, so the view switches to text mode before showing the
     * keyboard.
     */
    override fun showKeyboard(delay: Boolean) {
        if (binding.audioLayout.visibility == View.VISIBLE) {
            changeInputType(false)
        }
        QMUIKeyboardHelper.showKeyboard(binding.editView, delay)
    }

    /**
     * Focus is cleared first so the field does not keep its cursor after the keyboard closes.
     */
    override fun hideKeyboard() {
        binding.editView.clearFocus()
        QMUIKeyboardHelper.hideKeyboard(binding.editView)
    }

    /**
     * Voice mode shows the button only as stop while connecting and hides it otherwise; text mode
     * always shows it as stop, grey or active. For example, "hi" with no upload and no connection
     * gives the active icon, and the same text during an upload gives grey.
     */
    private fun changeSendStatus() {
        val isSending = helper?.isConnecting() == true
        val trim = binding.editView.text?.trim()

        val isVoice = binding.audioLayout.visibility == View.VISIBLE
        val sendView = binding.sendView
        if (isVoice) {
            if (isSending) {
                sendView.visibility = View.VISIBLE
                sendView.setImageResource(R.drawable.jd_ai_tank_stop)
            } else {
                sendView.visibility = View.GONE
            }
        } else {
            sendView.visibility = View.VISIBLE
            val hasUploading = JDAiTankInputFileHelper.hasUploading()

            if (isSending) {
                binding.sendView.setImageResource(R.drawable.jd_ai_tank_stop)
            } else if (trim.isNullOrEmpty() || hasUploading) {
                binding.sendView.setImageResource(R.drawable.jd_ai_tank_send_gray)
            } else {
                binding.sendView.setImageResource(R.drawable.jd_ai_tank_send)
            }
        }
    }

    private fun judgeInputExpandStatus() {
        // lineCount is 0 until the field has been laid out, so the expand button appears only once
        // the text wraps to three or more lines.
        if (binding.editView.visibility == VISIBLE && binding.editView.lineCount >= 3) {
            binding.ivExpandInput.visibility = VISIBLE
        } else {
            binding.ivExpandInput.visibility = GONE
        }
    }

    /**
     * A stream starting or ending switches the send icon between stop and send.
     */
    override fun onSseStatusChanged(connecting: Boolean) {
        changeSendStatus()
    }

    /**
     * Uploads finishing or being cancelled change hasUploading(), so the send icon is refreshed.
     */
    override fun onUploadFinished() {
        super.onUploadFinished()
        changeSendStatus()
    }

    override fun onUploadCanceled() {
        super.onUploadCanceled()
        changeSendStatus()
    }

    /**
     * A single item's status change (uploading, uploaded, failed) redraws the file chip.
     */
    override fun onUploadItemChanged(item: AiTankInputFileInfo) {
        super.onUploadItemChanged(item)
        onFileChanged()
    }

    /**
     * Only items with status 2 and a non-empty document_id are sent, with ids kept in the same
     * order as infos; infos is null when fileInfo is null or empty, and an empty list when no item
     * qualifies. For example, [uploading, uploaded with "d1"] gives one entry and ids ["d1"].
     */
    override fun getFilesInfo(): JDAiMainSendFileInfo {
        val ids: MutableList<String> = mutableListOf()
        val infos: MutableList<JDAiMainSendFileVo>?
        if (!fileInfo.isNullOrEmpty()) {
            infos = mutableListOf()
            fileInfo?.forEach { item ->
                if (item.status == 2 && !item.upLoadResponse?.document_id.isNullOrEmpty()) {
                    val vo = JDAiMainSendFileVo(
                        type = "document",
                        transfer_method = JDAiMainSendFileVo.TYPE_ID,
                        upload_file_id = item.upLoadResponse?.file_id,
                        name = item.fileName,
                        size = item.fileSize,
                        extension = item.upLoadResponse?.extension
                    )
                    infos.add(vo)
                    ids.add(item.upLoadResponse?.document_id ?: "")
                }
            }
        } else {
            infos = null
        }

        return JDAiMainSendFileInfo(infos, ids)
    }

    /**
     * The list is stored first because the three refreshes below all read fileInfo.
     */
    override fun onUploadListChanged(list: List<AiTankInputFileInfo>) {
        super.onUploadListChanged(list)
        this.fileInfo = list
        judgeAudioStatus()
        onFileChanged()
        changeSendStatus()
    }
}
