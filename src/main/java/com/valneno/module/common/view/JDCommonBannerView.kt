/*
 * Shows a looping image carousel built on the youth Banner. Each page is an ImageEntity drawn by
 * the nested ImageAdapter with a corner radius and an optional tag image. A click on a page goes
 * to a caller listener first, or else navigates to the entity's link. The init block reads two
 * styleable sets to set the page margin, rounding, loop time and a RectangleIndicator, attaching
 * the indicator and adapter before writing the indicator's config. The rounding overrides pass the
 * radius to the adapter, and setRatio and setHRatio change the aspect ratio when the parent is a
 * ConstraintLayout.
 */
package com.valneno.module.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonViewBannerImageBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.router.navigation
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

class JDCommonBannerView(context: Context, attrs: AttributeSet?) :
    Banner<JDCommonBannerView.ImageEntity, JDCommonBannerView.ImageAdapter>(context, attrs) {
    /**
     * Supplies each page's image URL, the link opened on click and an optional tag image URL; a
     * null or blank tag hides the tag view.
     */
    interface ImageEntity {
        fun bannerImageUrl(): String
        fun bannerLinkUrl(): String
        fun bannerTagUrl(): String?
    }

    class BannerImageHolder(val binding: JdCommonViewBannerImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ImageAdapter : BannerAdapter<ImageEntity, BannerImageHolder>(null) {
        /**
         * Returning true consumes the click; when the listener is null or returns false, the page
         * navigates to bannerLinkUrl instead.
         */
        var onBannerClickListener: ((View, ImageEntity, Int) -> Boolean)? = null

        /**
         * Corner radius applied to each page root; setting it rebinds all pages so pages already
         * on screen pick up the new value.
         */
        var radius: Float = 0f
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = JdCommonViewBannerImageBinding.inflate(inflater, parent, false)
            return BannerImageHolder(binding)
        }

        override fun onBindView(
            holder: BannerImageHolder,
            data: ImageEntity?,
            position: Int,
            size: Int
        ) {
            // Null data leaves the holder as it was.
            data ?: return
            val imageUrl = data.bannerImageUrl()
            val tagUrl = data.bannerTagUrl()
            holder.binding.root.setRadius(radius)
            holder.binding.imageView.loadImage(imageUrl)
            // Visibility is set on every bind, so a recycled holder that showed a tag hides it for
            // an entity without one.
            holder.binding.tagView.isVisible = !tagUrl.isNullOrBlank()
            if (!tagUrl.isNullOrBlank()) {
                holder.binding.tagView.loadImage(tagUrl)
            }
            holder.binding.root.onClick {
                if (onBannerClickListener?.invoke(it, data, position) == true) return@onClick
                it.navigation(data.bannerLinkUrl())
            }
        }
    }

    private val bannerAdapter = ImageAdapter()

    /**
     * Holds the transformer last added by setPageMargin so a later call can remove it instead of
     * stacking a second margin.
     */
    private var marginPageTransformer: MarginPageTransformer? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.JDCommonBannerView).apply {
            setPageMargin(
                getDimensionPixelSize(
                    R.styleable.JDCommonBannerView_banner_page_margin,
                    10.dp2px()
                )
            )
            recycle()
        }
        val indicator = RectangleIndicator(context)
        setIndicator(indicator)
        setAdapter(bannerAdapter)
        val indicatorConfig = indicator.indicatorConfig
        context.obtainStyledAttributes(attrs, R.styleable.Banner).apply {
            val radius = getDimensionPixelSize(R.styleable.Banner_banner_radius, 8.dp2px())
            @Suppress("DuplicatedCode")
            super.setBannerRound(0f)
            setBannerRound(radius.toFloat())
            setLoopTime(getInt(R.styleable.Banner_banner_loop_time, 5000).toLong())

            val margin = getDimensionPixelSize(R.styleable.Banner_banner_indicator_margin, 5.dp2px())
            // Each side falls back to banner_indicator_margin, so setting only that attribute to
            // 5dp gives 5dp on all four sides, while a marginLeft of 12dp overrides just the left.
            val marginLeft = getDimensionPixelSize(R.styleable.Banner_banner_indicator_marginLeft, margin)
            val marginTop = getDimensionPixelSize(R.styleable.Banner_banner_indicator_marginTop, margin)
            val marginRight = getDimensionPixelSize(R.styleable.Banner_banner_indicator_marginRight, margin)
            val marginBottom = getDimensionPixelSize(R.styleable.Banner_banner_indicator_marginBottom, margin)
            indicatorConfig.margins.leftMargin = marginLeft
            indicatorConfig.margins.topMargin = marginTop
            indicatorConfig.margins.rightMargin = marginRight
            indicatorConfig.margins.bottomMargin = marginBottom

            val space = getDimensionPixelSize(R.styleable.Banner_banner_indicator_space, 4.dp2px())
            @Suppress("DuplicatedCode")
            indicatorConfig.indicatorSpace = space
            indicatorConfig.normalWidth = getDimensionPixelSize(R.styleable.Banner_banner_indicator_normal_width, 12.dp2px())
            indicatorConfig.selectedWidth =  getDimensionPixelSize(R.styleable.Banner_banner_indicator_selected_width, 12.dp2px())
            val height =  getDimensionPixelSize(R.styleable.Banner_banner_indicator_height, 2.dp2px())
            indicatorConfig.height = height
            // Radius defaults to the bar height, so with the 2dp default height the indicator
            // corners are rounded by 2dp.
            indicatorConfig.radius =  getDimensionPixelSize(R.styleable.Banner_banner_indicator_radius, height)
            // Default unselected color is white at half alpha (alpha byte 0x80).
            indicatorConfig.normalColor = getColor(R.styleable.Banner_banner_indicator_normal_color, 0x80FFFFFF.toInt())
            indicatorConfig.selectedColor = getColor(R.styleable.Banner_banner_indicator_selected_color, Color.WHITE)
            recycle()
        }
    }

    /**
     * Replaces any earlier margin transformer; a margin of zero or less leaves pages with no
     * margin transformer at all.
     */
    fun setPageMargin(margin: Int) {
        marginPageTransformer?.let {
            removeTransformer(it)
            marginPageTransformer = null
        }
        if (margin > 0) {
            MarginPageTransformer(margin).let {
                addPageTransformer(it)
                marginPageTransformer = it
            }
        }
    }

    /**
     * Lambda form of the base listener; onPageSelected comes last so it can be passed as a
     * trailing lambda, and the other two default to no-ops.
     */
    fun addOnPageChangeListener(
        onPageScrolled: (Int, Float, Int) -> Unit = { _, _, _ -> },
        onPageScrollStateChanged: (Int) -> Unit = {},
        onPageSelected: (Int) -> Unit,
    ) {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                onPageScrolled.invoke(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                onPageSelected.invoke(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                onPageScrollStateChanged.invoke(state)
            }
        })
    }

    fun setOnBannerClickListener(listener: (View, ImageEntity, Int) -> Boolean) {
        this.bannerAdapter.onBannerClickListener = listener
    }

    fun setOnDisplayListener(listener: (View, Int, ImageEntity) -> Unit) {
        // The ViewPager2's first child is cast to RecyclerView so that page views can be found by
        // adapter position.
        val layoutManager = (viewPager2.getChildAt(0) as RecyclerView).layoutManager
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Posted so the lookup runs after layout has had a chance to place the newly
                // selected page; if the view is not found, the listener is not called. Each call
                // to this method registers an additional callback.
                viewPager2.post {
                    layoutManager?.findViewByPosition(position)?.let {
                        // With infinite loop on, adapter positions include loop padding;
                        // getRealPosition maps them back to an index into the data list before the
                        // entity is looked up.
                        val realPosition = BannerUtils.getRealPosition(isInfiniteLoop(), position, getRealCount())
                        val data = bannerAdapter.getData(realPosition) ?: return@post
                        listener.invoke(it, realPosition, data)
                    }
                }
            }
        })
    }

    /**
     * Both rounding overrides store the radius on the adapter and return this for chaining, rather
     * than rounding the banner itself.
     */
    override fun setBannerRound(radius: Float): JDCommonBannerView {
        this.bannerAdapter.radius = radius
        return this
    }

    override fun setBannerRound2(radius: Float): JDCommonBannerView {
        this.bannerAdapter.radius = radius
        return this
    }

    fun setRatio(ratio: String?) {
        // A null or empty ratio leaves the layout params untouched.
        if (ratio.isNullOrEmpty()) return
        val layoutParams = this.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.dimensionRatio = ratio
        }
        // Reassigning the params makes the view lay out again with the new ratio; a parent other
        // than ConstraintLayout gets its params back unchanged.
        this.layoutParams = layoutParams
    }

    fun setHRatio(ratio: String?) {
        if (ratio.isNullOrEmpty()) return
        // Prefixes H so ConstraintLayout derives the height from the width, e.g. 16:9 becomes
        // H,16:9.
        setRatio("H," + ratio)
    }
}
