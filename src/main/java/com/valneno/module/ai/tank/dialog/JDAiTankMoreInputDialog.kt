/*
 * A full-screen, bottom-aligned text input dialog that returns the typed text to its caller
 * through onDismiss and shows the first file in the upload list of JDAiTankInputFileHelper. The
 * init block registers the dialog as an upload listener, and onDetachedFromWindow removes it
 * again. While it is registered, upload callbacks redraw the file row through judgeFileStatus. The
 * Boolean passed to onDismiss is true only for the send button. Close, back and switch-to-voice
 * pass false.
 */
package com.valneno.module.ai.tank.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankDialogMoreInputBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.JDAiTankInputFileHelper
import com.valneno.module.ai.tank.model.AiTankInputFileInfo
import com.open.qskit.extension.onClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import androidx.core.widget.doAfterTextChanged

class JDAiTankMoreInputDialog(private val context: Context,
                              var info: JDAiMainInfo?,
                              text: String?,
                              val onChangeToVoice: () -> Unit,
                              val onDismiss: (String?, Boolean) -> Unit
):
    QMUIDialog(context), JDAiTankInputFileHelper.OnUploadListener {

    /**
     * Inflated without a parent; init makes its root the dialog content.
     */
    private val binding = JdAiTankDialogMoreInputBinding.inflate(LayoutInflater.from(context))

    /**
     * Snapshot of the upload list; only its first entry is ever shown.
     */
    private var fileInfo: List<AiTankInputFileInfo>? = null

    init {
        setContentView(binding.root)
        initDialog()
        JDAiTankInputFileHelper.addListener(this)
        if (!text.isNullOrEmpty()) {
            binding.inputView.setText(text)
            // Puts the caret at the end of the prefilled text.
            binding.inputView.setSelection(text.length)
        }
        // Reads the list the helper already holds, so a file picked before the dialog opened shows
        // at once.
        this.fileInfo = JDAiTankInputFileHelper.uploadList
        judgeFileStatus()
        judgeSendStatus()
        // Keeps the send icon in step with the text after every edit.
        binding.inputView.doAfterTextChanged { judgeSendStatus() }
        binding.sendView.onClick { view ->
            val inputText = binding.inputView.text?.trim()
            // The text is trimmed, so whitespace-only input shows the toast and the dialog stays
            // open.
            if (inputText.isNullOrEmpty()) {
                QSToastUtil.show("请输入内容后提问")
                return@onClick
            }
            // Sends the trimmed text with true, then closes.
            onDismiss(inputText.toString(), true)
            dismiss()
        }
        // Close returns the raw, untrimmed text with false.
        binding.ivCloseInput.onClick { view ->
            onDismiss(binding.inputView.text?.toString(), false)
            dismiss()
        }
        // onDismiss runs before onChangeToVoice, so the caller gets the text before the switch.
        binding.changeTypeView.onClick { view ->
            onDismiss(binding.inputView.text?.toString(), false)
            onChangeToVoice()
            dismiss()
        }
        // The context is cast to QSBaseActivity, so the dialog must be built with such an activity
        // or a ClassCastException is thrown.
        binding.editFileView.onClick { view ->
            JDAiTankInputFileHelper.selectFile((context as QSBaseActivity), info)
        }
        // Only stops the upload; the file row changes when the helper's listener callbacks arrive.
        binding.ivFileDelete.onClick { view ->
            JDAiTankInputFileHelper.stopUpload()
        }
    }

    /**
     * Back reports the text with false, the same as the close button.
     */
    override fun onBackPressed() {
        onDismiss(binding.inputView.text?.toString(), false)
        super.onBackPressed()
    }

    private fun initDialog() {
        // With no window, the default layout is kept.
        val window = this.window ?: return
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }


    private fun judgeFileStatus() {
        // Any extra entries in the list are ignored.
        val item = fileInfo?.firstOrNull()
        if (item != null) {
            binding.editFileView.visibility = View.GONE
            binding.fileInfo.visibility = View.VISIBLE
            binding.ivFileType.setImageResource(JDAiTankInputFileHelper.getTypeRes(item.fileName))
            binding.tvFileName.text = item.fileName
            // status 1 shows the loading view, 2 the file details, anything else a failure
            if (item.status == 1) {
                binding.tvFileDesc.visibility = View.GONE
                binding.layoutFileLoading.visibility = View.VISIBLE
            } else {
                binding.tvFileDesc.visibility = View.VISIBLE
                binding.layoutFileLoading.visibility = View.GONE
                if (item.status == 2) {
                    // Grey text shows the extension, then " | ", then the formatted size.
                    binding.tvFileDesc.setTextColor(0xFF808080.toInt())
                    binding.tvFileDesc.text = JDAiTankInputFileHelper.getExtension(item.fileName) + " | " + JDAiTankInputFileHelper.getSize(item.fileSize)
                } else {
                    binding.tvFileDesc.setTextColor(0xFFE64C4C.toInt())
                    binding.tvFileDesc.text = "上传失败"
                }
            }
        } else {
            binding.editFileView.visibility = View.VISIBLE
            binding.fileInfo.visibility = View.GONE
        }
    }

    private fun judgeSendStatus() {
        val inputText = binding.inputView.text?.trim()
        // Empty or whitespace-only text gives the grey icon.
        if (inputText.isNullOrEmpty()) {
            binding.sendView.setImageResource(R.drawable.jd_ai_tank_send_gray)
        } else {
            binding.sendView.setImageResource(R.drawable.jd_ai_tank_send)
        }
    }

    override fun onDetachedFromWindow() {
        JDAiTankInputFileHelper.removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun show() {
        super.show()
        // The keyboard is requested after super.show, once the dialog is showing.
        QMUIKeyboardHelper.showKeyboard(binding.inputView, true)
    }

    /**
     * The item argument is not used; the row is redrawn from fileInfo's first entry.
     */
    override fun onUploadItemChanged(item: AiTankInputFileInfo) {
        super.onUploadItemChanged(item)
        judgeFileStatus()
    }

    /**
     * Replaces the snapshot before redrawing, so the row shows the new list.
     */
    override fun onUploadListChanged(list: List<AiTankInputFileInfo>) {
        super.onUploadListChanged(list)
        fileInfo = list
        judgeFileStatus()
    }

}
