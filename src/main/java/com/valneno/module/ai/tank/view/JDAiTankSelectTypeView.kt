/*
 * Provides a two-mode input bar in which a left and a right tab each keep their own draft text,
 * and one shared editor shows the draft of whichever tab is selected. Tab taps, typing and
 * changeUI all pass through changeType, which swaps the hint, loads the stored draft and refreshes
 * the send icon. onUIChanged reports the mode and both drafts to the host. Taps on send, file,
 * microphone and the edit area are forwarded to the host callbacks, and all of them except the
 * edit area are also tracked.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankViewSelectTypeBinding
import com.open.qskit.extension.onClick
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil

class JDAiTankSelectTypeView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding = JdAiTankViewSelectTypeBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Host callbacks; each is optional, and a null one is simply skipped after any tracking call.
     */
    var onContentClick: ((View) -> Unit)? = null
    var onSendClick: ((View) -> Unit)? = null
    /**
     * Receives (right tab selected, left draft, right draft) after a tab switch or after any edit.
     */
    var onUIChanged: ((Boolean, String?, String?) -> Unit)? = null
    var onSelectFileClick: ((View) -> Unit)? = null
    var onAudioClick: ((View) -> Unit)? = null

    /**
     * Per-tab drafts. The text watcher writes each one into whichever side is selected at the time
     * of the edit, and changeUI can also set both at once.
     */
    var leftText: String? = null
        private set
    var rightText: String? = null
        private set
    /**
     * True when the right tab is selected; the view starts on the left tab.
     */
    private var right: Boolean = false

    init {
        binding.typeLeftDefaultView.onClick {
            // Tapping the tab that is already selected is ignored, so tracking and onUIChanged
            // fire only on a real switch.
            if (!right) return@onClick
            QSTrackerClick.track(it, "discussing_cases")
            QSTrackerSensorsClick.trackButtonClick(it, "discussing_cases")
            changeType(false)
            onUIChanged?.invoke(false, leftText, rightText)
        }
        binding.typeRightDefaultView.onClick {
            if (right) return@onClick
            QSTrackerClick.track(it, "discussing_academia")
            QSTrackerSensorsClick.trackButtonClick(it, "discussing_academia")
            changeType(true)
            onUIChanged?.invoke(true, leftText, rightText)
        }
        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This also runs when changeType calls setText, so loading a draft writes the same
            // text back to that side and calls onUIChanged a second time.
            override fun afterTextChanged(s: Editable?) {
                changeHint()
                if (right) {
                    rightText = s.toString()
                } else {
                    leftText = s.toString()
                }
                onUIChanged?.invoke(right, leftText, rightText)
                judgeSendStatusIcon()
            }
        })
        binding.editLayout.onClick {
            onContentClick?.invoke(it)
        }
        binding.sendView.onClick {
            QSTrackerClick.track(it, "send_button")
            QSTrackerSensorsClick.trackButtonClick(it, "send_button")
            // This check uses the live editor text with isBlank, so whitespace-only input shows a
            // toast asking for content instead of sending, even though the send icon may look
            // active.
            if (binding.editView.text.toString().isBlank()) {
                QSToastUtil.show("请先输入要讨论的内容")
            } else {
                onSendClick?.invoke(it)
            }
        }
        binding.linkView.onClick {
            QSTrackerClick.track(it, "upload_files")
            QSTrackerSensorsClick.trackButtonClick(it, "upload_files")
            onSelectFileClick?.invoke(it)
        }
        binding.microphoneView.onClick {
            QSTrackerClick.track(it, "speech_input")
            QSTrackerSensorsClick.trackButtonClick(it, "speech_input")
            onAudioClick?.invoke(it)
        }
        // After construction the left tab is selected and the editor is hidden, so the hint view
        // is the visible surface.
        changeHint()
        changeType(false)
        changeEdit(false)
    }

    private fun changeHint() {
        // The hint view disappears as soon as the editor holds any character.
        binding.hintView.visibility = if (binding.editView.text.isNullOrEmpty()) View.VISIBLE
        else View.GONE
    }

    fun getEditView() = binding.editView

    val isRight get() = right

    /**
     * Draft of the selected tab; it stays null until that side is typed into or set through
     * changeUI.
     */
    val currentText get() = if (right) rightText else leftText

    /**
     * The right field is assigned first because the text watcher, triggered by setText below,
     * reads it to decide which draft to update.
     */
    private fun changeType(right: Boolean) {
        this.right = right
        binding.typeLeftSelectedView.visibility = if (right) View.INVISIBLE else View.VISIBLE
        binding.typeRightSelectedView.visibility = if (right) View.VISIBLE else View.INVISIBLE
        binding.hintView.hint = if (right) {
            "来聊聊专业概念、工作方法、文献研究\n帮你精进专业"
        } else {
            "来聊聊个案中遇到的困难和挑战\n帮你梳理工作思路"
        }
        val text = if (right) {
            rightText
        } else {
            leftText
        }
        // The stored text goes into the editor when it is shown, otherwise into the hint view
        if (binding.editView.visibility == View.VISIBLE) {
            binding.editView.setText(text)
            // The cursor goes to the end of the draft; a null draft clears the editor and puts the
            // cursor at 0.
            binding.editView.setSelection(text?.length ?: 0)
        } else {
            binding.hintView.setText(text)
        }
        judgeSendStatusIcon()
    }

    /**
     * Restores a whole state from outside. For example, (true, "a", null) selects the right tab
     * and leaves an empty editor with the gray send icon.
     */
    fun changeUI(isRight: Boolean, leftText: String?, rightText: String?) {
        this.right = isRight
        this.leftText = leftText
        this.rightText = rightText
        changeType(isRight)
        judgeSendStatusIcon()
    }

    /**
     * Only toggles visibility, but changeType reads that visibility to decide whether drafts go
     * into the editor or into the hint view.
     */
    fun changeEdit(edit: Boolean) {
        binding.editView.visibility = if (edit) View.VISIBLE else View.GONE
    }

    /**
     * The icon is gray when the selected side's draft is null or empty; a draft of " " counts as
     * non-empty and shows the active icon.
     */
    private fun judgeSendStatusIcon() {
        val empty = if (right) {
            rightText.isNullOrEmpty()
        } else {
            leftText.isNullOrEmpty()
        }
        binding.sendView.setImageResource(
            if (empty) R.drawable.jd_ai_tank_send_gray
            else R.drawable.jd_ai_tank_send
        )
    }

    /**
     * Expose the raw file and microphone views to the host.
     */
    fun linkView(): View = binding.linkView

    fun audioView(): View = binding.microphoneView

}
