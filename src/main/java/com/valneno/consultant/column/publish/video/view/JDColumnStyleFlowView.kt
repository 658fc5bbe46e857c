package com.valneno.consultant.column.publish.video.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.valneno.consultant.column.publish.video.adapter.JDColumnVideoCoverEditStyleAdapter
import com.valneno.consultant.column.publish.video.model.JDColumnVideoCoverEditStyle

/**
 * 封面标题样式的流式列表（换行排列）
 */
class JDColumnStyleFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val styleAdapter = JDColumnVideoCoverEditStyleAdapter()
    private val flowLayoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)

    init {
        layoutManager = flowLayoutManager
        adapter = styleAdapter
        // 下载状态刷新时不闪烁
        itemAnimator = null
    }

    /**
     * 大屏时样式居中排列
     */
    fun setTabletMode(isTablet: Boolean) {
        flowLayoutManager.justifyContent = if (isTablet) JustifyContent.CENTER else JustifyContent.FLEX_START
    }

    fun setOnStyleClickListener(listener: (style: JDColumnVideoCoverEditStyle, position: Int) -> Unit) {
        styleAdapter.onStyleClickListener = listener
    }

    fun setSelectedPosition(position: Int) {
        styleAdapter.selectedPosition = position
    }

    fun setStyles(styles: List<JDColumnVideoCoverEditStyle>?) {
        styleAdapter.submitList(styles)
    }

    /**
     * 按字体链接更新下载状态（同一链接的样式一起更新）
     */
    fun updateDownloadStatus(url: String, status: Int) {
        styleAdapter.items.forEachIndexed { index, style ->
            if (style.downloadUrl == url) {
                styleAdapter.updateDownloadStatus(index, status)
            }
        }
    }
}
