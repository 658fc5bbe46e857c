/*
 * Shows one image as a page of an image browser. newInstance packs a QSImage and an edit flag into
 * the fragment arguments, and onViewCreated reads them back, wires the tap and long-press
 * handlers, and hands the image to loadImage. loadImage starts a Glide request that fills the
 * preview view with the large image, showing an optional thumbnail first. A tap is passed to the
 * hosting QSImageBrowserActivity, and a long-press opens a bottom sheet whose only item saves the
 * large image. The arguments must be set through newInstance before the view is created.
 */
package com.open.qskit.image.browser

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.open.qskit.R
import com.open.qskit.databinding.QsImageFragmentPreviewBinding
import com.open.qskit.extension.getScreenWidth
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.image.model.QSImage
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.ui.QSBaseFragment
import com.open.qskit.utils.GlideUtils
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import androidx.fragment.app.FragmentActivity
import kotlin.math.max
import kotlin.math.min

class QSImagePreviewFragment() : QSBaseFragment() {

    companion object {
        private const val KEY_IMAGE = "preview_image"
        private const val KEY_EDIT = "edit"
        /**
         * Both values go into the arguments bundle rather than fields, so Android restores them
         * when it recreates the fragment.
         */
        fun newInstance(image: QSImage?, edit: Boolean) = QSImagePreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_IMAGE, image)
                putBoolean(KEY_EDIT, edit)
            }
        }
    }

    private val binding: QsImageFragmentPreviewBinding by lazyCreateBinding()

    override fun hasTopBar(): Boolean = false

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        binding.qsImagePreview.setMaximumScale(5.0f)
        binding.qsImagePreview.setOnClickListener {
            (context as? QSImageBrowserActivity)?.onImageItemClick()
        }
        val image = arguments?.getParcelable<QSImage?>(KEY_IMAGE)
        val edit = arguments?.getBoolean(KEY_EDIT)
        // edit is a nullable Boolean and is null when there are no arguments, so long-press saving
        // is turned on only when false was stored explicitly.
        if (edit == false) {
            binding.qsImagePreview.setOnLongClickListener {
                showSaveDialog(image?.image)
                true
            }
        }
        loadImage(rootView.context, image)
    }

    private fun loadImage(context: Context, image: QSImage?) {
        if (image == null) return
        // Decode width is capped at 1000px, height allows at least 3500px for long images
        val width = min(getScreenWidth(context), 1000)
        // A screen 1080px wide gives width min(1080, 1000) = 1000 and height max(4000, 3500) =
        // 4000. A 720px screen gives height max(2880, 3500) = 3500.
        val height = max(width * 4, 3500)
        val largeImage = image.image
        var builder = Glide.with(binding.qsImagePreview)
            .load(largeImage)
            .placeholder(ColorDrawable(Color.TRANSPARENT))
            .override(width, height)
        // A null or blank thumbnail adds no thumbnail request. Otherwise the thumbnail loads at
        // its original size and is shown until the large image arrives.
        image.thumbnail?.takeIf { it.isNotBlank() }?.let {
            val thumbnail = Glide.with(binding.qsImagePreview)
                .load(it)
                .override(Target.SIZE_ORIGINAL)
            builder = builder.thumbnail(thumbnail)
        }
        builder.addListener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.qsImagePreviewLoading.visibility = View.GONE
                    // Returning false lets Glide go on with its default handling of the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.qsImagePreviewLoading.visibility = View.GONE
                    // GlideUtils.copyCachedSource gets the large image URL, not the thumbnail,
                    // together with the image's toSavePath.
                    GlideUtils.copyCachedSource(largeImage, image.toSavePath)
                    return false
                }

            })
            .into(binding.qsImagePreview)

    }

    private fun showSaveDialog(url: String?) {
        // A blank or missing URL shows no sheet.
        if (url.isNullOrBlank()) return
        val activity = this.context as FragmentActivity? ?: return
        val divider = View(activity)
        divider.minimumHeight = SizeUtils.dp2px(8f)
        divider.skin { background(R.attr.qs_skin_color_line) }
        QMUIBottomSheet.BottomListSheetBuilder(activity)
            .setSkinManager(QSSkinManager.getSkinManager(activity))
            .setGravityCenter(true)
            .setAddCancelBtn(true)
            .addItem(StringUtils.getString(R.string.qs_image_save))
            .addContentFooterView(divider)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                dialog.dismiss()
                // The sheet has only one item, so position and tag are ignored and any click saves
                // the long-pressed URL.
                GlideUtils.save(activity, url)
            }
            .build()
            .show()
    }
}
