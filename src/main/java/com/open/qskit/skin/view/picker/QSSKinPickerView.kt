/*
 * Shows a vertical wheel picker: a RecyclerView whose row itemSelectedOffset rows from the top
 * counts as selected, with optional lines, centre background and gradient masks set from styled
 * attributes. The view fixes its height to visibleItemNumber rows, and the attached adapter reads
 * loop, itemSelectedOffset and visibleItemNumber from it to pad or repeat rows. With adapter
 * position i at the top, data index i sits in the centre. Each scroll step restyles visible rows
 * through the adapter and reports centre changes; once scrolling stops, a delayed task snaps the
 * nearest row onto the grid.
 */
package com.open.qskit.skin.view.picker

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.R
import com.open.qskit.databinding.QsViewPickerBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.view.QSSkinConstraintLayout

/**
 * 选择器
 */
class QSSKinPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : QSSkinConstraintLayout(context, attrs) {


    private val binding: QsViewPickerBinding = QsViewPickerBinding.inflate(LayoutInflater.from(context), this)

    // 选择值得偏移量
    var itemSelectedOffset = 2
        private set

    // 是否是无限循环
    var loop = false

    // 每一项的高度
    var mItemHeight = 0
        private set

    // 用户可见item的长度
    var visibleItemNumber = 0
        private set

    // 创建布局管理对象
    private val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    // 用来移动到固定item位置
    private var mInitialY = 0

    // 记录选择回调
    private var selectPosition = -1


    // 适配器对象
    var mAdapter: QSSKinPickerViewBaseAdapter<*, *>? = null

    // 选中回调
    var onPickerSelectedListener: ((position: Int) -> Unit)? = null


    /**
     * 定位和首位临界线的位置
     */
    private var mFirstLineY = 0f

    /**
     * 中间和底部临界线的位置
     */
    private var mSecondLineY = 0f

    /**
     * Property initializers above have already run, so binding and mLayoutManager exist here; the
     * attributes must be read before mFirstLineY and mSecondLineY are derived from them.
     */
    init {
        itemSelectedOffset = 2
        selectPosition = -1
        // item改变动画效果，此处去除
        binding.rvItems.itemAnimator = null
        // A vertical, non-reversed layout keeps findFirstVisibleItemPosition at the topmost row,
        // which all of the selection math relies on.
        mLayoutManager.let {
            binding.rvItems.layoutManager = it
        }
        overScrollMode = OVER_SCROLL_NEVER
        // Defaults when an attribute is absent: 50dp rows, five visible rows, an offset of 2.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.QSSKinPickerView)
        array?.apply {
            loop = getBoolean(R.styleable.QSSKinPickerView_skin_picker_loop, false)
            mItemHeight =
                getDimensionPixelOffset(R.styleable.QSSKinPickerView_skin_picker_item_height, dp2px(50))
            visibleItemNumber =
                getInt(R.styleable.QSSKinPickerView_skin_picker_visible_count, 5)
            itemSelectedOffset =
                getInt(R.styleable.QSSKinPickerView_skin_picker_selected_item_offset, 2)
            // 处理中轴线
            val light1 = getColor(R.styleable.QSSKinPickerView_skin_picker_center_line_color_light, Color.TRANSPARENT)
            val dark1 = getColor(R.styleable.QSSKinPickerView_skin_picker_center_line_color_dark, Color.TRANSPARENT)
            // The lines show only when both the light and the dark colour are set; if either is
            // left transparent, both lines are hidden.
            if (light1 != Color.TRANSPARENT && dark1 != Color.TRANSPARENT) {
                binding.vLineTop.visibility = View.VISIBLE
                binding.vLineBottom.visibility = View.VISIBLE
                val lineHeight = getDimensionPixelOffset(
                    R.styleable.QSSKinPickerView_skin_picker_center_line_height, dp2px(1)
                )
                // The top line sits on the upper edge of the centre row and the bottom line on its
                // lower edge, e.g. 300 px and 450 px for 150 px rows and offset 2.
                binding.vLineTop.layoutParams.run {
                    this as? ViewGroup.MarginLayoutParams
                }?.also {
                    it.height = lineHeight
                    it.topMargin = itemSelectedOffset * mItemHeight
                }
                binding.vLineBottom.layoutParams.run {
                    this as? ViewGroup.MarginLayoutParams
                }?.also {
                    it.height = lineHeight
                    it.topMargin = (itemSelectedOffset + 1) * mItemHeight
                }
                binding.vLineTop.setSkinBackgroundColor(light1, dark1)
                binding.vLineBottom.setSkinBackgroundColor(light1, dark1)
            } else {
                binding.vLineTop.visibility = View.GONE
                binding.vLineBottom.visibility = View.GONE
            }

            val light2 = getColor(R.styleable.QSSKinPickerView_skin_picker_center_background_color_light, Color.TRANSPARENT)
            val dark2 = getColor(R.styleable.QSSKinPickerView_skin_picker_center_background_color_dark, Color.TRANSPARENT)
            // The centre background covers exactly one row, starting where the top line does.
            if (light2 != Color.TRANSPARENT && dark2 != Color.TRANSPARENT) {
                binding.vCenterBg.visibility = View.VISIBLE

                binding.vCenterBg.apply {
                    layoutParams.run {
                        this as? ViewGroup.MarginLayoutParams
                    }?.also {
                        it.height = mItemHeight
                        it.topMargin = itemSelectedOffset * mItemHeight
                    }
                }.setSkinBackgroundColor(light2, dark2)
            } else {
                binding.vCenterBg.visibility = View.GONE
            }
            // 处理渐变样式
            val light3 = getString(R.styleable.QSSKinPickerView_skin_picker_foreground_gradient_light)
            val dark3 = getString(R.styleable.QSSKinPickerView_skin_picker_foreground_gradient_dark)
            if (!light3.isNullOrEmpty() && !dark3.isNullOrEmpty()) {
                binding.vMarkTop.visibility = View.VISIBLE
                binding.vMarkBottom.visibility = View.VISIBLE
                // The masks cover the rows above and below the centre row; with 150 px rows, 5
                // visible and offset 2, both are 300 px tall.
                binding.vMarkTop.layoutParams?.height =
                    mItemHeight * itemSelectedOffset
                binding.vMarkBottom.layoutParams?.height =
                    mItemHeight * (visibleItemNumber - itemSelectedOffset - 1)
                binding.vMarkTop.setSkinBackgroundGradient(
                    light3, dark3, GradientDrawable.Orientation.TOP_BOTTOM
                )
                binding.vMarkBottom.setSkinBackgroundGradient(
                    light3, dark3, GradientDrawable.Orientation.BOTTOM_TOP
                )
            } else {
                binding.vMarkTop.visibility = View.GONE
                binding.vMarkBottom.visibility = View.GONE
            }


            recycle()
        }
        // 计算定位线坐标
        mFirstLineY = itemSelectedOffset * mItemHeight.toFloat()
        // This is the centre band in list coordinates, offset × height up to one row further, e.g.
        // 300 to 450 px.
        mSecondLineY = mFirstLineY + mItemHeight
        // 添加滚动监听
        binding.rvItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Restyles rows on every scroll step, so the highlight and the selection callback
                // follow the finger.
                freshItemView()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Snaps only once motion stops; the snap's own smoothScrollBy also ends in IDLE,
                // where an aligned top of 0 ends the cycle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    processItemOffset()
                }
            }
        })
    }


    /**
     * 获取当前选中的item位置
     */
    fun getCurrentSelectPosition(): Int {
        var index = -1
        if (mAdapter != null) {
            // With rows aligned, the topmost adapter position equals the data index in the centre
            // row, because the adapter shifts indices by itemSelectedOffset; in loop mode it is
            // reduced modulo the data size.
            index = mLayoutManager.findFirstVisibleItemPosition()
            if (loop) {
                val count = mAdapter!!.mData?.size ?: 0
                if (count > 0) {
                    index %= count
                }
            }
        }
        return index
    }

    /**
     * Height is forced to exactly visibleItemNumber rows plus padding, e.g. 5 × 150 px = 750 px,
     * whatever the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //根据选中的位置计算RecyclerView的高度
        val heightSpec = MeasureSpec.makeMeasureSpec(
            mItemHeight * visibleItemNumber + paddingTop + paddingBottom, MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, heightSpec)
    }


    fun setAdapter(adapter: QSSKinPickerViewBaseAdapter<*, *>?) {
        // Setting the same adapter again does nothing. Otherwise pickerView and itemHeight are set
        // before attaching, because onBindViewHolder needs them, and selectPosition is cleared so
        // the listener fires for the new data.
        if (adapter != this.mAdapter) {
            selectPosition = -1
            adapter?.pickerView = this
            adapter?.itemHeight = mItemHeight
            mAdapter = adapter
            binding.rvItems.adapter = mAdapter
        }
    }

    /**
     * 滚动到指定数据位置
     *
     */
    fun scrollToDataPosition(position: Int) {
        if (position >= 0) {
            // Putting adapter position `position` at the top places data index `position` in the
            // centre row; negative values are ignored.
            this.mLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    fun onDataChanged() {

        // Loop mode jumps into the repeated block so that rows also exist above data 0; otherwise
        // position 0 at the top already centres data 0 behind the blank padding rows.
        if (loop) defaultSelectPosition(0) else this.binding.rvItems.scrollToPosition(0)

    }

    /**
     * 默认选中项
     */
    fun defaultSelectPosition(position: Int) {
        val adapter = mAdapter
        if (adapter != null && position >= 0) {
            // Posted, so the jump happens after the pending layout of the new data.
            post {
                val loopCount = if (loop) {
                    val count = adapter.mData?.size ?: 0
                    // This is the start of a repeated block, rounded down to a multiple of count
                    // so that (loopCount + position) % count equals position; with count 10 it is
                    // 1073741820.
                    if (count > 0) 1073741823 / count * count else 0
                } else 0
                // The centre row is then adapter position loopCount + position +
                // itemSelectedOffset, which the adapter maps back to data index position.
                this.mLayoutManager.scrollToPositionWithOffset(loopCount + position, 0)
                this.freshItemView()
            }
        }
    }

    /**
     * 获取滚动y轴的距离
     */
    private fun getScrollYDistance(): Int {
        val firstItemView: View? = mLayoutManager.findViewByPosition(
            mLayoutManager.findFirstVisibleItemPosition()
        )
        // Returns 0 when rows are aligned or the list is empty, otherwise the negative amount the
        // first row has scrolled past the top.
        return if (firstItemView == null) {
            0
        } else firstItemView.top
    }

    /**
     * 将item滚动到固定位置
     */
    private fun processItemOffset() {
        mInitialY = getScrollYDistance()
        // Records the current offset and checks again after 30 ms whether motion has settled.
        postDelayed(mSmoothScrollTask, 30)
    }

    /**
     * 滚动到固定指定位置
     */
    private val mSmoothScrollTask: Runnable by lazy {
        Runnable {
            val newY = getScrollYDistance()
            // Still moving: record the new offset and wait again instead of snapping in
            // mid-motion.
            if (mInitialY != newY) {
                mInitialY = getScrollYDistance()
                postDelayed(mSmoothScrollTask, 30)
                return@Runnable
            }
            if (mItemHeight <= 0) return@Runnable
            // Nothing to do when the rows are already aligned or have no height to snap to.
            if (mInitialY == 0) return@Runnable
            // 向下滚动
            if (mInitialY >= -mItemHeight / 2) {
                this.binding.rvItems.smoothScrollBy(0, mInitialY)
            } else {
                this.binding.rvItems.smoothScrollBy(0, mItemHeight + mInitialY)
            }
        }
    }


    private fun freshItemView() {
        // 可见数据源大小
        val count = mAdapter?.mData?.size ?: 0
        // Without data there is nothing to restyle and no selection to report.
        if (count == 0) return

        // 第一项可见位置
        val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
        // 遍历所有可见View
        for (i in 0 until this.binding.rvItems.childCount) {
            // Child i is adapter position first + i, so its data index is first + i - offset, the
            // same mapping the adapter uses; the child at i = offset gets the first visible
            // position.
            var position = firstVisibleItemPosition + i - itemSelectedOffset
            if (loop) position %= count
            val child = this.binding.rvItems.getChildAt(i)
            // A child is selected when its centre lies in the band; e.g. a top of 290 with 150 px
            // rows gives 365, inside 300 to 450.
            var y = (child.top + mItemHeight / 2).toFloat()
            updateView(
                this.binding.rvItems.getChildAt(i),
                if (mFirstLineY <= y && y < mSecondLineY) true else false,
                position
            )
        }
    }

    private fun updateView(
        itemView: View,
        isSelected: Boolean,
        position: Int
    ) {

        this.mAdapter?.updateItem(
            itemView,
            isSelected,
            position
        )
        if (isSelected) {
            // 当前选择对象的 position 更新时回调监听
            if (this.selectPosition != position) {
                this.selectPosition = position
                onPickerSelectedListener?.invoke(position)
            }
        }

    }
}
