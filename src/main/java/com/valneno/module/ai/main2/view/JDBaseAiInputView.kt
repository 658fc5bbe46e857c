/*
 * Base input bar for the AI chat screen that turns typed text into sent messages. init stores the
 * view model and forwards keyboard visibility to onKeyboardShowListener. The owner must also call
 * setSseHelper and setAiMessageView before sending. sendText hides the keyboard, sends the merged
 * inputs and file info through the helper, and appends the returned message. sendTextByCheck first
 * runs a word check when workCheckType is set, allows one check at a time, and drops stale results
 * through a token.
 */
package com.valneno.module.ai.main2.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valneno.module.ai.main2.JDAiMainSseHelper
import com.valneno.module.ai.main2.JDAiMainViewModel
import com.valneno.module.ai.main2.model.JDAiMainSendFileInfo
import com.open.qskit.helper.ime
import com.open.qskit.tracker.track.QSTrackerLog
import com.open.qskit.utils.QSToastUtil

abstract class JDBaseAiInputView(
    context: Context, attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    protected var messageView: JDAiMainMessageView? = null
    protected var helper: JDAiMainSseHelper? = null
    protected var viewModel: JDAiMainViewModel? = null

    var inputs: MutableMap<String, String>? = null

    var conversationName: String? = null

    var workCheckType: String? = null

    var onKeyboardShowListener: ((Boolean) -> Unit)? = null
    /**
     * While true, any further sendTextByCheck call only shows a toast and returns until the
     * pending check ends or is cancelled.
     */
    private var isWordChecking = false
    /**
     * cancelPendingWordCheck increments this, so callbacks holding an older value are ignored.
     */
    private var wordCheckToken = 0

    abstract fun onSseStatusChanged(connecting: Boolean)

    abstract fun showKeyboard(delay: Boolean = false)

    abstract fun hideKeyboard()

    abstract fun onInitViewModer(viewModel: JDAiMainViewModel)

    fun init(viewModel: JDAiMainViewModel) {
        this.viewModel = viewModel
        onInitViewModer(viewModel)
        ime().onVisibilityChanged {
            onKeyboardShowListener?.invoke(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as ViewGroup?)?.clipChildren = false
    }

    fun setAiMessageView(messageView: JDAiMainMessageView) {
        this.messageView = messageView
    }

    fun setSseHelper(helper: JDAiMainSseHelper) {
        this.helper = helper
    }

    fun sendText(text: String) {
        hideKeyboard()
        // With a null helper nothing is sent and no message is added; getFilesInfo is null unless
        // a subclass overrides it.
        val message = helper?.sendMessage(getSendInputs(), text, getFilesInfo())
        message?.let { messageView?.addNewMessage(it) }
    }

    fun sendTextByCheck(text: String, block: (() -> Unit)? = null) {
        if (workCheckType.isNullOrBlank()) {
            sendText(text)
            block?.invoke()
            return
        }
        val helper = helper
        // When a check type is set, a missing helper finishes the host activity instead of sending
        // unchecked text.
        if (helper == null) {
            QSTrackerLog.track("AI", "helper = null")
            (context as? Activity)?.finish()
            return
        }

        if (isWordChecking) {
            QSToastUtil.show("请求中，请稍后")
            return
        }

        // For example, token 0 is captured here; if cancelPendingWordCheck runs before the reply,
        // the token becomes 1 and the reply is dropped.
        val currentToken = wordCheckToken
        isWordChecking = true
        helper.checkMessage(text, workCheckType.orEmpty(), { isChecked ->
            if (currentToken != wordCheckToken || !isPageAlive()) return@checkMessage

            isWordChecking = false
            if (isChecked) {
                QSToastUtil.show("内容中存在敏感信息，辛苦重新组织语言哦")
            } else {
                sendText(text)
                block?.invoke()
            }
        }, {
            if (currentToken != wordCheckToken || !isPageAlive()) return@checkMessage

            // A failed check is logged and the text is still sent, just as when the check passes.
            QSTrackerLog.track("AI", "checkMessage fail: ${it.message}")
            isWordChecking = false
            sendText(text)
            block?.invoke()
        })
    }

    private fun isPageAlive(): Boolean {
        val activity = context as? Activity ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun cancelPendingWordCheck() {
        wordCheckToken++
        isWordChecking = false
    }

    private fun getSendInputs(): Map<String, String> {
        // Inputs are copied first, so conversationName overwrites any conversation_name key
        // already in inputs.
        return mutableMapOf<String, String>().apply {
            inputs?.let { putAll(it) }
            conversationName?.let { put("conversation_name", it) }
        }
    }

    open fun getFilesInfo(): JDAiMainSendFileInfo? = null
}
