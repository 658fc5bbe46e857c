/*
 * Supplies the browser pager with one fragment per QSImage, choosing a video or still preview by
 * isVideo and passing the edit flag through, with only the visible page's fragment resumed.
 */
package com.open.qskit.image.browser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.open.qskit.image.model.QSImage

class QSImageBrowserPagerAdapter(
    fragmentManager: FragmentManager, private val images: List<QSImage>,
    private val edit: Boolean
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return images.size;
    }

    override fun getItem(position: Int): Fragment {
        // Indexes directly; the pager asks only for positions below getCount.
        val mediaScanInfo = images[position]
        return if (mediaScanInfo.isVideo) {
            QSImagePreviewVideoFragment.newInstance(
                mediaScanInfo,
                edit
            )
        } else {
            QSImagePreviewFragment.newInstance(mediaScanInfo, edit)
        }
    }
}
