/*
 * Wraps a chat input bar that switches between a text box and a hold-to-talk voice button, sending
 * either one through the base class's sendTextByCheck. The constructor inflates the layout and
 * wires the listeners: text edits refresh the send button, taps send or stop, and the type toggle
 * saves the choice per channel through JDAiSp before changeInputType swaps the visible layouts.
 * setChannel should run before the toggle is used, so that the choice is saved under the right
 * channel key. onSseStatusChanged swaps the send area for a stop button while connecting, and
 * setSkinConfig reapplies icons and colors and resets to text mode.
 */
package com.valneno.module.ai.main2.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiMain2ViewInputBinding
import com.valneno.module.ai.main2.JDAiMainViewModel
import com.valneno.module.ai.main2.model.JDAiMainSkinConfig
import com.open.qskit.extension.onClick
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class JDAiMainInputView : JDBaseAiInputView {

    private val binding: JdAiMain2ViewInputBinding

    /**
     * Key passed to JDAiSp for saving and reading the text-or-voice preference; it stays null
     * until setChannel is called.
     */
    private var channel: String? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = JdAiMain2ViewInputBinding.inflate(LayoutInflater.from(context), this, true)
        // These are the default toggle icons; setSkinConfig replaces them later.
        typeRecordIcon = R.drawable.jd_ai_main_type_audio
        typeKeyboardIcon = R.drawable.jd_ai_main_type_keyboard
        clipChildren = false

        binding.editView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && QMUIKeyboardHelper.isKeyboardVisible(context as Activity) == false) {
                QSTrackerClick.track(binding.editView, "input_box") {
                    putElementContent(binding.editView.hint?.toString() ?: "")
                }
                QSTrackerSensorsClick.trackButtonClick(binding.editView, "input_box")
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the touch
            // normally.
            false
        }

        // 调整输入框
        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including the setText("") calls that clear the box after
                // a send, so the send button always follows the current text.
                changeSendStatus()
            }
        })

        // 发送
        binding.sendView.onClick {
            QSTrackerClick.track(it, "send_button")
            QSTrackerSensorsClick.trackButtonClick(it, "send_button")

            // Whitespace is trimmed before sending. The callback empties the box, and the text
            // watcher then hides the send button.
            val text = binding.editView.text?.toString()?.trim() ?: ""
            sendTextByCheck(text) {
                binding.editView.setText("")
            }
        }

        // 停止
        binding.stopView.onClick {
            // helper comes from the base class; if it is null, the tap does nothing.
            helper?.stopSend()
        }

        // 修改输入方式
        binding.changeTypeLayout.onClick {
            // The new mode is the opposite of what is shown now: if the voice layout is visible,
            // isAudio becomes false and the text box comes back.
            val isAudio = !binding.audioLayout.isVisible
            JDAiSp.setInputType(channel, isAudio)
            changeInputType(isAudio)
        }

        // 录音动作
        binding.voiceView.bindTouchView(binding.audioLayout, binding.inputLayout, this)
        binding.voiceView.onRecordCanTouchListener = {
            if (helper?.isConnecting() == true) {
                QSToastUtil.show("咨询助理正在讲话，如需打断请按暂停")
                false
            } else {
                QSTrackerClick.track(binding.voiceView, "press_talk")
                QSTrackerSensorsClick.trackButtonClick(binding.voiceView, "press_talk")
                true
            }
        }
        binding.voiceView.onRecordSuccessListener = {
            if (it.isNotEmpty()) {
                QSTrackerClick.track(binding.voiceView, "press_go")
                QSTrackerSensorsClick.trackButtonClick(binding.voiceView, "press_go")
            }
            sendTextByCheck(it)
        }

        // Sets the starting state for the empty box, in which the send button is hidden.
        changeSendStatus()
    }

    override fun onInitViewModer(viewModel: JDAiMainViewModel) {
        binding.voiceView.initViewModel(viewModel)
    }

    // 样式

    private var typeRecordIcon: Int
    /**
     * The toggle shows the icon of the mode you would switch to, so voice mode shows the keyboard
     * icon.
     */
    private var typeKeyboardIcon: Int

    // 输入方式
    private fun changeInputType(isAudio: Boolean) {
        binding.changeTypeView.setImageResource(if (isAudio) typeKeyboardIcon else typeRecordIcon)
        // The text box and the voice layout never show together: isAudio true hides editLayout and
        // shows audioLayout, and false does the reverse.
        binding.editLayout.isGone = isAudio
        binding.audioLayout.isVisible = isAudio
        // Entering voice mode also clears the box's focus and dismisses the keyboard.
        if (isAudio) hideKeyboard()
    }

    // 输入框
    override fun showKeyboard(delay: Boolean) {
        // Asking for the keyboard while in voice mode first switches back to text mode. This
        // switch is not written to JDAiSp.
        if (binding.audioLayout.isVisible) changeInputType(false)
        QMUIKeyboardHelper.showKeyboard(binding.editView, delay)
    }

    override fun hideKeyboard() {
        binding.editView.clearFocus()
        QMUIKeyboardHelper.hideKeyboard(binding.editView)
    }

    // 样式状态
    private fun changeSendStatus() {
        val text = binding.editView.text

        // Blank and empty differ: "" hides the button, "  " shows it disabled, and "hi" shows it
        // enabled.
        val isDisable = text.isNullOrBlank()
        val isEmpty = text.isNullOrEmpty()

        binding.sendView.isEnabled = !isDisable
        binding.sendView.isGone = isEmpty
    }

    // 连接状态
    override fun onSseStatusChanged(connecting: Boolean) {
        // While connecting, the send area is hidden and the stop button is shown; when connecting
        // ends, they swap back.
        binding.sendLayout.isGone = connecting
        binding.stopView.isVisible = connecting
    }

    // 设置方法

    fun setChannel(channel: String?, initInputType: String?) {
        this.channel = channel

        // With no requested type, the saved preference for this channel decides. Otherwise "audio"
        // means voice and any other value means text, and the request overwrites the saved
        // preference.
        if (initInputType.isNullOrEmpty()) {
            changeInputType(JDAiSp.getInputType(channel))
        } else {
            val isAudio = initInputType == "audio"
            JDAiSp.setInputType(channel, isAudio)
            changeInputType(isAudio)
            // Only "textKeyboard" also opens the keyboard, using the delayed variant.
            if (initInputType == "textKeyboard") {
                showKeyboard(true)
            }
        }
    }

    fun setInitMessage(message: String?) {
        // A null or empty message is ignored.
        if (!message.isNullOrEmpty()) {
            binding.editView.setText(message)
            // The message is sent at once only when helper exists and reports not connecting. If
            // helper is null or connecting, the text stays in the box and text mode is shown so it
            // can be sent later.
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
        // 基础配置
        typeRecordIcon = config.typeRecordIcon
        typeKeyboardIcon = config.typeKeyboardIcon
        // Resets to text mode, which also applies the new toggle icon. A voice mode chosen earlier
        // is no longer shown, although JDAiSp still holds it.
        changeInputType(false)

        // 业务配置
        binding.sendView.setSkinSrc(config.sendIcon, config.sendIcon)

        binding.stopView.setImageResource(config.stopIcon)

        binding.editView.hint = config.inputHint
        // Each skin setter here and below takes a light value and a dark value.
        binding.editView.setSkinHintTextColor(
            config.inputHintColorLight,
            config.inputHintColorDark,
        )
        binding.inputRightLayout.setSkinBorderColor(
            config.inputBorderColorLight,
            config.inputBorderColorDark,
        )
        binding.inputRightLayout.setSkinBackgroundColor(
            config.inputBackgroundColorLight,
            config.inputBackgroundColorDark,
        )
        binding.tipView.setTextColor(config.bottomTipTextColor.toInt())

        binding.audioHintView.setSkinTextColor(
            config.recordTextColorLight,
            config.recordTextColorDark,
        )
        binding.voiceView.setRecordTextColor(
            config.recordTextColorLight,
            config.recordTextColorDark,
        )
        binding.voiceView.setRecordGradient(config.recordGradient)
        binding.voiceView.setRecordBackgroundGradient(
            config.recordBackgroundGradientLight,
            config.recordBackgroundGradientDark,
        )
        binding.changeTypeLayout.setSkinBackgroundColor(
            config.inputTypeBackgroundLight,
            config.inputTypeBackgroundDark,
        )
    }
}
