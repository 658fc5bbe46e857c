/*
 * Builds the main pager's pages once, at construction, from three feature flags, and hands them to
 * ViewPager2 by position. The order is fixed: the optional web workbench, schedule and AI pages
 * come first, and messages and mine always come last. getFragment prefers the instance the
 * fragment manager already holds over the list entry, and returns it only while it is added.
 */
package com.valneno.consultant.main.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.blankj.utilcode.util.ConvertUtils
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.main.home.JDMainHomeFragment
import com.valneno.consultant.main.mine.JDMainMineFragment
import com.valneno.consultant.main.msg.JDMainMsgFragment
import com.valneno.module.ai.tank.JDAiTankFragment
import com.open.qskit.QSAppUtil

class JDMainAdapter(
    val hasWorkbench: Boolean,
    val hasSchedule: Boolean,
    val hasAi: Boolean,
    val fragmentActivity: FragmentActivity,
    private val statusBarHeight: Int = ConvertUtils.px2dp(QSAppUtil.getStatusBarHeight().toFloat())
        .toInt(),
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Index equals pager position; the list is filled only in init and never changed afterwards.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Example: hasWorkbench=false, hasSchedule=true, hasAi=false gives [home, msg, mine] and a
     * count of 3; all three flags true gives 5 pages.
     */
    init {
        if (hasWorkbench) {
            val url = JDEnvConfig.getPartnerUrl("/workbench?safe_top=$statusBarHeight")
            fragments.add(JDMainWebFragment.newInstance(url))
        }

        if (hasSchedule) {
            fragments.add(JDMainHomeFragment())
        }

        if (hasAi) {
            fragments.add(JDAiTankFragment())
        }

        fragments.add(JDMainMsgFragment())
        fragments.add(JDMainMineFragment())
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the pre-built instance rather than a new one, so a position always maps to the
        // same object.
        return fragments[position]
    }

    private fun findCache(position: Int): Fragment? {
        // FragmentStateAdapter tags its fragments "f" plus the item id, and the item id defaults
        // to the position.
        val tag = "f$position"
        return fragmentActivity.supportFragmentManager.findFragmentByTag(tag)
    }

    fun getFragment(position: Int): Fragment? {
        // Yields null when the position is out of range or the found fragment is not added yet.
        return (findCache(position) ?: fragments.getOrNull(position))
            .takeIf {
                it?.isAdded == true
            }
    }
}
