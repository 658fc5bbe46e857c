/*
 * Base activity that shows a ViewPager of fragments under a QMUITabSegment tab strip, with
 * subclasses supplying the page count, each tab's look and each page's fragment. onViewCreated
 * links the inner adapter and the tab segment to the pager, then calls notifyDataSetChanged to
 * build every tab and refresh both views. The adapter asks the subclass for its count and
 * fragments, so numberOfPagers must agree with what tabAtIndex and pagerAtIndex can handle.
 */
package com.open.qskit.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.open.qskit.R
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.arch.QMUIFragmentPagerAdapter
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

/**
 * 顶部有tab切换的界面
 */
abstract class QSTabActivity : QSBaseActivity(), QMUITabSegment.OnTabSelectedListener {

    /**
     * Looked up on first use without locking, so read only on the main thread after the layout
     * from onCreateView is attached; the !! throws if the id is missing.
     */
    private val qs_main_pager: ViewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.qs_main_pager)!! }
    private val qs_main_tab: QMUITabSegment by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.qs_main_tab)!! }

    override fun canDragBack(context: Context, dragDirection: Int, moveEdge: Int): Boolean {
        return false
    }

    override fun onCreateView(): View {
        return LayoutInflater.from(this).inflate(R.layout.qs_activity_tab, null)
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        val pagerAdapter = QSTabAdapter(supportFragmentManager)
        qs_main_pager.adapter = pagerAdapter
        qs_main_pager.pageMargin = 10

        // Passing false keeps the segment from taking adapter titles, because tabs are built by
        // notifyDataSetChanged instead.
        qs_main_tab.setupWithViewPager(qs_main_pager, false)
        qs_main_tab.setBorderColor(ColorUtils.setAlphaComponent(Color.BLACK, 0.2F))
        qs_main_tab.addOnTabSelectedListener(this)

        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {

        // Clearing first lets repeated calls rebuild the tabs rather than append duplicates.
        qs_main_tab.reset()

        val number = numberOfPagers()
        for (index in 0 until number) {
            var builder = qs_main_tab.tabBuilder()
            builder = this.tabAtIndex(index, builder)
            qs_main_tab.addTab(builder.build(this))
        }
        qs_main_tab.notifyDataChanged()
        qs_main_pager.adapter!!.notifyDataSetChanged()
    }

    abstract fun numberOfPagers(): Int

    abstract fun tabAtIndex(index: Int, builder: QMUITabBuilder): QMUITabBuilder

    abstract fun pagerAtIndex(index: Int): QSBaseFragment

    override fun onTabSelected(index: Int) {
    }

    override fun onTabUnselected(index: Int) {
    }

    override fun onTabReselected(index: Int) {
    }

    override fun onDoubleTap(index: Int) {
    }

    inner class QSTabAdapter(fm: FragmentManager) : QMUIFragmentPagerAdapter(fm) {

        override fun createFragment(position: Int): QMUIFragment {
            // Throws ClassCastException if the subclass returns a fragment that is not a
            // QMUIFragment.
            return pagerAtIndex(position) as QMUIFragment
        }

        override fun getCount(): Int {
            return numberOfPagers()
        }
    }
}
