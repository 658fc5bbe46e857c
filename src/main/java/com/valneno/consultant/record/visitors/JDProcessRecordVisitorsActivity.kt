/*
 * Hosts a three-page pager of visitor-record lists, one fragment per status key, and links it to a
 * styled tab strip. onViewCreated wires the search icon to a route, builds the pager and tabs,
 * then asks the view model for today's completed items. A sheet dialog opens only when that list
 * is non-empty. Tabs and pages are paired by position, so the title list must follow the same
 * order as the fragment list.
 */
package com.valneno.consultant.record.visitors

import android.graphics.Typeface
import android.view.View
import com.valneno.consultant.databinding.JdProcessRecordVisitorsActivityBinding
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.router.QSRouters

class JDProcessRecordVisitorsActivity : JDBaseActivity() {
    private val binding by lazyCreateBinding(JdProcessRecordVisitorsActivityBinding::class.java, this)
    private val vm = JDProcessRecordVisitorsVM()

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        initView()
        setupViewPager()
        loadTodayCompleted()
    }

    override fun isNeedElevation(): Boolean {
        return false
    }

    private fun initView() {
        binding.ivSearch.setOnClickListener {
            QSRouters.build(this).navigation("/visit_record/visit-list/search")
        }
    }

    private fun setupViewPager() {
        val fragments = listOf(
            JDProcessRecordVisitorsFragment.newInstance("reserved"),
            JDProcessRecordVisitorsFragment.newInstance("fourWeeks"),
            JDProcessRecordVisitorsFragment.newInstance("ended")
        )
        val pagerAdapter = JDProcessRecordVisitorsPagerAdapter(this, fragments)
        binding.viewPager.adapter = pagerAdapter
        // Titles follow the fragment order above, so reordering one list without the other puts
        // the wrong label on a page.
        val titles = listOf("进行中","四周未续约","已结束")

        binding.tabLayout.updateParentTabBuilder {
            setTextSize(14)
            setIndicatorColor(0xFF191919, 0xFFF5B9BE)
            setTypeface(Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
            setTextColor(
                0xFF808080,
                0xFF171D33,
                0xFF999999,
                0xFFFFFFFF
            )
        }
        // One tab is added per title. The posted setCurrentItem runs after the tab strip has laid
        // out, and reselects the pager's current page without animation so the highlighted tab
        // matches the visible page.
        binding.tabLayout.notifyTabChanged {
            val tabLayout = this
            titles.forEachIndexed { _, title ->
                val builder = tabLayout.tabBuilder()
                builder.setText(title)
                tabLayout.addTab(builder.build())
            }
            binding.tabLayout.post {
                tabLayout.setCurrentItem(binding.viewPager.currentItem,false)
            }
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)

    }

    private fun loadTodayCompleted() {
        vm.loadTodayCompleted().observe(this) {
            onSuccess {
                val items = it.todayCompleted
                // A null or empty todayCompleted list ends the callback without a dialog.
                // Otherwise the dialog receives the whole result, not just the list.
                if (items.isNullOrEmpty()) return@onSuccess
                JDTodayCompletedSheetDialog(this@JDProcessRecordVisitorsActivity, it).show()
            }
        }
    }

}
