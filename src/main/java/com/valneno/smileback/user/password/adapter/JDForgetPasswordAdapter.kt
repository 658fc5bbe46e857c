/*
 * Supplies a ViewPager2 with exactly two forget-password pages: position 0 is built in phone mode
 * and position 1 in email mode. Both pages get the same account, area code, open type and campaign
 * values. Each page is cached by position, so createFragment and getItem hand back the same
 * instance once it has been built.
 */
package com.valneno.smileback.user.password.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valneno.smileback.user.password.fragment.JDForgetPasswordFragment

class JDForgetPasswordAdapter(
    fragmentActivity: FragmentActivity,
    private val mAccount: String?,
    private val code: String?,
    private val openType: String?,
    private val utm_source: String? = null,
    private val utm_medium: String? = null,
    private val utm_campaign: String? = null,
    private val utm_content: String? = null,
    private val utm_term: String? = null,
    private val jdxl_utm_source: String? = null,
    private val jdxl_utm_medium: String?,
    private val jdxl_utm_campaign: String? = null,
    private val jdxl_utm_content: String? = null,
    private val jdxl_utm_term: String? = null
) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Cache of built pages, keyed by position. getItem reads only this cache, so it returns null
     * for a page that createFragment has not built yet.
     */
    private val mFragments: SparseArray<JDForgetPasswordFragment> = SparseArray(2)

    override fun createFragment(position: Int): Fragment {
        var fragment = mFragments[position]
        if (fragment == null) {
            // The phone flag is derived from the position, so page 0 shows a phone field and page
            // 1 shows an email field.
            fragment = JDForgetPasswordFragment.newInstance(
                position == 0,
                mAccount,
                code,
                openType,
                utm_source,
                utm_medium,
                utm_campaign,
                utm_content,
                utm_term,
                jdxl_utm_source,
                jdxl_utm_medium,
                jdxl_utm_campaign,
                jdxl_utm_content,
                jdxl_utm_term
            )
            mFragments.put(position, fragment)
        }
        // This is non-null at this point: the page was either found in the cache or has just been
        // created and stored.
        return fragment!!
    }

    fun getItem(i: Int): JDForgetPasswordFragment? {
        return mFragments[i]
    }

    override fun getItemCount(): Int {
        // This count must stay at two to match the phone/email split that createFragment makes
        // with position == 0.
        return 2
    }
}
