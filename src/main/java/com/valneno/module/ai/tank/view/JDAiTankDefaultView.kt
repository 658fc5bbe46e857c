/*
 * Shows buttons to add a file or open the file list, plus an input bar that starts a new
 * conversation. The bar's content, file, audio and send actions all lead to send. send reads the
 * bar's current state and passes the type, the isRight flag and the text to
 * onCreateNewConversation. The stored info reaches the upload helper, the file activity and the
 * file picker, and it stays null until setData runs. showLighterMark runs a two-step guide overlay
 * over the bar's link and audio views.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.valneno.module.ai.databinding.JdAiTankLighter1Binding
import com.valneno.module.ai.databinding.JdAiTankLighter2Binding
import com.valneno.module.ai.databinding.JdAiTankViewDefaultBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.JDAiTankFileActivity
import com.valneno.module.ai.tank.JDAiTankInputFileHelper
import com.valneno.module.ai.tank.JDAiTankUploadHelper
import com.valneno.module.ai.tank.model.AiTanKCreateNewType
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSBaseActivity

import me.samlss.lighter.Lighter
import me.samlss.lighter.interfaces.OnLighterListener
import me.samlss.lighter.parameter.LighterParameter
import me.samlss.lighter.parameter.MarginOffset
import me.samlss.lighter.shape.RectShape

class JDAiTankDefaultView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Set only through setData and passed unchanged to every helper these clicks open.
     */
    private var info: JDAiMainInfo? = null

    /**
     * Receives the chosen type, the bar's isRight flag and its text, with empty text in place of
     * null; if no listener is set, clicks do nothing beyond their tracking.
     */
    var onCreateNewConversation: ((type: AiTanKCreateNewType, right: Boolean, content: String) -> Unit)? =
        null

    /**
     * Inflated and attached to this layout at once, so every view already exists when init wires
     * the clicks.
     */
    private val binding = JdAiTankViewDefaultBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.run {
            // Each of the two buttons reports to two trackers under the same event name before it
            // acts.
            addFileView.onClick {
                QSTrackerClick.track(it, "add_my_knowledge")
                QSTrackerSensorsClick.trackButtonClick(it, "add_my_knowledge")
                JDAiTankUploadHelper.showUpload(it.context, info)
            }
            mineTankLayout.onClick {
                QSTrackerClick.track(it, "my_knowledgebase")
                QSTrackerSensorsClick.trackButtonClick(it, "my_knowledgebase")
                JDAiTankFileActivity.start(it.context, info)
            }
            // Content, audio and send clicks start a conversation directly, while the file click
            // starts one only from the picker's callback.
            selectTypeView.onContentClick = {
                send(AiTanKCreateNewType.TEXT)
            }
            // Casts the context to QSBaseActivity, so this view must sit in such an activity; the
            // callback's two arguments are ignored and a FILE conversation starts.
            selectTypeView.onSelectFileClick = {
                JDAiTankInputFileHelper.selectFile(context as QSBaseActivity, info) { _, _ ->
                    send(AiTanKCreateNewType.FILE)
                }
            }
            selectTypeView.onAudioClick = {
                send(AiTanKCreateNewType.AUDIO)
            }
            selectTypeView.onSendClick = {
                send(AiTanKCreateNewType.TEXT)
            }
        }
    }

    fun setData(info: JDAiMainInfo?) {
        this.info = info
    }

    /**
     * Clearing is left entirely to the input bar, because this view keeps no text of its own.
     */
    fun clearInputText() {
        binding.selectTypeView.changeUI(false, null, null)
    }

    /**
     * Reads the bar's state at click time, so the listener sees the text and the isRight value
     * from the moment the action fired.
     */
    private fun send(type: AiTanKCreateNewType) {
        val right = binding.selectTypeView.isRight
        val currentText = binding.selectTypeView.currentText.orEmpty()
        onCreateNewConversation?.invoke(type, right, currentText)
    }

    /**
     * This method also casts the context to QSBaseActivity.
     */
    fun showLighterMark() {
        // The 200 ms post on the input bar runs the guide later on the view's message queue rather
        // than during this call.
        binding.selectTypeView.postDelayed({
            //-----------引导view-----------//
            val view1 = JdAiTankLighter1Binding.inflate(LayoutInflater.from(context))
            val view2 = JdAiTankLighter2Binding.inflate(LayoutInflater.from(context))
            //-----------高亮部分-----------//
            val size = 8.dp2px()
            val shape = RectShape(size, size, 0f)
            //-----------开始引导-----------//
            Lighter.with(context as QSBaseActivity)
                .setOnLighterListener(object : OnLighterListener {
                    // The guide's show and dismiss events are ignored.
                    override fun onShow(index: Int) {}
                    override fun onDismiss() {}
                })
                .setBackgroundColor(Color.parseColor("#b3000000"))
                .setAutoNext(true)
                .addHighlight(
                    LighterParameter.Builder()
                        .setHighlightedView(binding.selectTypeView.linkView())
                        .setTipView(view1.root)
                        .setLighterShape(shape)
                        .setTipViewRelativeDirection(2)
                        .setTipViewRelativeOffset(
                            MarginOffset((-21).dp2px(), 0, 0, 8.dp2px())
                        )
                        .build()
                )
                .addHighlight(
                    LighterParameter.Builder()
                        .setHighlightedView(binding.selectTypeView.audioView())
                        .setTipView(view2.root)
                        .setLighterShape(shape)
                        .setTipViewRelativeDirection(2)
                        .setTipViewRelativeOffset(
                            MarginOffset(0, (-37).dp2px(), 0, 8.dp2px())
                        )
                        .build()
                )
                .show()
        }, 200)
    }
}
