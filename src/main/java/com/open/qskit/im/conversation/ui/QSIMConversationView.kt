/*
 * A FrameLayout that inflates its own layout, attaches a QSIMConversationAdapter to the layout's
 * RecyclerView and follows QSIMConversationManager only while it is attached to a window. Each
 * conversation list the manager reports goes first to the adapter, then to the optional
 * onConversationChanged callback.
 */
package com.open.qskit.im.conversation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.conversation.QSIMConversationListener
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.databinding.QsImViewConversationBinding

/**
 * 会话列表控件：显示在窗口上时跟随 QSIMConversationManager 的会话变化
 */
class QSIMConversationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), QSIMConversationListener {

    /**
     * attachToParent is true, so the inflated views become children of this FrameLayout, and
     * binding holds them for the view's lifetime.
     */
    private val binding = QsImViewConversationBinding.inflate(LayoutInflater.from(context), this, true)

    val adapter = QSIMConversationAdapter()

    val recyclerView get() = binding.qsImRecyclerView

    /**
     * 会话变化时额外通知（如切换空页面）
     */
    var onConversationChanged: ((List<QSIMConversationInfo>) -> Unit)? = null

    init {
        binding.qsImRecyclerView.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding here and removing on detach means the manager never keeps calling a view that has
        // left the window.
        QSIMConversationManager.addListener(this)
    }

    override fun onDetachedFromWindow() {
        QSIMConversationManager.removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onConversationChanged(conversations: List<QSIMConversationInfo>) {
        // The adapter is updated before the extra callback runs, so the callback sees the list
        // that is already on screen.
        adapter.setNewData(conversations)
        onConversationChanged?.invoke(conversations)
    }
}
