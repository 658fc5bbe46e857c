/*
 * A horizontally scrolling, skinnable tab strip that keeps its selected tab, indicator, colors and
 * scroll position in step with a ViewPager2. Tabs are data objects collected in `tabs` and turned
 * into `QSSkinTabView` children of a single `ContentLayout` by `changeTo`. Page scroll callbacks
 * and skin changes both end in `ContentLayout.scrollToPosition`, which scrolls the strip, moves
 * the indicator and blends every color by the page offset between the current and next tab. The
 * remembered index and offset in `ContentLayout` let `notifyUI` replay the last position after
 * data, size or skin changes.
 */
package com.open.qskit.skin.view.tab

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.open.qskit.R
import com.open.qskit.extension.createPlaceholderDefault
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinImageView
import com.open.qskit.skin.view.QSSkinViewHelper
import com.open.qskit.utils.QSColorUtil
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager
import kotlin.math.max

class QSSkinTabLayout constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs), IQMUISkinHandlerView {

    /**
     * 1.将点击事件分发得当前view
     */
    var onTabClickListener:((view: View, position: Int) -> Unit)? = null

    /**
     * 1.将滑动状态分发到上层
     */
    var onTabScrollToPosition:((preTab: QSSkinTab, targetTab: QSSkinTab, positionOffset: Float, darkMode: Boolean) -> Unit)? = null

    /**
     * The callback replays the last position with `skinChange = true`, so every tab view reloads
     * its image for the current skin as well as its colors.
     */
    private val skinHelper = QSSkinViewHelper(context) {
        contentLayout.notifyUI(true)
    }

    private val contentLayout = ContentLayout(context)

    // builder parent tab use field
    private var tabBuilder = QSSkinTabBuilder()
    /**
     * Tab data only; changes here reach the screen only when `changeTo` rebuilds or rebinds the
     * child views.
     */
    private var tabs = mutableListOf<QSSkinTab>()

    private var scrollable = true
    private var smoothScroll = true
    private var scrollLinkage = true
    private var hasIndicator = true
    private var indicatorRound = true
    private var indicatorWidth = dp2px(22)
    private var indicatorHeight = dp2px(3)
    /**
     * Set as this view's background in init; `scrollToPosition` overwrites its color with the
     * blended tab background on every call.
     */
    private var backgroundDrawable = ColorDrawable()
    private var tabHeightDefault = dp2px(40)
    /**
     * 0 means no fixed height, so the height comes from an exact measure spec or falls back to
     * `tabHeightDefault`.
     */
    private var tabHeight = 0
    private var tabPadding = dp2px(10)
    private var tabPaddingStart = dp2px(5)
    private var tabPaddingEnd = dp2px(5)
    private var tabSelectedScale = 1.2f
    private var tabSelectedImageScale = 1.1f
    private var tabImageShowScale = false
    private var smoothScrollOnTabClick = true
    /**
     * A value above 0 makes `scrollToPosition` create `shadowDrawable`, a fade drawn at the right
     * edge of the visible area.
     */
    private var shadowDrawableWidth = 0
    private var shadowDrawable: GradientDrawable? = null
    private var shadowDrawableColors: IntArray? = null
    private var indicatorBottomMargin = 0
    /**
     * A value above 0 makes `scrollToPosition` create `bottomDividerDrawable`; the shadow is also
     * shortened by this height so the two do not overlap.
     */
    private var bottomDividerHeight = 0
    private var bottomDividerDrawable:ColorDrawable? = null

    /**
     * Does not request a layout; the new height is used on the next measure pass.
     */
    fun setTabHeight(height: Int) {
        tabHeight = height
    }

    /**
     * Applied to each tab view in `bind`, so existing tabs change only on the next `changeTo`.
     */
    fun setTabPadding(padding: Int) {
        tabPadding = padding
    }

    fun setTabLayoutStartAndEnd(start: Int, end: Int = start) {
        tabPaddingStart = start
        tabPaddingEnd = end
        // The left padding uses `start`, the right `tabPaddingEnd`; the top padding is kept
        // because it may hold the status bar inset.
        contentLayout.setPadding(start, contentLayout.paddingTop, tabPaddingEnd, 0)
    }

    fun setHasStatusBar(hasStatusBar: Boolean) {
        if (hasStatusBar) {
            // The listener copies the status bar top inset into the content layout's top padding
            // and returns the insets unchanged for other listeners.
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout) { _, insets ->
                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                contentLayout.setPadding(
                    contentLayout.paddingLeft, statusBarInsets.top,
                    contentLayout.paddingRight, contentLayout.paddingBottom
                )
                insets
            }
            // Asks for a fresh insets pass so the padding is set now and not only on the next
            // system change.
            ViewCompat.requestApplyInsets(contentLayout)
        } else {
            // Removing the listener leaves any top padding set earlier in place.
            ViewCompat.setOnApplyWindowInsetsListener(contentLayout, null)
        }
        // Re-applies the start and end padding, keeping whatever top padding the inset listener
        // produced.
        contentLayout.setPadding(
            tabPaddingStart, contentLayout.paddingTop,
            tabPaddingEnd, contentLayout.paddingBottom
        )
    }

    fun setTabSelectedScale(scale: Float) {
        tabSelectedScale = scale
    }

    fun setTabImageShowScale(show: Boolean) {
        tabImageShowScale = show
    }

    fun setIndicatorSize(width: Int, height: Int) {
        indicatorWidth = width
        indicatorHeight = height
        // `notifyUI` posts a replay of the last position, which recomputes the indicator rectangle
        // with the new size.
        contentLayout.notifyUI()
    }

    fun setIndicatorShow(show: Boolean) {
        hasIndicator = show
        contentLayout.invalidate()
        contentLayout.notifyUI()
    }

    fun setIndicatorBottomMargin(margin: Int) {
        indicatorBottomMargin = margin
        contentLayout.notifyUI()
    }

    fun setSmoothScroll(smooth: Boolean) {
        this.smoothScroll = smooth
    }

    /**
     * The content is measured with an UNSPECIFIED width so it may grow wider than this view, which
     * is what makes scrolling possible.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = MeasureSpec.getSize(widthMeasureSpec)
        contentLayout.measure(
            MeasureSpec.makeMeasureSpec(
                contentWidth - paddingLeft - paddingRight,
                MeasureSpec.UNSPECIFIED
            ),
            heightMeasureSpec
        )
        // With a non-exact width the view wraps its content plus padding; with an exact width it
        // takes the given size and any extra content scrolls.
        setMeasuredDimension(
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                paddingLeft + paddingRight + contentLayout.measuredWidth
            } else {
                contentWidth
            },
            contentLayout.measuredHeight + paddingTop + paddingBottom
        )
    }

    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        skinHelper.handleSkin()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skinHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinHelper.onDetachedFromWindow()
    }

    /**
     * The canvas is already translated by scrollX here, so both drawables are offset by scrollX to
     * stay fixed on screen while the tabs scroll beneath them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Drawn before the children so tabs paint over the divider.
        bottomDividerDrawable?.apply {
            setBounds(scrollX, height - bottomDividerHeight, scrollX + width, height)
            draw(canvas)
        }
        super.dispatchDraw(canvas)
        // Drawn after the children so the fade covers the right-most visible tabs, ending at the
        // inner edge of the end padding.
        shadowDrawable?.let {
            val end = scrollX + width - paddingEnd
            it.setBounds(
                end - shadowDrawableWidth,
                0,
                end,
                height - bottomDividerHeight
            )
            it.draw(canvas)
        }
    }

    /*
    * param
    * */

    fun setScrollable(scrollable: Boolean) {
        // Only a real change triggers a new layout, which switches `ContentLayout.onMeasure`
        // between the sum-of-widths and equal-split modes.
        if (this.scrollable != scrollable) {
            this.scrollable = scrollable
            contentLayout.requestLayout()
        }
    }

    /*
    * param function
    * */
    fun updateParentTabBuilder(block: QSSkinTabBuilder.() -> Unit) {
        // Changes the parent builder only; tabs already built keep their values.
        tabBuilder.apply(block)
    }

    fun tabBuilder(): QSSkinTabBuilder {
        // Each call creates a new builder from the parent builder, so per-tab settings start from
        // the shared values.
        return QSSkinTabBuilder(tabBuilder)
    }

    fun addTab(tab: QSSkinTab): QSSkinTabLayout {
        // Returns this so calls can be chained inside the `notifyTabChanged` block.
        this.tabs.add(tab)
        return this
    }

    /**
     * 替换所有数据
     */
    fun notifyTabChanged(block: (QSSkinTabLayout.() -> Unit)? = null) {
        // The list is cleared before the block runs, so the block must add every tab again through
        // `addTab`.
        tabs.clear()
        block?.invoke(this)
        // Reuses existing child views where it can and rebinds them all to the new list.
        contentLayout.changeTo(tabs)
    }

    fun updateTabText(index:Int,text:CharSequence?){
        if(index>=0 && index < tabs.size){
            // An index outside the list is ignored; otherwise the text is changed in place.
            tabs[index].text = text
            // Posted, so the views are rebound on a later main-thread frame and not during this
            // call.
            post {  contentLayout.changeTo(tabs) }
        }
    }

    fun setCurrentItem(index: Int, smoothScroll: Boolean = true) {
        viewPager?.setCurrentItem(index, smoothScroll)
    }

    private fun onTabClick(view: View) {
        // The index is the view's child position, which matches the tab's position in `tabs` after
        // `changeTo`.
        val index = contentLayout.children.indexOf(view)
        onTabClickListener?.invoke(view, index)
        // Without a linked ViewPager2 only the listener is called and the selection does not move.
        viewPager?.setCurrentItem(index, smoothScrollOnTabClick)
    }

    /*
    * viewPager2 -----------------------------------------------------------------------------------*/

    private var viewPager: ViewPager2? = null
    private var onPageChangeCallback: TabLayoutOnPageChangeCallback? = null

    fun setupWithViewPager(viewPager: ViewPager2) {
        val currentVpSelectedListener = this.onPageChangeCallback
        val currentViewPager = this.viewPager
        // Unregisters the callback from the previous pager so one pager change is not handled
        // twice.
        if (currentViewPager != null && currentVpSelectedListener != null) {
            currentViewPager.unregisterOnPageChangeCallback(currentVpSelectedListener)
        }
        this.viewPager = viewPager
        // A single callback instance is created once and reused for every pager linked later.
        val onPageChangeCallback =
            this.onPageChangeCallback ?: TabLayoutOnPageChangeCallback().also {
                this.onPageChangeCallback = it
            }
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        // Syncs the strip to the pager's current page right away, with no offset.
        scrollToPosition(viewPager.currentItem, 0f)
    }

    private fun scrollToPosition(index: Int, positionOffset: Float) {
        contentLayout.scrollToPosition(index, positionOffset)
    }

    /*
    * view ------------------------------------------------------------------------------*/
    /**
     * TabItemView 点击将通知ViewPager
     * 滑动时通过调用本类函数通知
     */
    private inner class QSSkinTabView constructor(context: Context) : FrameLayout(context) {

        /**
         * The placeholder is INVISIBLE rather than GONE in text mode, so the FrameLayout still
         * measures it with the selected typeface and the tab keeps the width of its widest state
         * while the visible text switches typeface.
         */
        private val placeHolderTextView: TextView // 用作textView占位，保证居中
        private val textView: TextView
        private val imageView: ImageView
        private val tagView: QSSkinImageView // redPoint slide pic txt rich text....
        private var index: Int = -1
        lateinit var tab: QSSkinTab

        /**
         * Called by `changeTo` for every child on every data change; an image tab hides both text
         * views and shows only the image.
         */
        fun bind(tab: QSSkinTab, index: Int) {
            this.tab = tab
            this.index = index
            setPadding(tabPadding, 0, tabPadding, 0)
            if (!tab.imageLight.isNullOrBlank()) {
                placeHolderTextView.isVisible = false
                textView.isVisible = false
                imageView.isVisible = true
                imageView.contentDescription = tab.text ?: "Tab按钮"
                imageView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                // Loads the unselected image first; `setSelected` reloads the selected image once
                // the position is replayed.
                changeSkinImage()
            } else {
                placeHolderTextView.isInvisible = true
                textView.isVisible = true
                imageView.isVisible = false
                placeHolderTextView.typeface = tab.selectedTypeface
                placeHolderTextView.text = tab.text
                placeHolderTextView.textSize = tab.textSize.toFloat()
                textView.text = tab.text
                textView.textSize = tab.textSize.toFloat()
                textView.contentDescription = tab.text
                imageView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            // A tag resource of 0 or less hides the tag.
            if (tab.tagResLight > 0) {
                tagView.isVisible = true
                tagView.setSkinSrc(tab.tagResLight, tab.tagResDark)
                // The end padding grows to at least `tagMarginStart`, so the tag offset to the
                // right has room inside the tab.
                setPadding(tabPadding, 0, max(tabPadding, tab.tagMarginStart), 0)
            } else {
                tagView.isVisible = false
            }
        }

        init {
            placeHolderTextView = TextView(context).apply {
                // Both text views are centered so the visible text sits over the space kept by the
                // placeholder.
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                addView(this)
            }
            textView = TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                addView(this)
            }
            imageView = ImageView(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                adjustViewBounds = true
                addView(this)
            }
            tagView = QSSkinImageView(context).apply {
                // The tag starts at the end edge; `setSelected` then moves it with translations.
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END)
                adjustViewBounds = true
                addView(this)
            }
            // Lets the tag be drawn past the padding when it is translated outward.
            clipToPadding = false
            setOnClickListener {
                onTabClick(it)
                com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        /**
         * `scale` runs from 0 for unselected to 1 for fully selected; with `tabSelectedScale` 1.2
         * a value of 0.5 gives a text scale of 1.1.
         */
        fun setSelected(scale: Float, textColor: Int) {
            val textViewScale = 1 + scale * (tabSelectedScale - 1)
            val imageViewScale = 1 + scale * (tabSelectedImageScale - 1)
            textView.scaleX = textViewScale
            textView.scaleY = textViewScale
            // The typeface and image switch at the halfway point, so both tabs never show the
            // selected style at once.
            textView.typeface = if (scale >= 0.5) tab.selectedTypeface else tab.normalTypeface
            changeSkinImage(select = scale >= 0.5)
            // Image scaling is opt-in; without it the image keeps its size at every offset.
            if (tabImageShowScale) {
                imageView.scaleX = imageViewScale
                imageView.scaleY = imageViewScale
            }
            textView.setTextColor(textColor)
            if (tagView.isVisible) {
                val view = if (imageView.isVisible) imageView else textView
                // The tag moves right by half of the width added by scaling, so it stays beside
                // the content; for a 40 px wide view at text scale 1.2 it moves 4 px plus
                // `tagMarginStart`. The text scale is used even when the image is shown.
                tagView.translationX = tab.tagMarginStart + view.measuredWidth * (textViewScale - 1) / 2
                tagView.translationY = -tab.tagMarginBottom.toFloat()
            }
        }

        /**
         * Text tabs hide the image as GONE, so they return here without loading anything.
         */
        fun changeSkinImage(select: Boolean? = false) {
            if (imageView.visibility == View.GONE) {
                return
            }
            val imageData = if (QSSkinManager.isDarkSkin(context)) { // select and default
                // A selected image falls back to the normal image when no selected variant is set,
                // for both skins.
                if (select == true) tab.imageSelectDark ?: tab.imageDark else tab.imageDark
            } else {
                if (select == true) tab.imageSelectLight ?: tab.imageLight else tab.imageLight
            }
            // Without a set width the image view is 95 dp wide; the placeholder uses the same
            // width and a 44 dp fallback height.
            imageView.layoutParams.width = tab.imageWidth ?: dp2px(95)
            imageView.loadImage(imageData, placeholderDrawable = createPlaceholderDefault(tab.imageWidth ?: dp2px(95), tab.imageHeight ?: dp2px(44)))
        }
    }

    /**
     * 用于显示当前TabLayout所有Item, 计算绘制指示器信息
     */
    private inner class ContentLayout(context: Context) : ViewGroup(context) {
        /**
         * 高度变化时，标记下次变化需滚动到上次位置
         */
        private var pendingRectUpdate = false

        /**
         * 上次滚动回调保存的位置
         */
        private var currentIndex = 0
        /**
         * Saved together with `currentIndex` so `notifyUI` and `onSizeChanged` can redraw the
         * exact mid-swipe state.
         */
        private var currentOffsetPercent = 0.0f

        /**
         * Recomputed by `scrollToPosition` from the tabs' indicator colors before each draw.
         */
        private var indicatorColor = 0
        private var indicatorPaint: Paint? = null
        private var indicatorRect: RectF? = null

        init {
            // Children and the indicator may draw outside the padding and child bounds, which the
            // scaled-up selected text needs.
            clipToPadding = false
            clipChildren = false
            // Needed so a ViewGroup's own drawing runs, since the indicator is painted in
            // `dispatchDraw`.
            setWillNotDraw(false)
        }

        /**
         * Created lazily once and reused, so no Paint is allocated per frame.
         */
        private fun getIndicatorPaint(): Paint {
            var paint = indicatorPaint
            if (paint == null) {
                paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                }
                indicatorPaint = paint
            }
            return paint
        }

        private fun getIndicatorRectF(): RectF {
            var rect = indicatorRect
            if (rect == null) {
                rect = RectF()
                indicatorRect = rect
            }
            return rect
        }

        /**
         * Only height changes with an indicator and tabs count: the first change only sets the
         * flag, and the next one replays the saved position so the indicator's bottom edge follows
         * the new height.
         */
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            if (h != oldh && hasIndicator && childCount != 0) {
                if (pendingRectUpdate) {
                    // 当前surface完成之后立即滚动到当前位置
                    pendingRectUpdate = false
                    scrollToPosition(currentIndex, currentOffsetPercent)
                } else {
                    pendingRectUpdate = true
                }
            }
        }

        /**
         * The height is chosen in order: a fixed `tabHeight` if above 0, then an exact spec size,
         * then `tabHeightDefault`; every child gets that height exactly.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var contentWidth = MeasureSpec.getSize(widthMeasureSpec)
            val contentHeight = if (tabHeight > 0) {
                tabHeight
            } else {
                when (MeasureSpec.getMode(heightMeasureSpec)) {
                    MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
                    else -> tabHeightDefault
                }
            }
            val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
            // In scrollable mode each tab takes its natural width and the layout is as wide as the
            // sum plus horizontal padding.
            if (scrollable) {
                val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.UNSPECIFIED)
                contentWidth = paddingLeft + paddingRight
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                    contentWidth += child.measuredWidth
                }
            } else if (childCount != 0) {
                // Fixed mode splits the space equally: 360 px wide with 5 px padding on each side
                // and 4 tabs gives 87 px each, and the 2 px left over by integer division stay
                // unused.
                val childContentWidth =
                    (contentWidth - paddingLeft - paddingRight) / childCount
                val childWidthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(childContentWidth, MeasureSpec.EXACTLY)
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                }
            }
            // The top padding is added because it carries the status bar inset; the bottom padding
            // is not added.
            setMeasuredDimension(contentWidth, contentHeight + paddingTop)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            // Children are placed side by side from the left padding, so adjacent tabs share
            // edges, which the indicator and scroll math rely on.
            var left = paddingLeft
            val top = paddingTop
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val right = left + child.measuredWidth
                val bottom = top + child.measuredHeight
                child.layout(left, top, right, bottom)
                left += child.measuredWidth
            }
        }

        /*
        * layout functions
        * */
        fun changeTo(tabs: List<QSSkinTab>) {
            // Views beyond the new count are removed from the end and missing ones are appended,
            // so existing views are reused instead of rebuilt.
            val targetCount = tabs.size
            var currentCount = childCount
            if (currentCount > targetCount) {
                for (i in currentCount - 1 downTo targetCount) {
                    removeViewAt(i)
                }
            } else if (currentCount < targetCount) {
                while (currentCount < targetCount) {
                    addView(QSSkinTabView(context))
                    currentCount++
                }
            }
            for (i in 0 until childCount) {
                (getChildAt(i) as QSSkinTabView).bind(tabs[i], i)
            }
            // The saved index may now be past the last tab; `scrollToPosition` then returns
            // without changing anything.
            notifyUI()
        }

        fun notifyUI(skinChange: Boolean = false) {
            // Posted so the replay runs after the pending layout, when the children's left, right
            // and width are set.
            post { scrollToPosition(currentIndex, currentOffsetPercent, skinChange) }
        }

        override fun dispatchDraw(canvas: Canvas) {
            super.dispatchDraw(canvas)
            // The indicator is drawn after the children, on top of them.
            if (!hasIndicator || childCount == 0) {
                return
            }

            val paint = getIndicatorPaint()
            paint.color = indicatorColor
            val rect = getIndicatorRectF()
            // A round indicator uses half its height as radius, which gives pill-shaped ends.
            val radius = if (indicatorRound) {
                (rect.bottom - rect.top) / 2
            } else {
                0f
            }
            canvas.drawRoundRect(rect, radius, radius, paint)
        }

        /**
         * Centers the moving point under the visible width: for preTab 100..200, targetTab ending
         * at 300, visible width 400 and offset 0.5, it gives 150 - 200 + 100 * 0.5 = 0; results
         * outside the scroll range are clamped by `HorizontalScrollView.scrollTo`.
         */
        private fun getScrollX(preTab: QSSkinTabView, targetTab: QSSkinTabView, offsetPercent: Float): Int {
            val layoutWidth = (this@QSSkinTabLayout.width - this@QSSkinTabLayout.paddingLeft - this@QSSkinTabLayout.paddingRight)
            return ((preTab.left + preTab.right) / 2f - layoutWidth / 2f + (targetTab.right - preTab.left) / 2f * offsetPercent).toInt()
        }

        fun scrollToPosition(index: Int, offsetPercent: Float, skinChange: Boolean = false) {
            // Empty strips and indexes past the last tab are ignored, and nothing is saved.
            if (childCount == 0 || index >= childCount) {
                return
            }
            // A non-zero offset needs a next tab to move toward, so the last tab can only be shown
            // settled.
            if (offsetPercent != 0f && index + 1 >= childCount) {
                return
            }
            // Saved only after the guards pass, so replays always refer to a valid position.
            currentIndex = index
            currentOffsetPercent = offsetPercent
            val preTab = getChildAt(index) as QSSkinTabView
            // At offset 0 both refer to the same view, which later marks it as the one fully
            // selected tab.
            val targetTab = if (offsetPercent == 0f) preTab else getChildAt(index + 1) as QSSkinTabView

            //1、tab layout居中滑动
            if (scrollable) {
                // With linkage the strip follows every scroll frame; without it the strip only
                // animates once the page settles at offset 0.
                if (scrollLinkage) {
                    val scrollX = getScrollX(preTab, targetTab, offsetPercent)
                    this@QSSkinTabLayout.scrollTo(scrollX, 0/*scrollY*/)
                    this@QSSkinTabLayout.invalidate()
                } else if (offsetPercent == 0f) {
                    val scrollX = getScrollX(preTab, targetTab, offsetPercent)
                    smoothScrollTo(scrollX, 0/*scrollY*/)
                }
            }

            val darkMode = QSSkinManager.isDarkSkin(context)

            //2、indicator 居中滑动, indicatorBottomMargin 影响
            if (hasIndicator) {
                indicatorColor =
                    if (darkMode) QSColorUtil.blendColor(preTab.tab.indicatorColorDark, targetTab.tab.indicatorColorDark, offsetPercent)
                    else QSColorUtil.blendColor(preTab.tab.indicatorColorLight, targetTab.tab.indicatorColorLight, offsetPercent)
                val rect = getIndicatorRectF()
                // Starts centered under preTab and moves half the combined width of both tabs:
                // preTab 100..200 with a 22 px indicator gives left 139 at offset 0 and 239 at
                // offset 1, centered under a next tab at 200..300.
                rect.left = preTab.left + (preTab.width - indicatorWidth) / 2.0f + (targetTab.right - preTab.left) / 2.0f * offsetPercent
                rect.right = rect.left + indicatorWidth
                // Measured from the bottom edge, so `indicatorBottomMargin` lifts the indicator
                // above the tabs' bottom.
                rect.bottom = measuredHeight.toFloat() - indicatorBottomMargin
                rect.top = rect.bottom - indicatorHeight
                invalidate()
            }

            //3、单独背景滑动
            val backgroundColor =
                if (darkMode) QSColorUtil.blendColor(preTab.tab.tabBackgroundColorDark, targetTab.tab.tabBackgroundColorDark, offsetPercent)
                else QSColorUtil.blendColor(preTab.tab.tabBackgroundColorLight, targetTab.tab.tabBackgroundColorLight, offsetPercent)
            // Changes the color of the drawable already set as the tab layout's background, so the
            // whole strip changes color as the pages move.
            backgroundDrawable.color = backgroundColor

            //4、单独分割线滑动
            if (shadowDrawableWidth > 0) {
                val drawable = shadowDrawable ?: GradientDrawable().also {
                    shadowDrawable = it
                    it.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                }
                // The color array is created once; its second entry follows the blended
                // background, so the fade runs from transparent into the background color.
                val colors = shadowDrawableColors ?: intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT).also { shadowDrawableColors = it }
                colors[1] = backgroundColor
                // Re-assigned after the change so the gradient picks up the new colors.
                drawable.colors = colors
            }
            if (bottomDividerHeight > 0) {
                val drawable = bottomDividerDrawable ?: ColorDrawable().also { bottomDividerDrawable = it }
                drawable.color =
                    if (darkMode) QSColorUtil.blendColor(preTab.tab.bottomDividerColorDark,targetTab.tab.bottomDividerColorDark,offsetPercent)
                    else QSColorUtil.blendColor(preTab.tab.bottomDividerColorLight, targetTab.tab.bottomDividerColorLight, offsetPercent)
            }

            //5、滑动tab变化
            val textColorNor: Int =
                if (darkMode) QSColorUtil.blendColor(preTab.tab.normalColorDark, targetTab.tab.normalColorDark, offsetPercent)
                else QSColorUtil.blendColor(preTab.tab.normalColorLight, targetTab.tab.normalColorLight, offsetPercent)
            // The outgoing tab blends from its selected color toward the incoming tab's normal
            // color, and the incoming tab the other way, so the highlight passes across as the
            // offset grows.
            val textColorPreSelected: Int =
                if (darkMode) QSColorUtil.blendColor(preTab.tab.selectedColorDark, targetTab.tab.normalColorDark, offsetPercent)
                else QSColorUtil.blendColor(preTab.tab.selectedColorLight, targetTab.tab.normalColorLight, offsetPercent)
            val textColorTargetSelected: Int =
                if (darkMode) QSColorUtil.blendColor(preTab.tab.normalColorDark, targetTab.tab.selectedColorDark, offsetPercent)
                else QSColorUtil.blendColor(preTab.tab.normalColorLight, targetTab.tab.selectedColorLight, offsetPercent)

            for (i in 0 until childCount) {
                val tab = getChildAt(i) as QSSkinTabView
                val select: Boolean
                when (tab) {
                    // When offset is 0 only the settled tab is fully selected; otherwise both tabs
                    // share the selection in proportion to the offset.
                    preTab, targetTab -> {
                        if (preTab == targetTab) {
                            select = true
                            tab.setSelected(1f, textColorPreSelected)
                        } else {
                            select = false
                            preTab.setSelected(1 - offsetPercent, textColorPreSelected)
                            targetTab.setSelected(offsetPercent, textColorTargetSelected)
                        }
                    }
                    else -> {
                        select = false
                        // Every other tab is reset to unselected, which also clears leftover
                        // scaling from earlier swipes.
                        tab.setSelected(0f, textColorNor)
                    }
                }
                // Only skin changes force an image reload here, with the selected image only for
                // the settled tab.
                if (skinChange) {
                    tab.changeSkinImage(select = select)
                }
            }

            // 滑动tab回调
            onTabScrollToPosition?.invoke(preTab.tab,targetTab.tab,offsetPercent,darkMode)
        }
    }

    private inner class TabLayoutOnPageChangeCallback() : ViewPager2.OnPageChangeCallback() {
        /**
         * Holds the last pager scroll state so `onPageSelected` can tell a settled selection from
         * one made during a drag or animation.
         */
        private var scrollState: Int = 0

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            scrollState = state
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Drives the strip on every scroll frame, passing the pager's left page and its offset
            // toward the next one.
            scrollToPosition(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // Only update the selection when the pager is idle
            super.onPageSelected(position)
            // During a drag or settle animation `onPageScrolled` already moves the strip, so a
            // selection is only applied here when the pager is idle.
            val updateIndicator = (scrollState == ViewPager2.SCROLL_STATE_IDLE)
            if (updateIndicator) {
                scrollToPosition(position, 0f)
            }
        }
    }

    init {
        // Over-scroll effects and the scrollbar are turned off; the strip scrolls only to follow
        // the pager or the user.
        overScrollMode = OVER_SCROLL_NEVER
        isHorizontalScrollBarEnabled = false
        // The background is the shared color drawable that `scrollToPosition` recolors.
        background = backgroundDrawable
        addView(contentLayout)

        // XML attributes override the defaults above; each read falls back to the current field
        // value.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.QSSkinTabLayout)
        shadowDrawableWidth = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_shadow_width, shadowDrawableWidth)
        scrollable = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_mode_scrollable, scrollable)
        smoothScroll = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_smooth_scroll, smoothScroll)
        scrollLinkage = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_scroll_linkage, scrollLinkage)
        hasIndicator = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_has_indicator, hasIndicator)
        indicatorRound = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_indicator_round, indicatorRound)
        indicatorWidth = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_indicator_width, indicatorWidth)
        indicatorHeight = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_indicator_height, indicatorHeight)
        indicatorBottomMargin = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_indicator_bottom_margin, indicatorBottomMargin)
        val hasStatusBar = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_has_status_bar, false)
        tabHeight = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_height, tabHeight)
        tabPadding = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_tab_padding, tabPadding)
        tabPaddingStart = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_tab_padding_start, tabPaddingStart)
        tabPaddingEnd = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_tab_padding_end, tabPaddingEnd)
        tabSelectedScale = ta.getFloat(R.styleable.QSSkinTabLayout_skin_tab_tab_selected_scale, tabSelectedScale)
        tabSelectedImageScale = ta.getFloat(R.styleable.QSSkinTabLayout_skin_tab_tab_selected_image_scale, tabSelectedImageScale)
        tabImageShowScale = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_tab_selected_img_show_scare, tabImageShowScale)
        bottomDividerHeight = ta.getDimensionPixelOffset(R.styleable.QSSkinTabLayout_skin_tab_bottom_divider_height, bottomDividerHeight)
        smoothScrollOnTabClick = ta.getBoolean(R.styleable.QSSkinTabLayout_skin_tab_smooth_scroll_on_tab_click, smoothScrollOnTabClick)
        // Recycled before `setHasStatusBar`, which only needs the local flag and the paddings just
        // read.
        ta.recycle()
        // Runs after the padding attributes are read so the content padding uses them.
        setHasStatusBar(hasStatusBar)

        // In a layout preview two sample tabs are shown, built through the same builder path as
        // real tabs.
        if (isInEditMode){
            notifyTabChanged {
                addTab(
                    tabBuilder()
                        .setText("item1")
                        .build()
                )
                addTab(
                    tabBuilder()
                        .setText("item2")
                        .build()
                )
            }
        }
    }
}
