/*
 * A chat input bar that turns typed text, gallery picks and chosen files into message objects and
 * hands them to the host via InputListener.onSendMessage. A text watcher keeps mention spans whole
 * and shows the send button only for non-blank text, while appendAt inserts coloured mentions that
 * getAtUsers later reads back. The toolsShown flag is shared by the open, close and keyboard
 * methods, and each of them also updates the attach icons so the flag and the icons stay in step.
 * Drafts are loaded and saved per conversation through QSIMConversationManager, and quote state
 * lasts until a send or an explicit clear.
 */
package com.open.qskit.im.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.open.qskit.extension.byText
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMConstants
import com.open.qskit.im.R
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.databinding.QsImViewChatInputBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.open.qskit.im.message.QSIMQuoteInfo
import com.open.qskit.im.utils.QSIMIntentUtil
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.QSMediaHelper
import com.open.qskit.ui.QSBaseActivity
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import kotlin.random.Random
import kotlin.random.nextUInt

/**
 * 自动管理键盘与tools高度，开发者无需关系
 * @see [QMUIKeyboardHelper]
 */
class QSIMChatInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Callbacks to the host: onScrollEnd runs after the panel, keyboard or quote preview opens,
     * onPanelAnimating runs on each tools-panel height change, and onSendMessage receives every
     * finished message.
     */
    interface InputListener {
        fun onScrollEnd()
        fun onPanelAnimating() {}
        fun onSendMessage(info: QSIMMessageInfo)
    }

    var listener: InputListener? = null
    /**
     * Receives the index of a single "@" the user has just typed, so the host can pick members and
     * then call appendAtUser or appendAtAll with that same index.
     */
    var atListener: ((start: Int) -> Unit)? = null

    private val binding = QsImViewChatInputBinding.inflate(LayoutInflater.from(context), this, true)
    private var toolsShown = false
    /**
     * Holds the draft last loaded or saved, so saveDraft writes only when the text has changed
     * since then.
     */
    private var conversationDraft: String? = null
    /**
     * Held from showQuotePreview until a send or clearQuotePreview, and attached to the next text
     * message.
     */
    private var quoteInfo: QSIMQuoteInfo? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            // A one-character deletion (count 1, after 0) is treated as a backspace.
            if (text is Spannable && count != 0) {
                onChange(text, start, start + count, count == 1 && after == 0)
            }
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Only pure insertions are checked here; replacements were already handled in
            // beforeTextChanged.
            if (text is Spannable && before == 0) {
                onChange(text, start, start + count, false)
            }

            if (count == 1 && text?.subSequence(start, start + 1)?.toString() == "@") {
                atListener?.invoke(start)
            }
        }

        override fun afterTextChanged(text: Editable?) {
            binding.qsImSendView.visibility =
                if (text.isNullOrBlank()) View.GONE
                else View.VISIBLE
        }

        // A backspace that removes the last character of a colour span deletes the whole span. For
        // example, with "@Ann " and a span over 0..4, deleting index 3 gives end 4, which equals
        // spanEnd, so indices 0..4 are removed and the cursor moves to 0. Any other edit inside a
        // span only strips the span and leaves the text.
        private fun onChange(text: Spannable, start: Int, end: Int, del: Boolean) {
            text.getSpans(start, end, ForegroundColorSpan::class.java).forEach {
                val spanStart = text.getSpanStart(it)
                val spanEnd = text.getSpanEnd(it)
                if (del && end == spanEnd) {
                    // The watcher is detached while setText runs so that the rewrite does not call
                    // back into this method.
                    binding.qsImInputView.removeTextChangedListener(this)
                    val editable = SpannableStringBuilder(text).apply {
                        delete(spanStart, spanEnd)
                    }
                    binding.qsImInputView.setText(editable)
                    binding.qsImInputView.setSelection(spanStart)
                    binding.qsImInputView.addTextChangedListener(this)
                } else {
                    text.removeSpan(it)
                }
            }
        }
    }

    init {
        // The send button stays hidden until afterTextChanged sees non-blank text.
        binding.qsImSendView.visibility = View.GONE

        setToolsContentVisible(false)

        binding.qsImToolsView.onHeightChanged = {
            listener?.onPanelAnimating()
        }
        binding.qsImInputView.addTextChangedListener(textWatcher)

        // 点击输入框，切换键盘
        binding.qsImInputView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showSoftInput()
            }
            // Returning false lets the EditText still handle the touch itself, for focus and
            // cursor placement.
            false
        }

        // 点击发送
        binding.qsImSendView.onClick {
            val input = binding.qsImInputView.text.toString()
            // The limit is strict: 499 characters are sent, while 500 or more only show a toast.
            if (input.length >= 500) {
                ToastUtils.showShort(R.string.qs_im_send_text_max)
                return@onClick
            }
            hideKeyboardAndTools()

            // Mentions and the quote are captured before checkWord runs, because checkWord can
            // finish later on an asynchronous path.
            val atUsers = getAtUsers()
            val quoteInfo = this.quoteInfo

            checkWord(input) { word ->
                val info = QSIMMessageInfoUtil.buildTextMessage(word).apply {
                    QSIMMessageInfoUtil.setAtUsers(this, atUsers)
                    QSIMMessageInfoUtil.appendMessageQuoteInfo(this, quoteInfo)
                }
                listener?.onSendMessage(info)
                // The input is cleared only after a message is built, so a send rejected for
                // length keeps the text.
                binding.qsImInputView.setText("")
                clearQuotePreview()
            }
        }

        // 点击加号
        binding.qsImAddView.onClick {
            if (isShowToolsView()) {
                closeTools()
            } else {
                openTools()
            }
        }

        // 点击图库图标
        binding.qsImAddImageView.onClick {
            val activity = context as QSBaseActivity

            QSImageManager.select(
                activity = activity,
                source = QSImageManager.Source.ALL,
                complete = { list ->
                    val image = list[0]
                    if (image.isVideo) {
                        sendVideo(activity, image.image)
                    } else {
                        sendImage(activity, image.image)
                    }
                }
            )
        }

        // 点击文件图标
        binding.qsImAddFileView.onClick {
            val activity = context as QSBaseActivity
            QSIMIntentUtil.selectFile(activity) { name, path ->
                if (isImage(path)) {
                    sendImage(activity, path)
                } else if (isVideo(path)) {
                    sendVideo(activity, path)
                } else {
                    val info = QSIMMessageInfoUtil.buildFileMessage(path, name)
                    listener?.onSendMessage(info)
                    hideKeyboardAndTools()
                }
            }
        }

        // 点击清除引用信息
        binding.quoteClearView.onClick {
            clearQuotePreview()
        }
    }

    /**
     * Calls block with the text to send. When the listener returns no Observable, the input is
     * sent unchanged. Otherwise a loading dialog is shown, each emitted value sends one message,
     * and an error falls back to the original input.
     */
    private fun checkWord(input: String, block: (String) -> Unit) {
        val source: Observable<String>? = QSIM.imListener.convertSendTextMessage(input)
        if (source == null) {
            block(input)
        } else {
            val activity: QSBaseActivity? = context as? QSBaseActivity
            activity?.showLoadingDialog("发送中")

            source.subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: String) {
                    activity?.hideLoadingDialog()
                    block(t)
                }

                override fun onError(e: Throwable) {
                    activity?.hideLoadingDialog()
                    block(input)
                }

                override fun onComplete() {

                }
            })
        }
    }

    // 发送图片消息
    private fun sendImage(activity: QSBaseActivity, path: String) {
        val originSourceFile = File(path)
        // The copy is named with a millisecond timestamp prefix, so picking the same file twice
        // gives different names.
        val destFile = QSIMConstants.imImageFile("${System.currentTimeMillis()}_${originSourceFile.name}")
        QSMediaHelper.copyFileToFileOnUI(activity, originSourceFile, destFile) {
            // 删除源文件
            FileUtils.delete(originSourceFile)
            if (it) {
                val info = QSIMMessageInfoUtil.buildImageMessage(destFile.absolutePath)
                listener?.onSendMessage(info)
                hideKeyboardAndTools()
            }
        }
    }

    // 发送视频
    private fun sendVideo(activity: QSBaseActivity, path: String) {
        // 视频不能超过 25M
        val originSourceFile = File(path)
        // The timestamp plus a random number gives the snapshot and the video file the same base
        // name.
        val timestamp = "${System.currentTimeMillis()}_${Random.nextUInt()}"
        val videoSnapShotFile = QSIMConstants.imVideoSnapshotFile("$timestamp.jpg")
        val videoFile = QSIMConstants.imVideoFile("$timestamp.mp4")
        var duration = 0L
        // 25 × 1024 × 1024 = 26,214,400 bytes; anything larger is rejected before the metadata is
        // read.
        if (originSourceFile.length() > 1024 * 1024 * 25L) {
            showSendVideoNotSupportDialog(activity)
            return
        }
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            // 视频时长不能超过10分钟 // 600 * 1000
            duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

            // Duration is in milliseconds, so anything over 600,000 (ten minutes) is rejected.
            if (duration > 600 * 1000) {
                showSendVideoNotSupportDialog(activity)
                return
            }
            // The cover image is the first sync frame at or after time 0, saved as a JPEG at
            // quality 90.
            val snapshot: Bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC)!!
            FileOutputStream(videoSnapShotFile).use { out ->
                snapshot.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }
        } catch (e: Throwable) {
            // Any failure here, including a missing duration or frame, shows a toast and stops
            // before the copy starts.
            activity.showToast("发送失败")
            return
        } finally {
            try {
                // The retriever is released on every path, including the early returns, and errors
                // from release are ignored.
                media.release()
            } catch (e: Throwable) {
            }
        }
        QSMediaHelper.copyFileToFileOnUI(activity, originSourceFile, videoFile) {
            // 删除源文件
            FileUtils.delete(originSourceFile)

            if (it) {
                // The duration measured above goes into the message together with the cover and
                // the copied video paths.
                val info = QSIMMessageInfoUtil.buildVideoMessage(videoSnapShotFile.absolutePath, videoFile.absolutePath, duration)
                listener?.onSendMessage(info)
                hideKeyboardAndTools()
            }
        }
    }

    private fun showSendVideoNotSupportDialog(activity: QSBaseActivity) {
        QSIM.imListener.showSendVideoNotSupportDialog(activity)
    }

    private fun isImage(path: String): Boolean {
        val ext = path.lowercase(Locale.ROOT)
        // The check is case-insensitive, so "A.JPG" matches.
        return ext.endsWith(".jpg")
            || ext.endsWith(".jpeg")
            || ext.endsWith(".png")
            || ext.endsWith(".gif")
    }

    private fun isVideo(path: String): Boolean {
        val ext = path.lowercase(Locale.ROOT)
        // Matches any path ending in the letters "mp4", with or without a dot.
        return ext.endsWith("mp4")
    }

    /**
     * Returns true when it consumed the back press by closing the tools panel, so the host should
     * not handle it further.
     */
    fun onBackPress(): Boolean {
        if (isShowToolsView()) {
            closeTools()
            return true
        }
        return false
    }

    // 收起键盘和tools
    fun hideKeyboardAndTools() {
        toolsShown = false
        setToolsContentVisible(false)

        // 关闭键盘和面板
        if (binding.qsImToolsView.isKeyboardVisible) {
            // The tools view's reserve is cleared before the keyboard hides. The else branch
            // animates the panel closed instead.
            binding.qsImToolsView.clearReserve()
            hideSoftInput()
        } else {
            binding.qsImToolsView.closePanelWithAnimation()
        }
    }

    private fun isShowToolsView(): Boolean = toolsShown

    private fun openTools() {
        toolsShown = true
        setToolsContentVisible(true)

        if (binding.qsImToolsView.isKeyboardVisible) {
            // While the keyboard is up, the tools view is asked to reserve the panel before the
            // keyboard is hidden. With no keyboard, the panel opens with an animation.
            binding.qsImToolsView.reservePanel()
            hideSoftInput()
        } else {
            binding.qsImToolsView.openPanelWithAnimation()
        }

        listener?.onScrollEnd()
    }

    private fun closeTools() {
        toolsShown = false
        setToolsContentVisible(false)
        binding.qsImToolsView.closePanelWithAnimation()
    }

    private fun showSoftInput() {
        // Opening the keyboard always resets the tools state, so the flag and the icons cannot
        // show an open panel behind the keyboard.
        toolsShown = false
        setToolsContentVisible(false)
        QMUIKeyboardHelper.showKeyboard(binding.qsImInputView, false)
        listener?.onScrollEnd()
    }

    private fun hideSoftInput() {
        // Focus is cleared before hiding so the EditText does not keep the cursor.
        binding.qsImInputView.clearFocus()
        QMUIKeyboardHelper.hideKeyboard(binding.qsImInputView)
    }

    private fun setToolsContentVisible(chooseImageOrBack: Boolean) {
        binding.qsImAddImageView.isVisible = chooseImageOrBack
        binding.qsImAddFileView.isVisible = chooseImageOrBack
        // The add icon turns 45 degrees while the tools are open and returns to 0 when they close.
        binding.qsImAddView.rotation = if (chooseImageOrBack) 45f else 0f
    }

    fun initDraft(group: Boolean, userId: String) {
        // setText(null) shows an empty field, so the stored draft stays null while the field reads
        // "".
        conversationDraft = QSIMConversationManager.get.getConversationDraft(group, userId)
        binding.qsImInputView.setText(conversationDraft)
    }

    fun saveDraft(group: Boolean, userId: String) {
        val draft: String? = binding.qsImInputView.text?.toString()
        // Compares the current text with the draft last loaded or saved. After a null draft, an
        // empty field reads "", which differs from null, so it is still written.
        if (draft != conversationDraft) {
            conversationDraft = draft
            QSIMConversationManager.get.setConversationDraft(group, userId, draft)
        }
    }

    fun sendText(text: String?) {
        // A null text sends nothing and leaves the keyboard and tools as they were.
        text ?: return

        val info = QSIMMessageInfoUtil.buildTextMessage(text)
        listener?.onSendMessage(info)

        hideKeyboardAndTools()
    }

    /**
     * 给编辑框内添加文字
     * @param text String//要添加的文字
     */
    fun appendInputText(text: String?) {
        binding.qsImInputView.append(text)
        // The cursor moves to the end so that later typing follows the appended text.
        binding.qsImInputView.setSelection(binding.qsImInputView.text?.length ?: 0)
        showSoftInput()
    }

    fun showQuotePreview(info: QSIMQuoteInfo) {
        quoteInfo = info
        binding.quoteLayout.visibility = View.VISIBLE
        binding.quoteTextView.text = info.getQuotePreviewText()

        listener?.onScrollEnd()
    }

    fun clearQuotePreview() {
        quoteInfo = null
        binding.quoteLayout.visibility = View.GONE
    }

    fun appendAtAll(start: Int) {
        // The single Unit item makes appendAt take its else branch, which adds the all-members
        // mention.
        appendAt(start, listOf(Unit))
    }

    fun appendAtUser(start: Int, members: List<V2TIMGroupMemberFullInfo>) {
        appendAt(start, members)
    }

    private fun appendAt(start: Int, users: List<Any>) {
        val editable = SpannableStringBuilder(binding.qsImInputView.text ?: "")
        var nextStart = start
        users.forEachIndexed { index, user ->
            if (index != 0) editable.insert(nextStart, "@")
            val data: kotlin.Pair<String?, CharSequence> = when (user) {
                is V2TIMGroupMemberFullInfo -> kotlin.Pair(user.userID, byText(user.nameCard, user.nickName))
                else -> kotlin.Pair("__kImSDK_MesssageAtALL__", "所有人")
            }
            val userId = data.first
            val nickName = data.second

            editable.insert(nextStart + 1, nickName)
            // The trailing space is kept outside the span, so text typed right after a mention
            // does not extend it.
            editable.insert(nextStart + 1 + nickName.length, " ")
            val color: Long = 0xFF6CB9E0
            editable.setSpan(
                IMAtSpan(color, userId),
                nextStart,
                nextStart + 1 + nickName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            nextStart += 1 + nickName.length + 1
        }
        binding.qsImInputView.setText(editable)
        binding.qsImInputView.setSelection(nextStart)

        // The keyboard is reopened after 500 ms, presumably after the host's member picker has
        // closed.
        postDelayed({
            showSoftInput()
        }, 500)
    }

    /**
     * Returns the distinct non-blank user ids of all mention spans, or null when there are none.
     * Mentioning the same user twice yields a single id.
     */
    private fun getAtUsers(): List<String>? {
        val editable = binding.qsImInputView.text
        editable ?: return null
        val spans = editable.getSpans(0, editable.length, IMAtSpan::class.java)
        if (spans.isNullOrEmpty()) return null
        val userSet = mutableSetOf<String>()
        spans.forEach {
            val id = it.userId
            if (!id.isNullOrBlank()) userSet.add(id)
        }

        return userSet.toList()
    }
}
