/*
 * Shows the interaction reminders as a paged list with pull-to-refresh and load-more. onCreate
 * reads the sender ID, installs the empty view and listeners, clears that sender's notification
 * and unread count, then runs the first refresh. refresh and loadMore both go through one
 * repository, which tracks the last page loaded. refresh replaces the adapter's rows and loadMore
 * appends to them. Load-more stays enabled only while the server's pagination reports more pages.
 */
package com.valneno.module.msg.interaction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.databinding.JdMsgInteractionActivityBinding
import com.valneno.module.msg.databinding.JdMsgViewNoSystemMsgBinding
import com.valneno.smileback.net.JDObserver
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.notification.QSIMNotificationManager
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JDMsgInteractionActivity : QSBaseActivity(), QSScreenAutoTrackerDefault2 {

  companion object {
    private const val KEY_SENDER_ID = "senderID"
    /**
     * sendId may be null; onCreate then reads the missing extra as an empty string.
     */
    fun start(context: Context, sendId: String?) {
      val intent = Intent(context, JDMsgInteractionActivity::class.java)
      intent.putExtra(KEY_SENDER_ID, sendId)
      context.show(intent)
    }
  }

  private val adapter = JDMsgInteractionAdapter()
  private val binding by lazyCreateBinding(JdMsgInteractionActivityBinding::class.java)
  private val repository = JDMsgInteractionRepository()

  override fun getSkinConfigCls(): Class<out QSBaseSkinConfig>? {
    return JDMsgSkinConfig::class.java
  }

  private var senderId = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle("互动提醒")

    senderId = intent.getStringExtra(KEY_SENDER_ID) ?: ""

    val emptyBinding =
      JdMsgViewNoSystemMsgBinding.inflate(LayoutInflater.from(this))
    emptyBinding.tvNoDataText.text = "暂时没有新提醒"
    // The adapter shows this view whenever it holds no rows, for example after a refresh returns
    // no details.
    adapter.emptyView = emptyBinding.root

    binding.jdMsgRecyclerView.adapter = adapter
    binding.jdMsgRefreshView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
      }

      override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
      }

    })
    // Tapping the status view, as after a failed refresh, reloads from page 1.
    binding.jdMsgStatusView.onClick {
      refresh()
    }

    // Opening the screen cancels this sender's notification and clears its unread count before any
    // data loads.
    QSIMNotificationManager.cancel(senderId)
    QSIMConversationManager.cleanUnreadMessage(false, senderId)

    refresh()
  }

  private fun refresh() {
    binding.jdMsgStatusView.showLoading()
    repository.refreshList(object : JDObserver<JDMsgInteractionData>() {
      override fun onSuccess(data: JDMsgInteractionData?) {
        binding.jdMsgStatusView.hideLoading()
        binding.jdMsgRefreshView.finishRefresh(true)
        // Null data or missing pagination turns load-more off, so paging continues only while
        // hasMore() allows it.
        binding.jdMsgRefreshView.setEnableLoadMore(data != null && data.pagenation != null && data.pagenation.hasMore())
        adapter.setNewData(data?.details)
      }

      override fun onFail(error: Throwable) {
        // On failure the rows already shown stay in the adapter.
        binding.jdMsgStatusView.showFail()
        binding.jdMsgRefreshView.finishRefresh(false)
      }
    })
  }

  private fun loadMore() {
    repository.loadMoreList(object : JDObserver<JDMsgInteractionData>() {
      override fun onSuccess(data: JDMsgInteractionData?) {
        binding.jdMsgRefreshView.finishLoadMore(true)
        binding.jdMsgRefreshView.setEnableLoadMore(data != null && data.pagenation != null && data.pagenation.hasMore())
        // Null details append nothing, but finishLoadMore still ends the footer's loading state.
        adapter.addData(data?.details ?: emptyList())
      }

      override fun onFail(error: Throwable) {
        // The load-more flag is left as it was, so the user can pull again and the repository
        // retries the same page.
        binding.jdMsgRefreshView.finishLoadMore(false)
      }
    })
  }

  override fun getTrackPageId(): String {
    return "msg_interaction_chat"
  }

  override fun getTrackPageName(): String {
    return "互动消息"
  }

  override fun getTrackPageItemType(): String {
    return "msg"
  }

  override fun getTrackPageUrl(): String {
    return "/conversation_users/interaction"
  }
}
