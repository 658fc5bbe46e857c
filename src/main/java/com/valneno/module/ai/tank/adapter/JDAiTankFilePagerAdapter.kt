/*
 * Feeds a two-page pager: page 0 shows files still uploading, and every other position shows
 * uploaded files. The channel is passed only to the uploaded page.
 */
package com.valneno.module.ai.tank.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valneno.module.ai.tank.JDAiTankUploadedFragment
import com.valneno.module.ai.tank.JDAiTankUploadingFragment

class JDAiTankFilePagerAdapter(
    fragmentActivity: FragmentActivity,
    private val channel: String?,
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            JDAiTankUploadingFragment.newInstance()
        } else {
            JDAiTankUploadedFragment.newInstance(channel)
        }
    }

}
