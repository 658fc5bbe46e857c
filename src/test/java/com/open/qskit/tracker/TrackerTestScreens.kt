/*
 * Test screens for the tracker. DetailActivity returns its own fixed page id, name, item type and
 * URL through QSScreenAutoTrackerDefault2. PlainActivity implements no tracker interface.
 * TabsActivity implements QSScreenAutoTrackerByChildFragment and attaches a TabFragment, which
 * carries its own fixed page values.
 */
package com.open.qskit.tracker

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.open.qskit.tracker.base.QSScreenAutoTrackerByChildFragment
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2

/** A screen that tracks itself. */
class DetailActivity : FragmentActivity(), QSScreenAutoTrackerDefault2 {
    override fun getTrackPageId() = "course_detail"
    override fun getTrackPageName() = "课程详情"
    override fun getTrackPageItemType() = "course"
    /**
     * Unlike TabFragment's plain path, this URL carries a utm_source query parameter.
     */
    override fun getTrackPageUrl() = "/courses/7?utm_source=app"
}

/** A screen with no tracking. */
class PlainActivity : FragmentActivity()

/** A screen whose pages are its fragments. */
class TabsActivity : FragmentActivity(), QSScreenAutoTrackerByChildFragment {
    val tab = TabFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitNow attaches the fragment synchronously, so it is already added when onCreate
        // returns. A plain commit would wait for the main looper.
        supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
    }
}

class TabFragment : Fragment(), QSScreenAutoTrackerDefault2 {
    override fun getTrackPageId() = "main_msg"
    override fun getTrackPageName() = "消息"
    override fun getTrackPageItemType() = "msg"
    override fun getTrackPageUrl() = "/messages"
}
