/*
 * Supplies the two pages of a ViewPager2 password login screen, with position 0 as the phone form
 * and position 1 as the email form. getItem creates each page at most once and caches it, so the
 * adapter and outside callers share the same fragment instance.
 */
package com.valneno.smileback.user.loginbypwd.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valneno.smileback.user.loginbypwd.fragment.JDLoginByPasswordFragment

class JDLoginByPasswordAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    private val fragments = SparseArray<JDLoginByPasswordFragment>(2)

    private val fragmentManager = fragmentActivity.supportFragmentManager

    fun getItem(position: Int): JDLoginByPasswordFragment {
        // Checks the cache first, then the fragment manager under the "f"+position tag that
        // FragmentStateAdapter uses when item id equals position, and only then builds a new page.
        // After recreation, for example, position 1 reuses the restored "f1" fragment instead of
        // creating a second email page.
        return fragments.get(position) ?: run {
            ((fragmentManager.findFragmentByTag("f$position") as? JDLoginByPasswordFragment)
                ?: JDLoginByPasswordFragment.newInstance(position == 0)).also {
                fragments.put(position, it)
            }
        }
    }

    override fun createFragment(position: Int): Fragment {
        return getItem(position)
    }

    override fun getItemCount(): Int {
        return 2
    }
}
