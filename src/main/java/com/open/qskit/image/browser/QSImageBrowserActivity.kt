/*
 * Shows a swipeable pager of images and videos in one of two modes, both started from the
 * companion. In read-only browse mode it pages over the passed list. In edit mode it pages over
 * the shared list held by QSImageListActivity, and the user can toggle a selection up to a maximum
 * and hand it back. onViewCreated reads the intent extras, wires up the controls for the chosen
 * mode, then attaches a QSImageBrowserPagerAdapter; each page change goes through the
 * selectedIndex setter, which refreshes the counter text. In edit mode, back or the complete
 * button returns the selection to the listener given to startEdit.
 */
package com.open.qskit.image.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.StringUtils
import com.open.qskit.QSAppUtil
import com.open.qskit.R
import com.open.qskit.databinding.QsImageActivityBrowserBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.showToast
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.list.QSImageListActivity
import com.open.qskit.image.model.QSImage
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.ui.QSBaseActivity
import com.qmuiteam.qmui.util.QMUIViewHelper

class QSImageBrowserActivity : QSBaseActivity() {
    private val binding: QsImageActivityBrowserBinding by lazyCreateBinding()

    /**
     * The setter refreshes the UI before it stores the value, and it reads edit, allImages and
     * selectImages, so those must be set first. In edit mode the title counts against allImages
     * (value 2 of 10 images shows 3 of 10); otherwise the index text counts against selectImages.
     */
    private var selectedIndex: Int = 0
        set(value) {
            if (edit) {
                binding.qsImageBrowserHeader.setTitle(
                    StringUtils.getString(
                        R.string.qs_image_browser_title,
                        value + 1,
                        allImages.size
                    )
                )

                // getOrNull makes an out-of-range index, as with an empty list, show as unselected
                // instead of throwing.
                binding.qsImageBrowserSelect.isSelected =
                    allImages.getOrNull(value)?.let { selectImages.contains(it) } == true
            } else {
                binding.qsImageIndexTextView.text = StringUtils.getString(
                    R.string.qs_image_browser_title,
                    value + 1,
                    selectImages.size
                )
            }

            field = value
        }

    private var edit = false


    /**
     * The setter calls changeFullScreen on every assignment, even when the value is unchanged, so
     * the first assignment in onViewCreated applies the initial state.
     */
    private var fullScreen = false
        set(value) {
            changeFullScreen(value)
            field = value
        }

    private lateinit var source: QSImageManager.Source

    /**
     * The selection limit; it stays 1 when KEY_MAX is absent, as in browse mode.
     */
    private var max = 1

    private lateinit var allImages: List<QSImage>

    private lateinit var selectImages: ArrayList<QSImage>

    /**
     * Created only in edit mode, so every use goes through a safe call.
     */
    private var completeButton: Button? = null

    override fun getSkinConfigCls(): Class<out QSBaseSkinConfig> = QSCommonSkinConfig::class.java

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        edit = intent.getBooleanExtra(KEY_EDIT, false)
        // A missing extra yields an empty, mutable selection.
        selectImages = intent.getParcelableArrayListExtra(KEY_SELECT_IMAGES) ?: arrayListOf()
        // If the shared reference is null or already cleared, edit mode has no pages.
        allImages = QSImageListActivity.allImageListRef?.get() ?: emptyList()
        // Must come after edit, selectImages and allImages are assigned, because the setter reads
        // all three.
        selectedIndex = intent.getIntExtra(KEY_INDEX, 0)
        // A missing source falls back to ALL, which picks the combined limit message.
        source = intent.getSerializableExtra(KEY_SOURCE) as QSImageManager.Source? ?: QSImageManager.Source.ALL
        max = intent.getIntExtra(KEY_MAX, max)

        if (edit) {
            binding.qsImageBrowserHeader.addLeftBackImageButton().setOnClickListener {
                onBackPressed()
            }

            completeButton =
                binding.qsImageBrowserHeader.addRightTextButton(R.string.qs_complete, -1)
                    ?.also {
                        it.setTextColor(
                            ContextCompat.getColorStateList(
                                it.context,
                                R.color.qs_image_text
                            )
                        )
                        it.setOnClickListener {
                            onResult(true)
                        }
                    }

            changeCompleteButton()
            binding.qsImageBrowserSelect.setOnClickListener {
                // Uses the pager's current item, not selectedIndex, to find the image being
                // toggled; with no image there it does nothing.
                val mediaSingleInfo = allImages.getOrNull(binding.qsImageBrowserPager.currentItem)
                    ?: return@setOnClickListener

                if (selectImages.contains(mediaSingleInfo)) {
                    selectImages.remove(mediaSingleInfo)
                } else {
                    // Adding is refused once the limit is reached. With max 9 and 9 selected, the
                    // toast is formatted with 9 and the selection is left unchanged.
                    if (selectImages.size >= max) {
                        it.context.showToast(
                            when (source) {
                                QSImageManager.Source.IMAGE -> R.string.qs_image_select_limit_image
                                QSImageManager.Source.VIDEO -> R.string.qs_image_select_limit_video
                                QSImageManager.Source.ALL -> R.string.qs_image_select_limit_image_and_video
                            },
                            max
                        )
                    } else {
                        selectImages.add(mediaSingleInfo)
                    }
                }

                // Re-read from the list so that a refused add leaves the control unselected.
                it.isSelected = selectImages.contains(mediaSingleInfo)


                changeCompleteButton()
            }
            fullScreen = false
        } else {
            // The index overlay appears only for more than one image, padded by the status bar
            // height so it sits below it.
            if (selectImages.size > 1) {
                binding.qsImageIndexTextLayout.visibility = View.VISIBLE

                val statusBarHeight = QSAppUtil.getStatusBarHeight()
                binding.qsImageIndexTextLayout.setPadding(0, statusBarHeight, 0, 0)
            }

            fullScreen = true
        }

        // Edit mode pages over every image; browse mode pages only over the passed selection.
        val adapter = if (edit)
            QSImageBrowserPagerAdapter(supportFragmentManager, allImages, true)
        else
            QSImageBrowserPagerAdapter(supportFragmentManager, selectImages, false)

        binding.qsImageBrowserPager.adapter = adapter
        binding.qsImageBrowserPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // listener lives in the companion, so whoever set it is told of every page change,
                // whichever activity instance is showing.
                selectedIndex = position
                listener?.invoke(selectedIndex)
            }
        })
        // The title for the starting index was already drawn by the assignment in the
        // intent-reading block; this only moves the pager.
        binding.qsImageBrowserPager.currentItem = selectedIndex
    }

    /**
     * In edit mode, back still returns RESULT_OK with complete false, so the caller gets the
     * current selection rather than a cancel.
     */
    override fun doOnBackPressed() {
        if (edit) {
            onResult(false)
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Always RESULT_OK; the complete flag alone tells the complete button (true) from back
     * (false).
     */
    private fun onResult(complete: Boolean) {
        val intent = Intent()
        intent.putExtra(EXTRA_RESULT_COMPLETE, complete)
        intent.putParcelableArrayListExtra(EXTRA_RESULT_IMAGES, selectImages)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * In edit mode it toggles the header and footer; in browse mode it closes the screen.
     */
    fun onImageItemClick() {
        if (edit) {
            fullScreen = !fullScreen
        } else {
            finish()
        }
    }

    /**
     * Disabled while nothing is selected; the label is formatted with count and limit, for example
     * 2 and 9.
     */
    private fun changeCompleteButton() {
        val selectSize = selectImages.size
        completeButton?.isEnabled = selectSize > 0
        completeButton?.text =
            StringUtils.getString(R.string.qs_image_select_complete, selectSize, max)
    }

    /**
     * Both bars fade over 300 ms while the system UI flags are switched.
     */
    private fun changeFullScreen(fullScreen: Boolean) {
        if (fullScreen) {
            setFullScreen()
            QMUIViewHelper.fadeOut(binding.qsImageBrowserHeader, 300, null, true)
            QMUIViewHelper.fadeOut(binding.qsImageBrowserFooter, 300, null, true)
        } else {
            cancelFullScreen()
            QMUIViewHelper.fadeIn(binding.qsImageBrowserHeader, 300, null, true)
            QMUIViewHelper.fadeIn(binding.qsImageBrowserFooter, 300, null, true)
        }
    }

    private fun setFullScreen() {
        window?.decorView?.let {
            var attr = it.systemUiVisibility
            // ORs the flags in, so other visibility bits already set are kept.
            attr = attr or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            it.systemUiVisibility = attr
        }
    }

    private fun cancelFullScreen() {
        window?.decorView?.let {
            var attr = it.systemUiVisibility
            // Masks out only these two flags, leaving every other bit as it was.
            attr = attr and (View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
            it.systemUiVisibility = attr
        }
    }

    override fun hasTopBar() = false

    companion object {

        private const val KEY_EDIT = "extra_edit"

        private const val KEY_SELECT_IMAGES = "extra_select_images"

        private const val KEY_INDEX = "extra_index"


        private const val KEY_SOURCE = "extra_source"

        private const val KEY_MAX = "extra_max"

        private const val EXTRA_RESULT_COMPLETE = "extra_result_complete"

        private const val EXTRA_RESULT_IMAGES = "extra_result_images"

        /**
         * Browse mode passes no source or max, so the defaults ALL and 1 apply.
         */
        internal fun startBrowser(context: Context, selectImages: List<QSImage>, index: Int = 0) {
            val intent = Intent(context, QSImageBrowserActivity::class.java)
            intent.putExtra(KEY_EDIT, false)
            intent.putParcelableArrayListExtra(KEY_SELECT_IMAGES, ArrayList(selectImages))
            intent.putExtra(KEY_INDEX, index)
            context.startActivity(intent)
        }

        internal fun startEdit(
            activity: QSBaseActivity, selectImages: List<QSImage>, index: Int = 0,
            source: QSImageManager.Source,
            selectMax: Int = 1,
            listener: (Boolean, ArrayList<QSImage>) -> Unit
        ) {
            val intent = Intent(activity, QSImageBrowserActivity::class.java)
            intent.putExtra(KEY_EDIT, true)
            intent.putParcelableArrayListExtra(KEY_SELECT_IMAGES, ArrayList(selectImages))
            intent.putExtra(KEY_INDEX, index)
            intent.putExtra(KEY_SOURCE, source)
            intent.putExtra(KEY_MAX, selectMax)

            // The listener runs only for RESULT_OK with an image list in the result; other results
            // are dropped.
            activity.activityResultHelper.startActivityForResult(activity, intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    val complete = data?.getBooleanExtra(EXTRA_RESULT_COMPLETE, false) ?: false
                    data?.getParcelableArrayListExtra<QSImage>(EXTRA_RESULT_IMAGES)?.let {
                        listener.invoke(complete, it)
                    }
                }
            }
        }

        /**
         * A static callback that keeps its value across activity instances until a caller resets
         * it.
         */
        var listener: ((Int) -> Unit)? = null

    }
}
