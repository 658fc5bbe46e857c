/*
 * Home tab showing a pager of web pages with a matching tab strip in the top bar. The second page
 * depends on the current user having the "expert_time" permission. It is checked on view creation
 * and again on every user update, and the adapter and tab bar are rebuilt together only when the
 * result changes. setSelectedIndex and refreshPage let the hosting screen switch pages or reload
 * the current one, and both do nothing before the adapter exists.
 */
package com.valneno.consultant.main.home

import android.graphics.Typeface
import android.view.Gravity
import android.view.View

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainFragmentHomeBinding
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.ui.QSBaseFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2

class JDMainHomeFragment : QSBaseFragment() {

    private val binding by lazyCreateBinding(JdMainFragmentHomeBinding::class.java)
    private var adapter: JDMainHomeAdapter? = null
    private var selectTab = -1
    /**
     * Mirrors the adapter's page count: true means two pages and two tabs, false means one of
     * each.
     */
    private var haveAppointmentPage = true

    override var backHidden: Boolean = true

    // The stored value is kept here, while reads go to the base class.
    override var title: String? = ""
        get() = super.title

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // A missing user or a null permissions list both count as no appointment page.
        haveAppointmentPage = JDUserHelper.get.user()?.let {
            val permissions = it.permissions
            permissions != null && permissions.contains("expert_time")
        } ?: false

        title = StringUtils.getString(R.string.jd_main_schedule)
        initAdapter()
        initBar()

        JDUserHelper.liveUserUpdate(this) {
            // Ignores user updates that arrive before the first adapter is set.
            if (adapter == null) {
                return@liveUserUpdate
            }
            val expertTime = JDUserHelper.get.user()?.let {
                val permissions = it.permissions
                permissions != null && permissions.contains("expert_time")
            } ?: false

            // Rebuilding only on change avoids recreating the pager and tabs, and losing the
            // current page, on unrelated user updates.
            if (haveAppointmentPage != expertTime) {
                haveAppointmentPage = expertTime
                initAdapter()
                initBar()
            }
        }
    }

    private fun initAdapter() {
        adapter = JDMainHomeAdapter(this, haveAppointmentPage)
        binding.jdMainHomePagerView.adapter = adapter
        // Swiping is disabled, so pages change only through the tab strip or setSelectedIndex.
        binding.jdMainHomePagerView.isUserInputEnabled = false
        // Keeps one neighbouring page alive, so with two pages both web views stay loaded.
        binding.jdMainHomePagerView.offscreenPageLimit = 1
    }

    private fun initBar() {
        // Without an attached context no tab bar is built, and the top bar keeps its previous
        // centre view.
        val context = context ?: return
        val segment = QMUITabSegment2(context)
        val textSize = QMUIDisplayHelper.sp2px(context, 16)
        val builder = segment.tabBuilder()
            .setNormalColorAttr(R.attr.qs_skin_text_text)
            .setSelectedColorAttr(R.attr.qs_skin_text_title)
            .setTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
            .setTextSize(textSize, textSize)
            .setGravity(Gravity.CENTER)
            .skinChangeWithTintColor(false)
        segment.addTab(builder.setText(getString(R.string.jd_main_schedule)).build(context))
        // Tabs are added in the adapter's page order, so tab 0 is the schedule page and tab 1 the
        // appointment page.
        if (haveAppointmentPage) {
            segment.addTab(builder.setText(getString(R.string.jd_main_appointment)).build(context))
        }
        segment.setItemSpaceInScrollMode(SizeUtils.dp2px(24f))
        segment.setMode(0)
        segment.setIndicator(
            QMUITabIndicator(
                SizeUtils.dp2px(2f), false,
                true
            )
        )
        // Links the tabs to the pager so selecting a tab changes the page; this must follow the
        // adapter setup in initAdapter.
        segment.setupWithViewPager(binding.jdMainHomePagerView)
        topBar?.setCenterView(segment)
    }

    fun setSelectedIndex(homeTabIndex: Int) {
        if (adapter == null) {
            return
        }

        if (isAdded) {
            // A negative index leaves the current page unchanged.
            if (homeTabIndex >= 0) {
                selectTab = -1
                binding.jdMainHomePagerView.setCurrentItem(homeTabIndex, false)
            }
        } else {
            // When not added, the requested index is only stored in selectTab and the pager is not
            // touched.
            selectTab = homeTabIndex
        }
    }

    fun refreshPage() {
        if (!isAdded) {
            return
        }

        // Reloads only the page currently shown; other pages keep their content.
        adapter?.refreshIndexPage(binding.jdMainHomePagerView.currentItem)
    }
}
