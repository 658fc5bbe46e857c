/*
 * Shows a horizontal, scrollable strip of tags built from a JDAiMainInfo. Three adapters are
 * chained so that top tags come first, then link tags, then regular tags. Taps on top and regular
 * tags are passed to onClick, while link tags get no tap callback here. The strip starts hidden,
 * and setData decides whether it is shown.
 */
package com.valneno.module.ai.main2.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.open.qskit.extension.dp2px

class JDAiMainTagView : RecyclerView {

    /**
     * The lambdas read onClick at tap time, so setting onClick after construction still works.
     */
    private val tagAdapter = TagAdapter { onClick?.invoke(it) }
    private val tagLinkAdapter = TagLinkAdapter()
    private val topTagAdapter = TopTagAdapter { onClick?.invoke(it) }

    var onClick: ((JDAiMainInfo.TagVo) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setPadding(dp2px(15), dp2px(12), dp2px(15), dp2px(5))
        // Turning clipToPadding off lets tags scroll into the side padding instead of being cut at
        // it.
        clipToPadding = false
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = ConcatAdapter(topTagAdapter, tagLinkAdapter, tagAdapter)
        isGone = true
    }

    fun setData(data: JDAiMainInfo?) {
        val topList = data?.extend_info?.tags_new_filter_top
        val linkList = data?.tags_link
        val list = data?.extend_info?.tags_new

        topTagAdapter.submitList(topList)
        tagLinkAdapter.submitList(linkList)
        tagAdapter.submitList(list)

        // Visibility depends only on the link and regular lists, so a strip with only top tags
        // stays hidden. Null data submits null to all three adapters.
        isVisible = linkList.isNullOrEmpty().not() || list.isNullOrEmpty().not()
    }
}
