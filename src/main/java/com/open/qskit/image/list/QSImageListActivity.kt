/*
 * A picker screen for choosing images or videos from the device's albums, opened through start
 * with a source, a maximum count and a crop flag. onCreate reads those extras, sets up the grid
 * adapter and a loading view, and then creates the data source. The data source calls
 * onImagesLoaded, which fills the album list and shows the first album. Each change to the
 * selection refreshes the complete button and the preview label. The album popup switches which
 * album the grid shows. Completing passes the selection through QSMediaHelper.compressCrop, then
 * sets the result and finishes.
 */
package com.open.qskit.image.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.open.qskit.R
import com.open.qskit.databinding.QsImageActivityListBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.image.QSImageManager.Source
import com.open.qskit.image.QSMediaHelper
import com.open.qskit.image.browser.QSImageBrowserActivity
import com.open.qskit.image.model.QSAlbum
import com.open.qskit.image.model.QSImage
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.ui.decoration.QSGridSpacingItemDecoration
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import java.lang.ref.WeakReference

class QSImageListActivity : QSBaseActivity(), QSImageDataSource.OnLoadedListener {

    companion object {
        // Images handed to the browser while previewing; cleared when this screen is destroyed
        internal var allImageListRef: WeakReference<List<QSImage>>? = null

        private const val KEY_SOURCE = "key_image_list_source"
        private const val KEY_MAX = "key_image_list_max"
        private const val KEY_CROP = "key_image_crop"
        private const val EXTRA_RESULT_IMAGES = "extra_images"

        internal fun start(
            context: QSBaseActivity,
            source: Source,
            max: Int,
            crop: Boolean,
            resultCallback: (success: Boolean, images: List<QSImage>) -> Unit
        ) {
            Intent(context, QSImageListActivity::class.java).apply {
                this.putExtra(KEY_SOURCE, source)
                this.putExtra(KEY_MAX, max)
                this.putExtra(KEY_CROP, crop)
            }.also {
                // The callback gets success only for RESULT_OK, and it gets an empty list when
                // there is no data or no extra, so callers never receive null.
                context.activityResultHelper
                    .startActivityForResult(context, it) { resultCode, data ->
                        val images = data?.getParcelableArrayListExtra<QSImage>(EXTRA_RESULT_IMAGES)
                            ?: arrayListOf()
                        resultCallback.invoke(resultCode == Activity.RESULT_OK, images)
                    }
            }

        }
    }

    override fun getSkinConfigCls(): Class<out QSBaseSkinConfig> {
        return QSCommonSkinConfig::class.java
    }

    private val binding: QsImageActivityListBinding by lazyCreateBinding()

    private var selectSource = Source.ALL
    private var selectMax = 1
    private var crop = false
    private var completeButton: Button? = null

    private val albums = arrayListOf<QSAlbum>()
    private lateinit var dataSource: QSImageDataSource
    private lateinit var listAdapter: QSImageListAdapter
    private lateinit var emptyView: QMUIEmptyView

    /**
     * This placeholder is shown until onImagesLoaded replaces it.
     */
    private var selectedAlbum = QSAlbum(
        StringUtils.getString(R.string.qs_image_all_images),
        "/",
        null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra, or one that is not a Source, falls back to ALL.
        selectSource =
            intent.getSerializableExtra(KEY_SOURCE) as? Source ?: Source.ALL
        setTitle(
            getString(
                when (selectSource) {
                    Source.IMAGE -> R.string.qs_image_title_image
                    Source.VIDEO -> R.string.qs_image_title_video
                    Source.ALL -> R.string.qs_image_title_image_and_video
                }
            )
        )
        selectMax = intent.getIntExtra(KEY_MAX, selectMax)
        crop = intent.getBooleanExtra(KEY_CROP, crop)
        // Cropping forces single selection, so a request for a max of 9 with crop becomes a max of
        // 1.
        if (crop) {
            selectMax = 1
        }

        // completeButton stays null when topBar is null, and every later use of it is null-safe.
        completeButton = topBar?.addRightTextButton(R.string.qs_complete, -1)?.apply {
            setTextColor(ContextCompat.getColorStateList(this@QSImageListActivity, R.color.qs_image_text))
            setOnClickListener {
                onSelectResult()
            }
        }

        binding.qsImageListAlbumTitle.setText(selectedAlbum.name)
        binding.qsImageListAlbum.setOnClickListener {
            showAlbumPopup()
        }
        binding.qsImageListPreview.setOnClickListener {
            // This previews only the selected images, starting from the first one.
            startPreview(listAdapter.selectImages)
        }

        binding.qsImageListView
            .addItemDecoration(QSGridSpacingItemDecoration())
        listAdapter = QSImageListAdapter(selectMax, selectSource)
        listAdapter.bindToRecyclerView(binding.qsImageListView)
        // Tapping an item opens the browser over the whole album currently shown, at the tapped
        // position. Tapping a child view toggles the item's selection instead.
        listAdapter.setOnItemClickListener { _, _, position ->
            startPreview(listAdapter.data, position)
        }
        listAdapter.setOnItemChildClickListener { _, view, position ->
            listAdapter.select(view, position)
            changePreviewText()
        }

        emptyView = QMUIEmptyView(this).apply {
            setLoadingShowing(true)
            setTitleText(getString(R.string.qs_loading))
            show()
        }
        listAdapter.emptyView = emptyView

        // Creating the data source starts loading right away. It must come after listAdapter and
        // emptyView are assigned, because onImagesLoaded uses both lateinit fields.
        dataSource = QSImageDataSource(
            this,
            this,
            selectSource
        )

    }

    override fun onResume() {
        super.onResume()
        // The browser may have replaced the selection, so the grid and the counts are redrawn on
        // return.
        listAdapter.notifyDataSetChanged()
        changePreviewText()
    }

    override fun onDestroy() {
        allImageListRef = null
        super.onDestroy()
    }


    private fun startPreview(images: List<QSImage>, index: Int = 0) = run {

        // The list being browsed travels through the weak reference, while the browser receives
        // the current selection as an argument.
        allImageListRef = WeakReference(images)
        QSImageBrowserActivity.startEdit(
            this,
            listAdapter.selectImages,
            index,
            selectSource,
            selectMax
        ) { showSelect, result ->
            listAdapter.selectImages = result
            if (showSelect) {
                onSelectResult()
            }
        }
    }

    private fun changePreviewText() {
        val selectCount = listAdapter.selectImages.size
        completeButton?.apply {
            // With nothing selected the button is disabled. Its text is formatted from the count
            // and the maximum, for example 2 and 9.
            isEnabled = (selectCount > 0)
            text = StringUtils.getString(R.string.qs_image_select_complete, selectCount, selectMax)
        }
        // A count of 3 gives "预览(3)", and zero gives the bare label.
        binding.qsImageListPreview.text = if (selectCount > 0) "预览($selectCount)" else "预览"
        binding.qsImageListPreview.isEnabled = selectCount > 0
    }


    private fun showAlbumPopup() {
        // The variable is declared before it is assigned so that the click lambda can dismiss the
        // popup it belongs to.
        var popup: QMUIPopup? = null
        popup = QMUIPopups.listPopup(
            this,
            SizeUtils.dp2px(300f),
            SizeUtils.dp2px(400f),
            QSImageAlbumAdapter(albums, albums.indexOf(selectedAlbum))
        ) { _, _, position, _ ->
            popup?.dismiss()
            // Picking the album that is already shown only dismisses the popup. Any other pick
            // swaps the data, updates the title and scrolls back to the top.
            if (albums.indexOf(selectedAlbum) != position) {
                selectedAlbum = albums[position]
                listAdapter.setNewData(selectedAlbum.images)
                binding.qsImageListAlbumTitle.setText(selectedAlbum.name)
                binding.qsImageListView.scrollToPosition(0)
            }
        }.radius(0)
            .arrow(false)
            .skinManager(getSkinManager())
            .show(binding.qsImageListAlbum)
    }

    override fun onImagesLoaded(albums: List<QSAlbum>?) {
        emptyView.hide()
        // The list is refilled in place. A null result leaves it empty, and the placeholder album
        // is then shown.
        this.albums.clear()
        albums?.also { this.albums.addAll(it) }

        selectedAlbum = this.albums.firstOrNull()
            ?: QSAlbum(StringUtils.getString(R.string.qs_image_all_images), "/", null)
        binding.qsImageListAlbumTitle.setText(selectedAlbum.name)
        listAdapter.setNewData(selectedAlbum.images)
    }

    private fun onSelectResult() {
        // The result is set and the screen finishes only on success. On failure the screen stays
        // open with the selection unchanged.
        QSMediaHelper.compressCrop(this, listAdapter.selectImages, crop) { success, images ->
            if (success) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    this.putParcelableArrayListExtra(EXTRA_RESULT_IMAGES, ArrayList(images))
                })
                finish()
            }
        }
    }
}
