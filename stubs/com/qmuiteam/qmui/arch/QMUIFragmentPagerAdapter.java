/* Stand-in for QMUI arch's QMUIFragmentPagerAdapter (com.qmuiteam:arch is not served here): a ViewPager
 * adapter over QMUIFragments made by createFragment(position); built on androidx FragmentPagerAdapter,
 * so each page's fragment is created once and only the current page is resumed. */
package com.qmuiteam.qmui.arch;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class QMUIFragmentPagerAdapter extends FragmentPagerAdapter {

    public QMUIFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Creates the fragment for the page at position. */
    protected abstract QMUIFragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
