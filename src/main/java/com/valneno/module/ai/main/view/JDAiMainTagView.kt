/*
 * A horizontal strip of tag chips built from one JDAiMainInfo. Three adapters are joined in order:
 * top tags, link tags, then regular tags. A click on a top or regular tag is passed to onClick.
 * The strip stays hidden until setData finds link or regular tags.
 */
package com.valneno.module.ai.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.open.qskit.extension.dp2px

class JDAiMainTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val tagLinkAdapter = TagLinkAdapter()
    /**
     * The lambdas read onClick when a click happens, so the listener can be set after
     * construction.
     */
    private val tagAdapter = TagAdapter { onClick?.invoke(it) }
    private val topTagAdapter = TopTagAdapter { onClick?.invoke(it) }

    var onClick: ((item: JDAiMainInfo.TagVo) -> Unit)? = null

    init {
        setPadding(15.dp2px(), 12.dp2px(), 15.dp2px(), 5.dp2px())
        // Padding is not clipped, so chips scroll through the side padding.
        clipToPadding = false
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = ConcatAdapter(topTagAdapter, tagLinkAdapter, tagAdapter)
        visibility = GONE
    }

    fun setData(data: JDAiMainInfo?) {
        val topTags = data?.extend_info?.tags_new_filter_top
        val linkTags = data?.tags_link
        val tags = data?.extend_info?.tags_new
        topTagAdapter.submitList(topTags)
        tagLinkAdapter.submitList(linkTags)
        tagAdapter.submitList(tags)
        // Only link and regular tags decide visibility, so top tags alone leave the strip hidden.
        // Null data gives empty lists and hides it.
        visibility = if (linkTags.isNullOrEmpty() && tags.isNullOrEmpty()) {
            GONE
        } else {
            VISIBLE
        }
    }
}
