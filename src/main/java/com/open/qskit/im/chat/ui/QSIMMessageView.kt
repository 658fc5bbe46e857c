/*
 * Shows a chat's message list, passing QSIMChatManager callbacks to a QSIMMessageAdapter and
 * routing list, touch and popup actions back to the manager or the bound input view. joinChatInfo
 * must be called first: it registers the view as the chat callback and runs loadData at once if IM
 * login has succeeded, or later from onLoginSuccess. bindInput links a QSIMChatInputView so sends,
 * panel animation and row actions reach the input bar. Detaching from the window unregisters the
 * login listener and destroys both the chat and the adapter.
 */
package com.open.qskit.im.chat.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.open.qskit.R
import com.open.qskit.extension.showToast
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMEventListener
import com.open.qskit.im.chat.QSIMChatCallback
import com.open.qskit.im.chat.QSIMChatManager
import com.open.qskit.im.chat.ui.popup.QSIMMessagePopup
import com.open.qskit.im.databinding.QsImViewChatMessageBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class QSIMMessageView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), QSIMChatCallback, QSIMMessageAdapter.OnItemClickListener, QSIMEventListener {

  private val binding: QsImViewChatMessageBinding

  /**
   * Stays null until joinChatInfo, so every manager call here is null-safe and does nothing before
   * a chat is joined.
   */
  private var chatManager: QSIMChatManager? = null
  private val adapter = QSIMMessageAdapter()
  private var inputView: QSIMChatInputView? = null
  /**
   * messageId and joinResult are pending values that loadData uses once and then clears.
   */
  private var messageId: String? = null
  private var joinResult: (() -> Unit)? = null
  var onAdvertClickListener: ((View, QSIMMessageInfo) -> Unit)? = null
  var onLoadHistoryMessageList: ((Boolean, List<QSIMMessageInfo>?) -> Unit)? = null

  init {
    binding = QsImViewChatMessageBinding.inflate(LayoutInflater.from(context), this, true)
    this.isFocusable = true
    this.isFocusableInTouchMode = true

    binding.root.setAdapter(adapter)
    // Pull-to-refresh asks for older messages anchored on the first loaded item, and load-more
    // asks for newer ones anchored on the last item.
    adapter.setOnRefreshListener {
      val info = adapter.data.firstOrNull()
      chatManager?.loadHistoryMessageList(info)
    }
    adapter.setOnLoadMoreListener {
      val info = adapter.data.lastOrNull()
      chatManager?.loadHistoryMessageListNewer(info)
    }
    adapter.setOnClickListener(this)
    adapter.setOnLongClickListener { view, data -> showOperationPop(view, data) }
    adapter.setOnAdvertClickListener { view, data -> onAdvertClickListener?.invoke(view, data) }
    adapter.setAdvertLongClickListener { v, bean -> showAdvertOperationPop(v, bean) }

    // Returning false leaves the event unconsumed, so the list still scrolls after the keyboard
    // and tools are hidden.
    binding.qsImRecyclerView.setOnTouchListener { view, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        inputView?.hideKeyboardAndTools()
      }
      false
    }
  }

  @Suppress("UNUSED") fun setGroupSingleAdminInfo(adminFaceUrl: String?) {
    adapter.setGroupSingleAdminInfo(adminFaceUrl)
  }

  @Suppress("UNUSED") fun setGroupSingleUserInfo(userId: String?) {
    adapter.setGroupSingleUserInfo(userId)
  }

  @Suppress("UNUSED") fun setAdminList(adminList: Set<String>) {
    adapter.setAdminList(adminList)
  }

  /**
   * Stores the arguments before loading, because loadData reads messageId and joinResult, possibly
   * later from onLoginSuccess.
   */
  fun joinChatInfo(manager: QSIMChatManager, messageId: String?, joinResult: () -> Unit) {
    this.messageId = messageId
    manager.setChatCallback(this)
    chatManager = manager
    this.joinResult = joinResult
    if (QSIM.isLoginSuccess()) {
      loadData()
    } else {
      QSIM.addListener(this)
    }
  }

  /**
   * joinResult is cleared before it is invoked, so a second call, such as a repeated login
   * success, does nothing. Without a messageId it enables refresh and starts one to fetch the
   * latest page; with one it asks the manager to locate that message.
   */
  private fun loadData() {
    joinResult?.let {
      joinResult = null
      it.invoke()
      if (messageId == null) {
        adapter.enableRefresh(true)
        adapter.startRefresh()
      } else {
        chatManager?.locateMessage(messageId!!)
        messageId = null
      }
    }
  }

  override fun onLoginSuccess() {
    super.onLoginSuccess()

    loadData()
  }

  /**
   * Unregistering runs on every detach, including when the listener was never added because login
   * had already succeeded.
   */
  override fun onDetachedFromWindow() {
    QSIM.removeListener(this)

    chatManager?.destroyChat()
    adapter.onDestroy()
    super.onDetachedFromWindow()
  }

  fun bindInput(inputView: QSIMChatInputView) {
    this.inputView = inputView
    inputView.listener = object : QSIMChatInputView.InputListener {
      override fun onSendMessage(info: QSIMMessageInfo) {
        // Sending and scrolling are handed as blocks to checkReloadHistoryMessageList instead of
        // running directly.
        chatManager?.checkReloadHistoryMessageList {
          sendMessage(info, false)
        }
      }

      override fun onScrollEnd() {
        chatManager?.checkReloadHistoryMessageList {
          scrollToBottom()
        }
      }

      // Keeps the last item visible while the input panel animates and the list height changes.
      override fun onPanelAnimating() {
        val itemCount = adapter.itemCount
        if (itemCount > 0) {
          binding.qsImRecyclerView.scrollToPosition(itemCount - 1)
        }
      }
    }
  }

  @Suppress("UNUSED") fun isScrollAtBottom(): Boolean {
    return !binding.qsImRecyclerView.canScrollVertically(1)
  }

  /**
   * Scrolls once now and again after the queued layout pass, so the jump still holds if pending
   * updates change the layout.
   */
  fun scrollToBottom() {
    val view = binding.qsImRecyclerView
    val itemCount = adapter.itemCount
    view.scrollToPosition(itemCount - 1)
    view.post {
      view.scrollToPosition(itemCount - 1)
    }
  }

  /**
   * 带偏移地滚动到指定的 Position
   */
  fun scrollToPosition(index: Int, offset: Int = 0) {
    // Turns a data index into an adapter position by adding refreshCount; for example index 3 with
    // a refreshCount of 1 scrolls to position 4.
    val linearLayoutManager = binding.qsImRecyclerView.layoutManager as? LinearLayoutManager
    linearLayoutManager?.scrollToPositionWithOffset(index + adapter.refreshCount, offset)
  }

  /**
   * 滚动到底部
   */
  override fun onScrollToBottom() {
    scrollToBottom()
  }

  /**
   * 滚动到指定的消息
   */
  override fun onScrollToMessage(msgId: String?): Boolean {
    // The labelled run block leaves forEachIndexed at the first matching id; false tells the
    // caller the message is not loaded here.
    var position = -1
    run {
      adapter.data.forEachIndexed { index, qsimMessageInfo ->
        if (qsimMessageInfo.id == msgId) {
          position = index
          return@run
        }
      }
    }
    if (position >= 0) {
      scrollToPosition(position)
      return true
    }
    return false
  }

  override fun onLoadHistoryMessageList(
    firstPage: Boolean,
    messages: List<QSIMMessageInfo>?,
    hasMoreOlder: Boolean,
    hasMoreNewer: Boolean
  ) {
    // Refresh and load-more are enabled only while the manager reports more messages in that
    // direction.
    adapter.enableRefresh(hasMoreOlder)
    adapter.enableLoadMore(hasMoreNewer)
    adapter.refreshEnd()
    onLoadHistoryMessageList?.invoke(firstPage, messages)
    if (firstPage) {
      adapter.setNewData(messages)
    } else {
      // Older pages are prepended. Scrolling to messages.size with the height of the view at
      // position 0 as offset keeps the earlier top item in place; with 20 messages prepended, item
      // 20 is positioned using that height.
      adapter.addData(messages, 0)
      val linearLayoutManager = binding.qsImRecyclerView.layoutManager as? LinearLayoutManager
      linearLayoutManager?.let {
        val findViewByPosition = it.findViewByPosition(0)
        val measuredHeight = findViewByPosition?.measuredHeight ?: 0

        scrollToPosition(messages?.size ?: 0, measuredHeight)
      }
    }
    // 检查延迟更新撤回的消息
    adapter.checkDelayUpdateRevokeMessage(messages)
  }

  override fun onLoadHistoryMessageListFail() {
    adapter.refreshEnd()
  }

  override fun onLoadHistoryMessageListNewer(messages: List<QSIMMessageInfo>?, hasMoreNewer: Boolean) {
    adapter.enableLoadMore(hasMoreNewer)
    adapter.loadMoreEnd()
    adapter.addData(messages)
    adapter.checkDelayUpdateRevokeMessage(messages)
  }

  override fun onLoadHistoryMessageListNewerFail() {
    adapter.loadMoreEnd()
  }

  /**
   * isScrollAtBottom is checked after adding, before relayout, so the list follows new messages
   * only when the user was already at the bottom.
   */
  override fun onAddMessageInfo(message: QSIMMessageInfo) {
    adapter.addData(message)
    if (isScrollAtBottom()) {
      scrollToBottom()
    }
  }

  override fun onResendMessageInfo(message: QSIMMessageInfo) {
    adapter.resendMessageInfo(message)
  }

  override fun onUpdateMessageInfo(message: QSIMMessageInfo) {
    adapter.updateMessageInfo(message)
  }

  override fun onRevokedMessageInfo(msgId: String?) {
    // Only the first message with a matching id is turned into a revoke notice and refreshed in
    // place.
    adapter.data.forEachIndexed { index, qsimMessageInfo ->
      if (qsimMessageInfo.id == msgId) {
        // 修改成撤回消息
        QSIMMessageInfoUtil.changeToRevokeMessage(qsimMessageInfo)
        // 更新指定位置
        adapter.changeData(index, qsimMessageInfo)
        // 撤回的消息检查是否需要延迟更新
        adapter.checkDelayUpdateRevokeMessage(qsimMessageInfo)
        return
      }
    }
  }

  override fun onDeleteMessageList(messages: List<QSIMMessageInfo>?) {
    adapter.deleteMessageList(messages)
  }

  override fun onResendMessageClick(data: QSIMMessageInfo) {
    // An 8dp spacer coloured with the skin's line colour, added as the sheet's footer.
    val view = View(context).apply {
      minimumHeight = SizeUtils.dp2px(8f)
      skin {
        background(R.attr.qs_skin_color_line)
      }
    }
    QMUIBottomSheet.BottomListSheetBuilder(context)
        .setSkinManager(QSSkinManager.getSkinManager(context))
        .setGravityCenter(true).setAddCancelBtn(true)
        .setTitle(StringUtils.getString(com.open.qskit.im.R.string.qs_im_resend_title)).addItem(
        StringUtils.getString(
            com.open.qskit.im.R.string.qs_im_resend
        )
    ).addContentFooterView(view).setOnSheetItemClickListener { dialog, itemView, position, tag ->
      dialog.dismiss()
      // The sheet's single item resends the message with retry set to true.
      sendMessage(data, true)
    }.build().show()
  }

  /**
   * Errors from the manager appear as short toasts. The list scrolls to the bottom right away
   * without waiting for the send to finish.
   */
  private fun sendMessage(message: QSIMMessageInfo, retry: Boolean) {
    val errorCallback = { errorMsg: String? ->
      ToastUtils.showShort(errorMsg)
    }
    chatManager?.sendMessage(message, retry, errorCallback)
    scrollToBottom()
  }

  override fun onRevokedEditMessageInfo(text: String?) {
    inputView?.appendInputText(text)
  }

  /**
   * Each item is added only when it applies to the message, so the popup can be shown with no
   * items.
   */
  private fun showOperationPop(anchor: View, bean: QSIMMessageInfo) {
    val popup = QSIMMessagePopup(context)
    val quoteInfo = QSIMMessageInfoUtil.convertQuoteInfo(bean)
    quoteInfo?.let { info ->
      popup.addItem("引用") { p, view ->
        p.dismiss()
        inputView?.showQuotePreview(info)
      }
    }
    if (bean.isCanShowRevoke()) {
      popup.addItem("撤回") { p, view ->
        p.dismiss()
        showRevokeConfirmDialog(context, bean)
      }
    }
    // Copy is offered only for msgType 256 and copies the message's extra field.
    if (bean.msgType == 256) {
      popup.addItem("复制") { p, view ->
        p.dismiss()
        ClipboardUtils.copyText(bean.extra)
        anchor.showToast("复制成功")
      }
    }
    popup.show(anchor)
  }

  private fun showAdvertOperationPop(anchor: View, bean: QSIMMessageInfo) {
    val popup = QSIMMessagePopup(context)
    // Report is offered only for other users' messages of types 256, 257 or 258.
    if (!bean.self) {
      when (bean.msgType) {
        256, 257, 258 -> {
          popup.addItem("举报") { p, view ->
            p.dismiss()
            QSIM.imListener.reportMessage(context, bean)
          }
        }
      }
    }
    popup.show(anchor)
  }

  private fun showRevokeConfirmDialog(context: Context, bean: QSIMMessageInfo) {
    QSIM.imListener.showRevokeConfirmDialog(context) {
      // A failed revoke shows its error dialog only when the context is an Activity that is not
      // finishing, since the result may arrive after the screen is closed.
      chatManager?.revokeMessage(bean, onFail = { reason ->
        val activity = (context as? Activity)
        if (activity != null && !activity.isFinishing) {
          // 显示失败弹框
          QSIM.imListener.showRevokeErrorDialog(activity, reason)
        }
      })
    }
  }
}
