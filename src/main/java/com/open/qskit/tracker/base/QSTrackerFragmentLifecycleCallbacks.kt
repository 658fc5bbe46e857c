/*
 * Forwards each resumed or paused fragment of the FragmentManager this is registered on to
 * QSTrackerPageHelper, passing the fragment itself; no other lifecycle step is handled.
 */
package com.open.qskit.tracker.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Fragment 页面埋点，由 [QSTrackerActivityLifecycleCallbacks] 注册到 [QSScreenAutoTrackerByChildFragment] 的 Activity 上
 */
class QSTrackerFragmentLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        QSTrackerPageHelper.onResume(f)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        QSTrackerPageHelper.onPause(f)
    }

}
