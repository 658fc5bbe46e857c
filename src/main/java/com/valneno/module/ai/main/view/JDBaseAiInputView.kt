/*
 * Base input bar for the AI chat screen that turns user text into an outgoing message. init stores
 * the view model, calls the subclass hook and forwards keyboard visibility to
 * onKeyboardShowListener. setSseHelper and setAiMessageView must be called before sending: without
 * a helper nothing is sent, and the result is shown only through messageView. sendTextByCheck can
 * run a text review first, and a flag plus a token keep overlapping or cancelled reviews from
 * sending.
 */
package com.valneno.module.ai.main.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valneno.module.ai.main.JDAiMainSseHelper
import com.valneno.module.ai.main.JDAiMainViewModel
import com.valneno.module.ai.main.model.JDAiMainSendFileInfo
import com.open.qskit.helper.ime
import com.open.qskit.tracker.track.QSTrackerLog
import com.open.qskit.utils.QSToastUtil

abstract class JDBaseAiInputView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    protected var viewModel: JDAiMainViewModel? = null
    var onKeyboardShowListener: ((Boolean) -> Unit)? = null

    /**
     * 自定义文案审核类型
     */
    var workCheckType: String? = null

    //自定义参数，需要传给ai后台
    var inputs: Map<String, String>? = null

    //会话名
    var conversationName: String? = null

    /** 随消息发送的文件信息；子类按需重写 */
    open fun getFilesInfo(): JDAiMainSendFileInfo? = null

    protected var helper: JDAiMainSseHelper? = null

    protected var messageView: JDAiMainMessageView? = null

    private var isWordChecking = false
    /**
     * Each review callback captures this value and runs only if it still matches, so any request
     * issued before a cancel is ignored when it returns.
     */
    private var wordCheckToken = 0

    /**
     * 取消待处理的文本审核请求，使其回调失效。
     */
    fun cancelPendingWordCheck() {
        // Clearing the flag lets a new review start at once; the old request's late callback is
        // dropped by the token mismatch.
        wordCheckToken++
        isWordChecking = false
    }

    private fun isPageAlive(): Boolean {
        // A context that is not an Activity counts as not alive, so review callbacks are always
        // dropped for such hosts.
        val activity = context as? Activity ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }

    fun init(viewModel: JDAiMainViewModel) {
        this.viewModel = viewModel
        onInitViewModer(viewModel)
        ime().onVisibilityChanged { show ->
            onKeyboardShowListener?.invoke(show)
        }
    }

    /**
     * 允许本视图绘制到自身边界之外
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? ViewGroup)?.clipChildren = false
    }

    abstract fun onInitViewModer(viewModel: JDAiMainViewModel)

    fun setAiMessageView(messageView: JDAiMainMessageView) {
        this.messageView = messageView
    }

    fun setSseHelper(helper: JDAiMainSseHelper) {
        this.helper = helper
    }

    abstract fun onSseStatusChanged(connecting: Boolean)

/**
 * 拉起键盘后展示文本输入
 * */
    abstract fun showKeyboard(delay: Boolean = false)

    abstract fun hideKeyboard()

    fun sendText(text: String) {
        // The keyboard is hidden even when no helper is set and nothing gets sent.
        hideKeyboard()
        helper?.sendMessage(
            inputs = getSendInputs(),
            query = text,
            filesInfo = getFilesInfo(),
        )?.let {
            // A null helper or a null result from sendMessage adds nothing to the message list.
            messageView?.addNewMessage(it)
        }
    }

    fun sendTextByCheck(text: String, block: (() -> Unit)? = null) {
        val checkType = workCheckType
        // A null or blank type skips the review and sends straight away.
        if (!workCheckType.isNullOrBlank()) {
            val h = helper ?: run {
                // Without a helper the review cannot run, so the case is logged and the hosting
                // Activity, if any, is finished instead of sending.
                QSTrackerLog.track("AI", "helper = null")
                (context as? Activity)?.finish()
                return
            }
            // 防重复提交
            if (isWordChecking) {
                QSToastUtil.show("请求中，请稍后")
                return
            }
            val token = wordCheckToken
            isWordChecking = true
            // On failure the text is still sent and block still runs, just as for a clean result;
            // only the error is logged. On both paths the flag is cleared only if the token still
            // matches.
            h.checkMessage(
                word = text,
                type = checkType,
                onSuccess = { hasSensitive ->
                    if (token != wordCheckToken || !isPageAlive()) return@checkMessage
                    isWordChecking = false
                    if (hasSensitive) {
                        // Sensitive content stops the send, and block is not called.
                        QSToastUtil.show("内容中存在敏感信息，辛苦重新组织语言哦")
                    } else {
                        sendText(text)
                        block?.invoke()
                    }
                },
                onFail = {
                    if (token != wordCheckToken || !isPageAlive()) return@checkMessage
                    QSTrackerLog.track("AI", "checkMessage fail: ${it.message}")
                    isWordChecking = false
                    sendText(text)
                    block?.invoke()
                },
            )

        } else {
            sendText(text)
            block?.invoke()
        }
    }

    private fun getSendInputs(): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, and conversation_name is put after inputs, so it
        // replaces a same-named entry. Example: inputs {conversation_name=a, x=1} with
        // conversationName b gives {conversation_name=b, x=1}.
        return LinkedHashMap<String, String>().apply {
            inputs?.let { putAll(it) }
            conversationName?.let { put("conversation_name", it) }
        }
    }

}
