/*
 * Shows a swipeable pager of images in one of two modes, chosen by the host QSImageActivity's
 * action. In SELECT mode it shows a top bar with back and complete buttons, a page-counter title
 * and a toggle. The toggle adds the current image to the activity's images list, up to the
 * ActionSelect max, or removes it. In any other mode it shows one dot per image and starts full
 * screen. The pager's page-change listener writes selectedIndex, whose setter repaints the title,
 * toggle or dots, so the view must exist before that property is set.
 */
package com.open.qskit.image.browser

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.open.qskit.R
import com.open.qskit.extension.cancelFullScreen
import com.open.qskit.extension.setFullScreen
import com.open.qskit.image.QSImageActivity
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage
import com.open.qskit.ui.QSBaseFragment
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class QSImageBrowserFragment : QSBaseFragment() {

    /**
     * Filled from the arguments in onViewCreated; pager positions and selectedIndex index into
     * this list.
     */
    private val sourceImages by lazy { arrayListOf<QSImage>() }
    /**
     * The setter runs before `field` is assigned, so `field` still holds the old index and can be
     * used to clear the old dot. It calls requireView, so setting it before the view exists
     * throws.
     */
    private var selectedIndex: Int = 0
        set(value) {
            if (imageActivity().action == QSImageManager.Action.SELECT) {
                this@QSImageBrowserFragment.requireView()
                    .findViewById<QMUITopBarLayout>(R.id.qs_image_browser_header)
                    ?.setTitle(StringUtils.getString(R.string.qs_image_browser_title, value + 1, sourceImages.size))
                // sourceImages[value] throws if the index passed in the arguments is outside the
                // list.
                this@QSImageBrowserFragment.requireView()
                    .findViewById<AppCompatTextView>(R.id.qs_image_browser_select)
                    ?.isSelected = imageActivity().images.contains(sourceImages[value])
            } else {
                this@QSImageBrowserFragment.requireView()
                    .findViewById<LinearLayout>(R.id.qs_image_browser_dot_layout)
                    ?.let { layout ->
                        if (layout.childCount > field && layout.childCount > value) {
                            layout[field].isSelected = false
                            layout[value].isSelected = true
                        }
                    }
            }
            field = value
        }
    /**
     * The fade of the header and footer starts before the new value is stored.
     */
    private var fullScreen: Boolean = false
        set(value) {
            if (value) {
                setFullScreen()
            } else {
                cancelFullScreen()
            }
            field = value
        }

    override fun onCreateViewId() = R.layout.qs_fragment_image_browser

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        arguments?.let {
            it.getParcelableArrayList<QSImage>(KEY_IMAGES)?.apply { sourceImages.addAll(this) }
            // This already goes through the setter, with `field` still 0; sourceImages is filled
            // first, so the title count is correct.
            selectedIndex = it.getInt(KEY_INDEX)
        }

        if (imageActivity().action == QSImageManager.Action.SELECT) {
            requireView().findViewById<QMUITopBarLayout>(R.id.qs_image_browser_header)!!
                .addLeftBackImageButton()
                .setOnClickListener { imageActivity().onBackPressed() }

            // Assigned before changeCompleteButton so the first label already shows the selected
            // count.
            completeButton = requireView()
                .findViewById<QMUITopBarLayout>(R.id.qs_image_browser_header)!!
                .addRightTextButton(R.string.qs_complete, -1)?.apply {
                    setTextColor(ContextCompat.getColorStateList(context, R.color.qs_image_text))
                    setOnClickListener { imageActivity().onResult() }
                }
            changeCompleteButton()

            requireView().findViewById<AppCompatTextView>(R.id.qs_image_browser_select)!!
                .setOnClickListener {
                    // Reads the pager's currentItem directly rather than selectedIndex.
                    val image = sourceImages[this.requireView().findViewById<QSViewPagerFixed>(R.id.qs_image_browser_pager)!!.currentItem]
                    if (imageActivity().images.contains(image)) {
                        imageActivity().images.remove(image)
                    } else {
                        // In SELECT mode the activity's data is assumed to be ActionSelect; any
                        // other type makes this cast throw.
                        val max = (imageActivity().data as QSImageManager.ActionSelect).max
                        // Example: with max 9 and 9 images already chosen, a toast is shown and
                        // the list is left unchanged. The toggle is then recomputed from the list,
                        // so it stays unselected.
                        if (imageActivity().images.size >= max) {
                            ToastUtils.showShort(StringUtils.getString(R.string.qs_image_select_limit, max))
                        } else {
                            imageActivity().images.add(image)
                        }
                    }
                    it.isSelected = imageActivity().images.contains(image)

                    changeCompleteButton()
                }

            requireView().findViewById<LinearLayout>(R.id.qs_image_browser_dot_layout)!!.visibility = View.GONE

            // Select mode starts with the bars shown, fading them in.
            fullScreen = false
        } else {
            if (sourceImages.size > 1) {
                requireView().findViewById<LinearLayout>(R.id.qs_image_browser_dot_layout)!!.visibility = View.VISIBLE
                // Each dot is 6dp square with 4dp on each side, so every dot takes 14dp of the
                // row.
                val margin = ConvertUtils.dp2px(4F)
                val size = ConvertUtils.dp2px(6F)
                repeat(sourceImages.size) {
                    View(requireContext()).apply {
                        setBackgroundResource(R.drawable.qs_image_dot)
                        this.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                            marginStart = margin
                            marginEnd = margin
                        }
                    }.also {
                        requireView().findViewById<LinearLayout>(R.id.qs_image_browser_dot_layout)!!
                            .addView(it)
                    }
                }
            }

            // Browse mode starts full screen, with the header and footer faded out.
            fullScreen = true
        }

        requireView().findViewById<QSViewPagerFixed>(R.id.qs_image_browser_pager)!!
            .apply {
                adapter = QSImageBrowserAdapter()
            }.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectedIndex = position
                }
            })
        // The listener is attached first, so a page change caused by this assignment reaches
        // selectedIndex.
        this.requireView().findViewById<QSViewPagerFixed>(R.id.qs_image_browser_pager)!!
            .currentItem = selectedIndex
        // Runs the setter once more so the title, toggle or dot match the starting page even when
        // no page change is reported. That happens when the index equals the pager's current item,
        // for example 0.
        selectedIndex = selectedIndex
    }

    /**
     * Public entry point for a tap on an image: it toggles the bars in select mode and returns the
     * result otherwise.
     */
    fun onItemClick() {
        if (imageActivity().action == QSImageManager.Action.SELECT) {
            fullScreen = !fullScreen
        } else {
            imageActivity().onResult()
        }
    }

    private var completeButton: Button? = null
    /**
     * Throws unless the fragment is attached to a QSImageActivity.
     */
    private fun imageActivity() = (activity as QSImageActivity)
    /**
     * Example: 2 of 9 chosen sets the label from the 2 and 9 values and enables the button; 0
     * chosen disables it.
     */
    private fun changeCompleteButton() {
        val current = imageActivity().images.size
        val max = (imageActivity().data as QSImageManager.ActionSelect).max
        completeButton?.isEnabled = current > 0
        completeButton?.text = StringUtils.getString(R.string.qs_image_select_complete, current, max)
    }

    /**
     * Does nothing when detached; otherwise it applies the activity's full-screen extension and
     * fades both bars out over 300 ms.
     */
    private fun setFullScreen() {
        activity?.apply {
            this.setFullScreen()
            QMUIViewHelper.fadeOut(
                this@QSImageBrowserFragment.requireView()
                    .findViewById<QMUITopBarLayout>(R.id.qs_image_browser_header)!!, 300, null, true
            )
            QMUIViewHelper.fadeOut(
                this@QSImageBrowserFragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.qs_image_browser_footer)!!, 300, null, true
            )
        }
    }

    /**
     * Mirror of setFullScreen: it leaves full screen and fades both bars back in over 300 ms.
     */
    private fun cancelFullScreen() {
        activity?.apply {
            this.cancelFullScreen()
            QMUIViewHelper.fadeIn(
                this@QSImageBrowserFragment.requireView()
                    .findViewById<QMUITopBarLayout>(R.id.qs_image_browser_header)!!, 300, null, true
            )
            QMUIViewHelper.fadeIn(
                this@QSImageBrowserFragment.requireView()
                    .findViewById<ConstraintLayout>(R.id.qs_image_browser_footer)!!, 300, null, true
            )
        }
    }

    /**
     * Uses the child fragment manager so page fragments belong to this fragment; with this
     * behavior only the visible page is resumed.
     */
    inner class QSImageBrowserAdapter : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = sourceImages.size
        /**
         * The flag tells each preview page whether the browser is in select mode.
         */
        override fun getItem(position: Int) = QSImagePreviewFragment.newInstance(
            sourceImages[position],
            imageActivity().action == QSImageManager.Action.SELECT
        )
    }

    companion object {
        private const val KEY_IMAGES = "key_image_browser_images"
        private const val KEY_INDEX = "key_image_browser_index"
        private const val KEY_SELECT_MAX = "key_image_browser_select_max"

        /**
         * The list is copied into an ArrayList because the Bundle only stores parcelable
         * ArrayLists; the index defaults to the first image.
         */
        fun newInstance(images: List<QSImage>, index: Int = 0, selectMax: Int = 1): QSImageBrowserFragment {
            val fragment = QSImageBrowserFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(KEY_IMAGES, ArrayList(images))
                putInt(KEY_INDEX, index)
                putInt(KEY_SELECT_MAX, selectMax)
            }
            return fragment
        }
    }

}
