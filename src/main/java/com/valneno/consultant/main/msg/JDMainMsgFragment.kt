/*
 * Message tab screen with a titled top bar and no back button, hosting the message list as a child
 * fragment. The tracking overrides return fixed page values.
 */
package com.valneno.consultant.main.msg

import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainFragmentMsgBinding
import com.valneno.module.msg.list.JDMsgListFragment
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseFragment

class JDMainMsgFragment : QSBaseFragment(), QSScreenAutoTrackerDefault2 {

    private val binding by lazyCreateBinding(JdMainFragmentMsgBinding::class.java, this)

    override fun getTrackPageId(): String =
        "partner_messages"

    override fun getTrackPageItemType(): String =
        "msg"

    override fun getTrackPageName(): String =
        "私信会话列表"

    override fun getTrackPageUrl(): String =
        "/conversation_users"

    override var backHidden: Boolean = true

    override fun hasTopBar(): Boolean = true

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // Only reads the delegated binding so it gets created here; the value is discarded.
        binding.root
        title = StringUtils.getString(R.string.jd_msg_list_title)
        // Reuses a list fragment already in the container, for example after recreation, so
        // replace never stacks a second one. commitAllowingStateLoss lets the commit go through
        // even after state was saved.
        val fragment = childFragmentManager.findFragmentById(R.id.jd_main_msg_content_view) ?: JDMsgListFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.jd_main_msg_content_view, fragment)
            .commitAllowingStateLoss()
    }
}
