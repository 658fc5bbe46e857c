/*
 * Shows the images of one album in a grid and lets the user pick up to a maximum count. The picks
 * are kept in the hosting image activity's images list, which this fragment, its adapter and the
 * browser fragment it opens all read and change. A data source is created when the view is set up
 * and later calls onImagesLoaded. That call replaces the album list, selects the first album and
 * fills the adapter. Until it arrives, a loading empty view is shown. Picking a different album in
 * the popup clears the selection, so all picked images come from one album.
 */
package com.open.qskit.image.list

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.open.qskit.R
import com.open.qskit.image.QSImageActivity
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.browser.QSImageBrowserFragment
import com.open.qskit.image.model.QSAlbum
import com.open.qskit.image.model.QSImage
import com.open.qskit.ui.QSBaseFragment
import com.open.qskit.ui.decoration.QSGridSpacingItemDecoration
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class QSImageListFragment : QSBaseFragment(), QSImageDataSource.OnLoadedListener {

    private var source = QSImageManager.Source.ALL

    private var max: Int = 1
        set(value) {
            // Values below 1 become 1, so the limit check in select always allows at least one
            // pick.
            field = if (value < 1) 1 else value
        }

    private var completeButton: Button? = null

    override fun onCreateSubViewId(): Int? {
        return R.layout.qs_fragment_image_list
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        title = getString(R.string.qs_image_title_select)
        // Without arguments, source stays ALL and max stays 1.
        arguments?.let {
            source = it.getSerializable(KEY_SOURCE) as QSImageManager.Source
            max = it.getInt(KEY_MAX, 1)
        }
        completeButton = topBar?.addRightTextButton(R.string.qs_complete, -1)
        completeButton?.setTextColor(ContextCompat.getColorStateList(context!!, R.color.qs_image_text))
        completeButton?.setOnClickListener {
            imageActivity().onResult()
        }
        requireView().findViewById<AppCompatTextView>(R.id.qs_image_list_album_title)!!.text = selectedAlbum.name
        requireView().findViewById<QMUIConstraintLayout>(R.id.qs_image_list_album)!!.setOnClickListener {
            showAlbumPopup()
        }
        requireView().findViewById<AppCompatTextView>(R.id.qs_image_list_preview)!!.setOnClickListener {
            // The browser opens on the current selection, starting at its first image.
            startFragment(QSImageBrowserFragment.newInstance(imageActivity().images, 0, max))
        }
        requireView().findViewById<RecyclerView>(R.id.qs_image_list_view)!!.addItemDecoration(QSGridSpacingItemDecoration())
        emptyView = QMUIEmptyView(context)
        listAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.qs_image_list_view)!!)
        listAdapter.setOnItemClickListener { adapter, view, position ->
            startFragment(QSImageBrowserFragment.newInstance(listAdapter.data, position, max))
        }
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            listAdapter.select(position)
            changePreviewText()
        }
        // The empty view shows a loading state until onImagesLoaded hides it.
        listAdapter.setEmptyView(emptyView)
        emptyView?.setLoadingShowing(true)
        emptyView?.setTitleText(getString(R.string.qs_loading))
        emptyView?.show()
        // This is created last, after the adapter is bound, because its callback writes the
        // adapter's data.
        dataSource = QSImageDataSource(imageActivity(), this, source)
    }

    override fun onResume() {
        super.onResume()
        if (imageActivity().isLoaded()) {
            // The adapter reads its selection marks from the activity's list, so a full refresh
            // picks up changes made while another fragment, such as the browser, was shown.
            listAdapter.notifyDataSetChanged()
        }
        changePreviewText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataSource?.destroy()
    }

    private var dataSource: QSImageDataSource? = null

    private val listAdapter by lazy {
        Adapter()
    }

    inner class Adapter : BaseQuickAdapter<QSImage, BaseViewHolder>(R.layout.qs_image_list_item) {

        override fun convert(helper: BaseViewHolder, item: QSImage) {
            val imageView = helper.getView<ImageView>(R.id.qs_image_item)
            Glide.with(imageView)
                .load(item.image)
                .thumbnail(0.25f)
                .into(imageView)
            // This relies on QSImage equality, so an image counts as selected whenever an equal
            // object is in the activity's list.
            val selected = imageActivity().images.contains(item)
            helper.setGone(R.id.qs_image_mask, selected)
            helper.getView<ImageView>(R.id.qs_image_browser_select).isSelected = selected
            helper.addOnClickListener(R.id.qs_image_browser_select)
        }

        fun select(position: Int) {
            if (position < 0 || position >= data.size) {
                return
            }
            val image = data[position]
            if (imageActivity().images.contains(image)) {
                imageActivity().images.remove(image)
                notifyItemChanged(position)
            } else if (imageActivity().images.size < max) {
                imageActivity().images.add(image)
                notifyItemChanged(position)
            } else {
                ToastUtils.showShort(StringUtils.getString(R.string.qs_image_select_limit, max))
            }
        }
    }

    private fun imageActivity(): QSImageActivity {
        return activity as QSImageActivity
    }

    private var emptyView: QMUIEmptyView? = null

    private fun changePreviewText() {
        val selected = imageActivity().images.size
        completeButton?.isEnabled = selected > 0
        // The label is formatted with the selected count and the limit. For example, 2 picked with
        // max 9 passes 2 and 9.
        completeButton?.text = StringUtils.getString(R.string.qs_image_select_complete, selected, max)
        val preview = requireView().findViewById<AppCompatTextView>(R.id.qs_image_list_preview)!!
        preview.isEnabled = selected > 0
    }

    /**
     * This placeholder shows in the title until onImagesLoaded replaces it with the first loaded
     * album, if there is one.
     */
    private var selectedAlbum = QSAlbum(StringUtils.getString(R.string.qs_image_all_images), "/")

    private fun showAlbumPopup() {
        // The popup is declared before it is built so the item listener can close it.
        var popup: QMUIPopup? = null
        popup = QMUIPopups
            .listPopup(context,
                ConvertUtils.dp2px(300f),
                ConvertUtils.dp2px(400f),
                QSImageAlbumAdapter(albums, albums.indexOf(selectedAlbum)),
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    popup?.dismiss()
                    // Choosing the album that is already shown does nothing. If the current album
                    // is not in the list, indexOf returns -1 and any choice counts as a change.
                    if (albums.indexOf(selectedAlbum) != position) {
                        selectedAlbum = albums[position]
                        // The selection is cleared before the new data is shown, so no picks stay
                        // from the previous album.
                        imageActivity().images.clear()
                        changePreviewText()
                        listAdapter.setNewData(selectedAlbum.images)
                        val text =
                            requireView().findViewById<AppCompatTextView>(R.id.qs_image_list_album_title)!!
                        text.text = selectedAlbum.name
                        requireView().findViewById<RecyclerView>(R.id.qs_image_list_view)!!.scrollToPosition(0)
                    }
                })
            .radius(SizeUtils.dp2px(4f))
            .skinManager(imageActivity().skinManager)
            .show(requireView().findViewById<QMUIConstraintLayout>(R.id.qs_image_list_album)!!)
    }

    private val albums = mutableListOf<QSAlbum>()

    override fun onImagesLoaded(albums: List<QSAlbum>?) {
        emptyView?.hide()
        // The list is replaced, not merged, so the popup only offers albums from the latest load.
        this.albums.clear()
        albums?.let {
            this.albums.addAll(it)
        }
        // With no albums, the current album is kept.
        this.selectedAlbum = this.albums.firstOrNull() ?: this.selectedAlbum
        // On every load the grid shows the first album, even if another album was chosen before
        // the reload.
        listAdapter.setNewData(selectedAlbum.images)
    }

    companion object {
        private const val KEY_SOURCE = "key_image_list_source"
        private const val KEY_MAX = "key_image_list_max"
        fun newInstance(source: QSImageManager.Source = QSImageManager.Source.ALL, max: Int = 1): QSImageListFragment {
            return QSImageListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_SOURCE, source)
                    putInt(KEY_MAX, max)
                }
            }
        }
    }
}
