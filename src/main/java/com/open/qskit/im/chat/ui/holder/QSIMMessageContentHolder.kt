/*
 * Adds the avatar, sender name with admin tag, bubble side and send status to non-system rows, and
 * makes the bubble the container for subclass layouts. A bind runs the base time logic first. It
 * then picks left or right from data.self, moves the bubble and status area, and resets the status
 * views before deciding them again. While a self message is sending, the holder registers with
 * QSIMChatManager, and progress arrives through onSendingProgress into the overridable
 * onBindSendingStatus.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.im.QSIM
import com.open.qskit.im.R
import com.open.qskit.im.chat.QSIMChatManager
import com.open.qskit.im.databinding.QsImItemMessageContentBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.skin.view.QSSkinFrameLayout

/**
 * Desc: 非系统消息UI，包括头像显示和发送状态
 */
abstract class QSIMMessageContentHolder(itemView: View) : QSIMMessageBaseHolder(itemView),
    QSIMChatManager.OnSendingProgressCallback {

    /**
     * This is nested in the base variable area, and its content view becomes the parent for card,
     * file and other subclass layouts.
     */
    private val binding =
        QsImItemMessageContentBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    val contentLayout: ViewGroup = binding.qsImContentView

    override fun childBindingParent(): ViewGroup {
        return contentLayout
    }

    /**
     * Both side hooks fall back to this, so overriding it alone changes both bubbles.
     */
    open fun messageBackground(view: QSSkinFrameLayout) {
        view.setSkinBackgroundColor(0xFFFFFFFF, 0x19FFFFFF)
    }

    open fun leftMessageBackground(view: QSSkinFrameLayout) {
        messageBackground(view)
    }

    open fun rightMessageBackground(view: QSSkinFrameLayout) {
        messageBackground(view)
    }

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        //----------------------头像-------------------------
        // 是自己发送的设置头像
        if (data.self) {
            binding.qsImLeftPhotoView.visibility = View.GONE
            binding.qsImRightPhotoView.visibility = View.VISIBLE
            binding.qsImRightPhotoView.loadImage(data.getFaceUrl(), placeholder = QSIM.defaultUserPhoto)
        } else {// 别人发送的
            binding.qsImLeftPhotoView.visibility = View.VISIBLE
            binding.qsImRightPhotoView.visibility = View.GONE
            // In a group set to use admin info, every incoming row shows the single admin avatar
            // instead of the sender's.
            val faceUrl = if (adapter.groupSingleUseAdminInfo) adapter.groupSingleAdminFaceUrl else data.getFaceUrl()
            binding.qsImLeftPhotoView.loadImage(faceUrl, placeholder = QSIM.defaultUserPhoto)
        }

        if (data.self) {
            binding.qsImUsernameView.visibility = View.GONE
            binding.nameTagView.visibility = View.GONE
        } else if (!data.group || adapter.groupSingleUseAdminInfo) {
            binding.qsImUsernameView.visibility = View.GONE
            binding.nameTagView.visibility = View.GONE
        } else {
            binding.qsImUsernameView.visibility = View.VISIBLE
            binding.qsImUsernameView.text = data.getUserName()
            // 单用户群里除该用户外的成员都带标签，否则按管理员列表判断
            val isAdmin = when {
                // In a single-user group, every sender whose user id, mapped from fromUser with
                // null treated as empty, differs from groupSingleUserId gets the tag.
                adapter.groupSingleUseUserInfo -> adapter.groupSingleUserId != QSIM.imListener.getUserIdFromIMId(data.fromUser ?: "")
                else -> adapter.adminList?.contains(data.fromUser) == true
            }
            binding.nameTagView.visibility = if (isAdmin) View.VISIBLE else View.GONE
        }

        // Both layouts are recomputed on every bind, because a recycled row may have shown a
        // message from the other side.
        changeContentLayoutLayoutParams(data.self)
        changeStatusLayoutLayoutParams(data.self)

        if (data.self) {
            rightMessageBackground(binding.qsImContentView)
        } else {
            leftMessageBackground(binding.qsImContentView)
        }
        // 是否显示语音未读，默认是隐藏
        binding.qsImAudioUnreadView.visibility = View.GONE
        // 是否显示已读，默认是隐藏
        binding.qsImUnreadView.visibility = View.GONE
        // 发送进度默认隐藏
        binding.qsImSendSendingView.visibility = View.GONE
        // 消息发送状态设置，如成功发送，发送失败，正在发送。状态 1 为正在发送
        val sending = data.self && data.status == 1
        // The unbind, keyed by the root view, runs on every bind. Only a sending message then
        // registers this holder again, and the progress returned seeds the first display.
        QSIMChatManager.unbindProgressCallback(binding.root)
        val lastProgress = if (sending) {
            QSIMChatManager.bindProgressCallback(binding.root, data, this).progress
        } else {
            0
        }
        // A message that is not sending passes progress 0, which hides the sending view.
        onBindSendingStatus(sending, lastProgress)
        // 消息为发送失败（状态 3）时才显示发送失败图标
        binding.qsImSendFailView.visibility =
            if (data.self && data.status == 3) View.VISIBLE else View.GONE
        // The resend listener is attached even when the icon is hidden. With no adapter listener
        // set, a tap does nothing.
        binding.qsImSendFailView.onClick {

            adapter.onClickListener?.onResendMessageClick(data)
        }
        binding.qsImLeftPhotoView.onClick {
            adapter.onAdvertClickListener?.invoke(it, data)
        }
        // Returning true consumes the long press, and the parent is first told not to intercept
        // the touch.
        binding.qsImLeftPhotoView.setOnLongClickListener {
            it.parent?.requestDisallowInterceptTouchEvent(true)
            adapter.advertLongClickListener?.invoke(it, data)
            true
        }

    }

    /**
     * 根据消息用途改变气泡 Layout 相关属性
     *
     * @param align 布局方向，左或右
     */
    private fun changeContentLayoutLayoutParams(align: Boolean) {
        val layoutParams = (binding.qsImContentView.layoutParams as ConstraintLayout.LayoutParams)
        // A bias of 1 pins the bubble to the end for self messages, and 0 pins it to the start for
        // others.
        layoutParams.horizontalBias = if (align) 1f else 0f
        // 子View宽度为 match_parent 时铺满，否则按内容宽度
        if (binding.qsImContentView.childCount != 0) {
            // A child width of -1 is MATCH_PARENT, which maps to 0 (spread, fill the space); any
            // other width maps to 1 (wrap content). With no child, the previous value stays.
            layoutParams.matchConstraintDefaultWidth =
                if (binding.qsImContentView.getChildAt(0).layoutParams.width == -1)
                    0
                else
                    1
        }
        binding.qsImContentView.layoutParams = layoutParams
        // 引用布局右对齐
        binding.quoteLayout.gravity = if (align) Gravity.END else Gravity.START
    }

    private fun changeStatusLayoutLayoutParams(align: Boolean) {
        val layoutParams = binding.qsImStatusLayout.layoutParams as ConstraintLayout.LayoutParams
        if (align) {
            // Self rows put the status area before the bubble and others after it. The other side
            // is unset, so a recycled row never keeps both constraints.
            layoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            layoutParams.endToStart = R.id.qs_im_content_view
        } else {
            layoutParams.startToEnd = R.id.qs_im_content_view
            layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET
        }
        binding.qsImStatusLayout.layoutParams = layoutParams
    }

    /**
     * This only arrives while registered by bindProgressCallback, so the row is always treated as
     * sending.
     */
    override fun onSendingProgress(progress: Int) {
        onBindSendingStatus(true, progress)
    }

    /**
     * Subclasses may override this to show the progress value. This default ignores progress and
     * only toggles the indicator.
     */
    open fun onBindSendingStatus(sending: Boolean, progress: Int) {
        binding.qsImSendSendingView.visibility = if (sending) View.VISIBLE else View.GONE
    }

    fun getQuoteLayout(): ViewGroup = binding.quoteLayout
}
