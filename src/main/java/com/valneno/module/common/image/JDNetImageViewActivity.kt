/*
 * Shows a full-screen, swipeable viewer for network or local images. The static start methods wrap
 * a list of URLs or image entities in JDNetImageViewData and send it as an intent extra, together
 * with an optional source page name. onViewCreated reads the extras back, finishes on missing or
 * empty data, and installs a PictureViewAdapter on the pager. With more than one image the pager
 * behaves as an endless loop. Each page change updates the "n/total" hint and can post a
 * JDNetImageViewEvent on QSRxBus, and tapping the close button or an image dismisses the screen.
 */
package com.valneno.module.common.image

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.valneno.module.common.databinding.JdCommonActivityNetImageViewBinding
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.glide.progress.JDImageLoadProgressListener
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.GlideUtils
import com.qmuiteam.qmui.widget.QMUIPagerAdapter

class JDNetImageViewActivity : QSBaseActivity() {

    private val binding :JdCommonActivityNetImageViewBinding by lazyCreateBinding()

    private var sourcePageName: String? = null

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        sourcePageName = intent.getStringExtra(KEY_SOURCE_PAGE_NAME)  
        try {
            binding.ivClose.onClick {
                dismiss()
            }
            // If the extra is absent, the screen has nothing to show and closes at once.
            val data: JDNetImageViewData? = intent.getParcelableExtra(KEY_DATA)
            if (data == null) {
                finish()
            } else {
                val imageUrls = data.imageUrl
                val imageEntities = data.imageEntity
                // finish() does not stop this method, so the return is needed to skip the setup
                // below.
                if (imageUrls.isNullOrEmpty() && imageEntities.isNullOrEmpty()) {
                    finish()
                    return
                }
                // The URL list wins when it is non-empty, e.g. 3 URLs and 5 entities give total 3.
                val total = if (!imageUrls.isNullOrEmpty()) imageUrls.size else imageEntities?.size ?: 0
                binding.vpNetImages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Maps the looping position back to a 1-based count, e.g. total 3 and
                        // position 4 give "2/3".
                        binding.tvNetImageNumHint.text = "${position%total+1}/$total"
                        if (sourcePageName.isNullOrEmpty().not()) {
                            // The raw pager position is posted as is, not reduced by total.
                            QSRxBus.post(JDNetImageViewEvent(sourcePageName, position))
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
                // The listener only fires on later page changes, so the first hint is set here.
                binding.tvNetImageNumHint.text = "1/$total"
                // The entity list is used only when the URL list is null.
                binding.vpNetImages.adapter = PictureViewAdapter(if (imageUrls == null) imageEntities else imageUrls).apply {
                    onItemClick = {
                        dismiss()
                    }
                }
                // Index 0 is already the pager's start. For example, index 2 with total 5 jumps to
                // page 2. The post defers the jump until after this setup has run.
                if (data.defaultShowIndex != 0 && data.defaultShowIndex < total) {
                    binding.vpNetImages.post {
                        binding.vpNetImages.currentItem = data.defaultShowIndex
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while reading extras or wiring views closes the screen.
            finish()
        }
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    companion object {

        private const val KEY_DATA = "data"
        private const val KEY_SOURCE_PAGE_NAME = "sourcePageName"

        /**
         * A null context or an empty URL silently does nothing.
         */
        fun startForUrl(context: Context?, url:String?) {
            if (context == null) {
                return
            }
            if (url.isNullOrEmpty()) {
                return
            }
            startForUrl(context, listOf(url))
        }

        /**
         * The defaultPosition becomes the page shown first. sourcePageName, when non-empty, makes
         * page changes post bus events.
         */
        fun startForUrl(context: Context?, imageUrls: List<String>?, defaultPosition: Int = 0, sourcePageName :String ? = null) {
            if (context == null) {
                return
            }
            if (imageUrls.isNullOrEmpty()) {
                return
            }
            val data = JDNetImageViewData(defaultShowIndex = defaultPosition, imageUrl = imageUrls)
            val intent = Intent(context, JDNetImageViewActivity::class.java)
            intent.putExtra(KEY_DATA, data)
            intent.putExtra(KEY_SOURCE_PAGE_NAME, sourcePageName)
            context.show(intent, QSAnimType.Fade)
        }

        /**
         * Wraps a single entity in a one-item list.
         */
        fun startForEntity(context: Context?, entity:JDNetImageEntity?) {
            if (context == null || entity == null) {
                return
            }

            startForEntity(context, listOf(entity))
        }

        fun startForEntity(context: Context?, imageEntity: List<JDNetImageEntity> ?, defaultPosition: Int = 0, sourcePageName :String ? = null) {
            if (context == null) {
                return
            }
            if (imageEntity.isNullOrEmpty()) {
                return
            }
            // The entity list is stored as a mutable copy in the parcelable data.
            val data = JDNetImageViewData(defaultShowIndex = defaultPosition, imageEntity = imageEntity.toMutableList())
            val intent = Intent(context, JDNetImageViewActivity::class.java)
            intent.putExtra(KEY_DATA, data)
            intent.putExtra(KEY_SOURCE_PAGE_NAME, sourcePageName)
            context.show(intent, QSAnimType.Fade)
        }

    }

    /**
     * Pager adapter over a list of URL strings or JDNetImageEntity items. Any other element type
     * yields an empty URL.
     */
    class PictureViewAdapter(val images: List<Any>?): QMUIPagerAdapter() {

        var onItemClick :(()->Unit) ? = null

        override fun getCount(): Int {
            // A single image gives 1 page and none gives 0. More than one image reports
            // Int.MAX_VALUE pages, so swiping forward seems endless while populate wraps
            // positions.
            return if (images.isNullOrEmpty()) 0 else if (images.size > 1) Int.MAX_VALUE else images.size
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun hydrate(container: ViewGroup, position: Int): Any {
            // Each page gets a fresh item view.
            return JDNetImageItemView(container.context)
        }

        override fun populate(container: ViewGroup, item: Any, position: Int) {
            if (item !is JDNetImageItemView) {
                return
            }
            // addView throws for a child that already has a parent, so the page is added only when
            // it is detached.
            if (item.parent == null) {
                container.addView(item, ViewGroup.LayoutParams(-1, -1))
            }
            // Wraps the virtual position, e.g. position 7 with 3 images reads index 1.
            val realData = if (images == null) null else images[position % images.size]
            val url: String = if (realData is String) {
                realData
            } else if (realData is JDNetImageEntity) {
                realData.url ?: ""
            } else {
                ""
            }
            // The external cache can be unavailable, so this path may be null. The check below
            // uses it only when it is non-empty.
            val externalCacheDirPath = Utils.getApp().externalCacheDir?.absolutePath
            // Local files are loaded directly; everything else goes through the network loader with progress
            if (url.startsWith("content://") || url.startsWith(Utils.getApp().cacheDir.absolutePath) || ( (externalCacheDirPath.isNullOrEmpty().not()) && url.startsWith(externalCacheDirPath ?: ""))) {
                item.loadingView.visibility = View.GONE
                Glide.with(item.ivImageView).load(url).into(item.ivImageView)
            } else {
                // Remote URLs go through JDNetwork.getImageURL. The spinner shows while progress
                // arrives and hides on success, and a failure leaves it as it is.
                GlideUtils.loadImageWithProgressListen(item.ivImageView,  JDNetwork.getImageURL(url), progressListener = object : JDImageLoadProgressListener{
                    override fun onFail() {

                    }

                    override fun onProgress(progress: Int) {
                        item.loadingView.visibility = View.VISIBLE
                    }

                    override fun onSuccess() {
                        item.loadingView.visibility = View.GONE
                    }

                })
            }
            // onItemClick is set by the activity to dismiss the viewer.
            item.ivImageView.onClick {
                onItemClick?.invoke()
            }
        }

        override fun destroy(container: ViewGroup, position: Int, obj: Any) {
            // Pages are plain views, so destroying one just detaches it from the pager.
            if (obj is View) {
                container.removeView(obj)
            }
        }

    }

}
