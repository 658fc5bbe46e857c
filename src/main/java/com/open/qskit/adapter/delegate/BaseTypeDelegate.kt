/*
 * Base for one view type in a BaseMultiItemAdapter. onCreate inflates VB through
 * getAdapterBinding, wraps it in a BindingViewHolder and calls onCreateViewHolder once for setup.
 * onBind stores the item on the holder and calls onBindViewHolder only for non-null items. The
 * click helpers from BaseDelegate read that stored item. The attach and detach callbacks are
 * passed on to typed hooks.
 */
package com.open.qskit.adapter.delegate

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.getAdapterBinding

abstract class BaseTypeDelegate<T, VB: ViewBinding> : BaseMultiItemAdapter.OnMultiItemAdapterListener<T, BindingViewHolder>, BaseDelegate<T, VB>{

    abstract val itemType: String

    fun getBinding(parent: ViewGroup): VB {
        return getAdapterBinding(javaClass, 1, parent)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding: VB = getBinding(parent)
        val holder = BindingViewHolder(binding)
        // Runs once per holder, before any bind, so listeners set here with bindClick see the data
        // of each later bind.
        onCreateViewHolder(holder, binding)
        return holder
    }
    override fun onBind(holder: BindingViewHolder, position: Int, item: T?) {
        // setData is called even when the item is null, before the null check. getData in the
        // click helpers then reads what this bind passed, not the item from an earlier use of a
        // recycled holder.
        holder.setData<T>(item)
        if (item==null) return
        val binding = holder.getBinding<VB>()
        onBindViewHolder(holder, binding, item, position)
    }

    open fun onViewAttachedToWindow(holder: BindingViewHolder, binding: VB){}

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Holders of any other type get only the default behaviour and never reach the typed hook.
        if (holder is BindingViewHolder){
            onViewAttachedToWindow(holder, holder.getBinding<VB>())
        }
    }
    open fun onViewDetachedFromWindow(holder: BindingViewHolder, binding: VB){}

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BindingViewHolder){
            onViewDetachedFromWindow(holder, holder.getBinding<VB>())
        }
    }

    abstract fun onCreateViewHolder(holder: BindingViewHolder, binding:VB)
    abstract fun onBindViewHolder(holder: BindingViewHolder, binding:VB, data: T, position: Int)
}
