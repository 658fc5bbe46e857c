/*
 * Pages a fixed list of fragments in a ViewPager2. The page count is the list size, and each
 * position returns the fragment stored at that index in the list.
 */
package com.valneno.consultant.record.visitors

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 来访者列表的分页，页序即 fragments 的顺序
 */
class JDProcessRecordVisitorsPagerAdapter(
    activity: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
