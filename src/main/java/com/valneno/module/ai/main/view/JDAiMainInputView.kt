/*
 * A chat input bar that switches between a text box and a press-to-talk voice button, and sends
 * what is typed or recognised through sendTextByCheck. The chosen mode is stored per channel in
 * JDAiSp. setChannel should be called before the user types, because it sets that channel and the
 * starting mode. While a streamed reply is in progress, onSseStatusChanged replaces the send
 * button with a stop button. Skin config swaps icons and colours and resets the bar to text mode.
 */
package com.valneno.module.ai.main.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiMainViewInputBinding
import com.valneno.module.ai.main.JDAiMainViewModel
import com.valneno.module.ai.main.model.JDAiMainSkinConfig
import com.open.qskit.extension.onClick
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class JDAiMainInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : JDBaseAiInputView(context, attrs) {

    /**
     * Inflating with attachToParent true puts the layout directly inside this view.
     */
    private val binding = JdAiMainViewInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Key for the stored input mode; stays null until setChannel runs.
     */
    private var channel: String? = null
    /**
     * Icons shown on the mode toggle; setSkinConfig can replace them, so changeInputType reads
     * them each time.
     */
    private var typeRecordIcon = R.drawable.jd_ai_main_type_audio
    private var typeKeyboardIcon = R.drawable.jd_ai_main_type_keyboard

    init {
        clipChildren = false

        // A touch is tracked only on ACTION_DOWN while the keyboard is hidden, so it counts the
        // tap that opens typing, not taps inside open input.
        binding.editView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!QMUIKeyboardHelper.isKeyboardVisible(context as Activity)) {
                    QSTrackerClick.track(binding.editView, "input_box") {
                        putElementContent(binding.editView.hint?.toString() ?: "")
                    }
                    QSTrackerSensorsClick.trackButtonClick(binding.editView, "input_box")
                }
            }
            // Returning false leaves the touch to the EditText, so it still takes focus and places
            // the cursor.
            return@setOnTouchListener false
        }

        binding.editView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after each edit so the send button follows the current text.
                changeSendStatus()
            }

        })
        binding.sendView.onClick {
            QSTrackerClick.track(it, "send_button")
            QSTrackerSensorsClick.trackButtonClick(it, "send_button")
            // Trimmed, so surrounding spaces are not sent; a null text becomes an empty string.
            val message = binding.editView.text?.toString()?.trim() ?: ""
            // The lambda clears the box; sendTextByCheck decides whether it runs.
            sendTextByCheck(message) {
                binding.editView.setText("")
            }
        }

        binding.stopView.onClick {
            helper?.stopSend()
        }

        binding.changeTypeLayout.onClick {
            // True when the voice area is hidden, meaning this tap switches to voice; the choice
            // is saved for the channel before the views change.
            val type = binding.audioLayout.visibility != VISIBLE
            JDAiSp.setInputType(channel, type)
            changeInputType(type)
        }

        binding.voiceView.bindTouchView(binding.audioLayout, binding.inputLayout, this)
        // Returning false refuses to start recording while the helper reports a connection in
        // progress; the user is told to pause first.
        binding.voiceView.onRecordCanTouchListener = setOnRecordCanTouchListener@{
            if (helper?.isConnecting() == true) {
                QSToastUtil.show("咨询助理正在讲话，如需打断请按暂停")
                return@setOnRecordCanTouchListener false
            }

            QSTrackerClick.track(binding.voiceView, "press_talk")
            QSTrackerSensorsClick.trackButtonClick(binding.voiceView, "press_talk")
            true
        }
        // Only a non-empty result is tracked, but every result, even empty or null, is passed to
        // sendTextByCheck.
        binding.voiceView.onRecordSuccessListener = {
            if (!it.isNullOrEmpty()) {
                QSTrackerClick.track(binding.voiceView, "press_go")
                QSTrackerSensorsClick.trackButtonClick(binding.voiceView, "press_go")
            }
            sendTextByCheck(it)
        }

        // Sets the send button from the initial, usually empty, text.
        changeSendStatus()
    }

    override fun onInitViewModer(viewModel: JDAiMainViewModel) {
        binding.voiceView.initViewModel(viewModel)
    }

    /**
     * Shows the keyboard icon in voice mode and the record icon in text mode, so the icon names
     * the mode the next tap switches to. Entering voice mode also hides the keyboard.
     */
    private fun changeInputType(audio: Boolean) {
        binding.changeTypeView.setImageResource(if (audio) typeKeyboardIcon else typeRecordIcon)
        binding.editLayout.visibility = if (audio) GONE else VISIBLE
        binding.audioLayout.visibility = if (audio) VISIBLE else GONE
        if (audio) {
            hideKeyboard()
        }
    }

    /**
     * Opening the keyboard from voice mode first switches back to text so the edit box is visible.
     */
    override fun showKeyboard(delay: Boolean) {
        if (binding.audioLayout.visibility == VISIBLE) {
            changeInputType(false)
        }
        QMUIKeyboardHelper.showKeyboard(binding.editView, delay)
    }

    override fun hideKeyboard() {
        // Focus is cleared as well as hiding the keyboard, so the cursor does not stay in the box.
        binding.editView.clearFocus()
        QMUIKeyboardHelper.hideKeyboard(binding.editView)
    }

    /**
     * Whitespace-only text shows the button but disables it. For example, "   " is blank but not
     * empty, so the button is visible and disabled. "" hides the button.
     */
    private fun changeSendStatus() {
        val text = binding.editView.text
        val blank = text.isNullOrBlank()
        val empty = text.isNullOrEmpty()
        binding.sendView.isEnabled = !blank
        binding.sendView.visibility = if (empty) GONE else VISIBLE
    }

    /**
     * While connecting, the send area is hidden and the stop button is shown; the two are always
     * opposite.
     */
    override fun onSseStatusChanged(connecting: Boolean) {
        binding.sendLayout.visibility = if (connecting) GONE else VISIBLE
        binding.stopView.visibility = if (connecting) VISIBLE else GONE

    }

    /**
     * "audio" selects voice mode. "textKeyboard" selects text mode and opens the keyboard after a
     * delay. Any other non-empty value selects text mode. Each of these is saved for the channel.
     * A null or empty value restores the saved mode instead.
     */
    fun setChannel(channel: String?, initInputType: String?) {
        this.channel = channel
        if (!initInputType.isNullOrEmpty()) {
            val isAudio = initInputType == "audio"
            JDAiSp.setInputType(channel, isAudio)
            changeInputType(isAudio)
            if (initInputType == "textKeyboard") {
                showKeyboard(true)
            }
        } else {
            changeInputType(JDAiSp.getInputType(channel))
        }
    }

    /**
     * The message is sent at once only when a helper exists and is not connecting. Otherwise it
     * stays in the box and text mode is shown so the user can send it later.
     */
    fun setInitMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            binding.editView.setText(message)
            if (helper?.isConnecting() == false) {
                sendTextByCheck(message) {
                    binding.editView.setText("")
                }
            } else {
                changeInputType(false)
            }
        }
    }

    fun setSkinConfig(config: JDAiMainSkinConfig) {
        typeRecordIcon = config.typeRecordIcon
        typeKeyboardIcon = config.typeKeyboardIcon
        // Re-applies text mode so the toggle shows the new record icon at once.
        changeInputType(false)

        binding.sendView.setSkinSrc(config.sendIcon, config.sendIcon)
        binding.stopView.setImageResource(config.stopIcon)

        binding.editView.hint = config.inputHint
        binding.editView.setSkinHintTextColor(config.inputHintColorLight, config.inputHintColorDark)

        binding.inputRightLayout.setSkinBorderColor(
            config.inputBorderColorLight, config.inputBorderColorDark
        )
        binding.inputRightLayout.setSkinBackgroundColor(
            config.inputBackgroundColorLight, config.inputBackgroundColorDark
        )

        binding.tipView.setTextColor(config.bottomTipTextColor.toInt())

        binding.audioHintView.setSkinTextColor(
            config.recordTextColorLight, config.recordTextColorDark
        )
        binding.voiceView.setRecordTextColor(
            config.recordTextColorLight, config.recordTextColorDark
        )
        binding.voiceView.setRecordGradient(config.recordGradient)
        binding.voiceView.setRecordBackgroundGradient(
            config.recordBackgroundGradientLight, config.recordBackgroundGradientDark
        )
        binding.changeTypeLayout.setSkinBackgroundColor(
            config.inputTypeBackgroundLight, config.inputTypeBackgroundDark
        )
    }
}
