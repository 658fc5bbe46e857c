/*
 * Supplies the home pager with web pages. Page 0 is the schedule page, and page 1 is the record
 * page, which exists only when haveAppointmentPage is true. refreshIndexPage finds the live
 * fragment that ViewPager2 created and asks it to reload.
 */
package com.valneno.consultant.main.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.main.main.JDMainWebFragment

class JDMainHomeAdapter(
    fragment: Fragment,
    private val haveAppointmentPage: Boolean
) : FragmentStateAdapter(fragment) {

    /**
     * FragmentStateAdapter built from a Fragment keeps its pages in that fragment's
     * childFragmentManager, so lookups must use the same manager.
     */
    private val fragmentManager: FragmentManager = fragment.childFragmentManager

    override fun getItemCount(): Int {
        return if (haveAppointmentPage) 2 else 1
    }

    override fun createFragment(position: Int): Fragment {
        val indexUrl = if (position == 0) {
            JDEnvConfig.getPartnerUrl("/reservation/schedule")
        } else {
            JDEnvConfig.getPartnerUrl("/counseling/record")
        }
        // Each page gets a new JDMainWebFragment for its partner URL, with false as the second
        // argument.
        return JDMainWebFragment.newInstance(indexUrl, false)
    }

    fun refreshIndexPage(position: Int) {
        if (position in 0 until itemCount) {
            // ViewPager2 tags each page fragment "f" plus its item id; with default ids, position
            // 1 is found as "f1".
            val fragment = fragmentManager.findFragmentByTag("f" + getItemId(position))
            // Only a fragment that is attached and has a view is refreshed; pages not yet created
            // are skipped.
            if (fragment is JDMainWebFragment && fragment.isAdded && fragment.view != null) {
                fragment.refreshPage()
            }
        }
    }
}
