/*
 * Hosts the message list fragment in a titled, skinned activity, and can open a chat passed in its
 * launch intent. start packs an optional chat info into the intent. parseIntent reads it back on
 * first creation and on every onNewIntent, but not after state restore, so a recreated activity
 * does not reopen the chat. When the app is the user client, the top bar also gets a right-side
 * view that routes to /customer.
 */
package com.valneno.module.msg.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgListActivityBinding
import com.valneno.module.msg.im.JDIMHelper
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.QSIMConversationListener
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity

class JDMsgListActivity : QSBaseActivity(), QSIMConversationListener,
    QSScreenAutoTrackerDefault2 {

    private val binding by lazyCreateBinding(JdMsgListActivityBinding::class.java)

    private var isRestored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the flag is ready for any setup that super.onCreate
        // drives, including the check in onViewCreated.
        isRestored = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun getSkinConfigCls(): Class<out QSBaseSkinConfig>? {
        return JDMsgSkinConfig::class.java
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        setTitle(R.string.jd_msg_list_title)

        // The binding's root view id is used as the fragment container id.
        val rebateId = binding.root.id

        if (JDCommonModule.isUserClientApp()) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.jd_msg_list_view_customer, null)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            view.layoutParams = layoutParams
            view.onClick {
                QSRouters.build(this).navigation("/customer")
            }
            // A fresh generated id is given to the added view.
            topBar?.addRightView(view, View.generateViewId())
        }

        // A fragment the manager already restored into that container is reused, so recreation
        // does not create a second list. Otherwise a new one is built.
        val fragment =
            supportFragmentManager.findFragmentById(rebateId) ?: JDMsgListFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(rebateId, fragment)
            .commitAllowingStateLoss()

        if (!isRestored) {
            parseIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        parseIntent(intent)
    }

    private fun parseIntent(intent: Intent?) {
        if (intent == null) return
        // A missing extra yields null, and then nothing is started.
        val chatInfo = intent.getParcelableExtra<QSIMChatInfo?>(INTENT_EXTRA_CHAT_INFO)
        if (chatInfo != null) {
            JDIMHelper.startChat(this, chatInfo)
        }
    }

    companion object {

        private const val INTENT_EXTRA_CHAT_INFO: String = "chatInfo"

        fun start(
            context: Context,
            chatInfo: QSIMChatInfo? = null
        ) {
            val intent = Intent(context, JDMsgListActivity::class.java)
            // A null chatInfo is still stored as an extra, and parseIntent ignores it.
            intent.putExtra(INTENT_EXTRA_CHAT_INFO, chatInfo)
            context.show(intent)
        }
    }

    /**
     * Fixed identifiers reported for this screen by the auto tracker.
     */
    override fun getTrackPageId(): String = "msg_list"
    override fun getTrackPageName(): String = "私信会话列表"
    override fun getTrackPageItemType(): String = "msg"
    override fun getTrackPageUrl(): String = "/conversation_users"
}
