/*
 * Hosts a conversation's history behind two tabs, all messages and images, which switch pages of a
 * view pager. The conversation id travels from start through the intent extra into the pager
 * adapter. The tab bar is then built, bound to the pager and set to its first tab. The remaining
 * overrides fix the skin config, font scaling, drag-back behaviour and constant tracking
 * identifiers for the page.
 */
package com.valneno.module.msg.history

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgHistoryActivityChatBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.show
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity

class JDMsgHistoryChatActivity : QSBaseActivity(), QSScreenAutoTrackerDefault2 {

    companion object {
        private const val KEY_ID = "id"

        /**
         * The id may be null; it is passed on unchanged to the pager adapter.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, JDMsgHistoryChatActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.show(intent = intent)
        }
    }

    override fun getSkinConfigCls(): Class<JDMsgSkinConfig> {
        return JDMsgSkinConfig::class.java
    }

    override fun isEnableFontScale(): Boolean? {
        return true
    }

    override fun canDragBack(): Boolean {
        return false
    }

    private val binding: JdMsgHistoryActivityChatBinding by lazyCreateBinding()
    private lateinit var adapter: JDMsgHistoryPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.jd_msg_history_title)

        val conversationId = intent.getStringExtra(KEY_ID)
        adapter = JDMsgHistoryPagerAdapter(this, conversationId)

        binding.jdMsgPagerView.adapter = adapter

        initTab()
    }

    private fun initTab() {
        // One builder is reused: each setText changes only the label before build creates a new
        // tab, so style and colours stay shared.
        val builder = binding.jdMsgTabView.tabBuilder()
            .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
            .setSelectedColorAttr(R.attr.qs_skin_text_title)
            .setNormalColorAttr(R.attr.qs_skin_text_text)

        binding.jdMsgTabView.addTab(
            builder.setText(StringUtils.getString(R.string.jd_msg_history_all)).build(this)
        )
        binding.jdMsgTabView.addTab(
            builder.setText(StringUtils.getString(R.string.jd_msg_history_image)).build(this)
        )


        // Tabs are added in the order all, then image, and are linked to the pager afterwards, so
        // each tab index follows the pager's page index.
        binding.jdMsgTabView.notifyDataChanged()
        binding.jdMsgTabView.setupWithViewPager(binding.jdMsgPagerView)
        binding.jdMsgTabView.selectTab(0)
    }

    override fun getTrackPageId(): String = "msg_history"

    override fun getTrackPageName(): String = "历史消息页"

    override fun getTrackPageItemType(): String = "msg"

    override fun getTrackPageUrl(): String = "/conversations/history"
}
