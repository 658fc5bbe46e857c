/*
 * Supplies the two history tabs for one conversation. Position 0 is the full message list, and any
 * other position is the image grid.
 */
package com.valneno.module.msg.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class JDMsgHistoryPagerAdapter(fragmentActivity: FragmentActivity, private val conversationId: String?) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            return JDMsgHistoryAllFragment.newInstance(conversationId)
        }
        return JDMsgHistoryImageFragment.newInstance(conversationId)
    }

    /**
     * Fixed at two, matching the two branches of createFragment.
     */
    override fun getItemCount(): Int = 2
}
