/*
 * Base list adapter on top of BaseQuickAdapter in which every item uses one ViewBinding type, read
 * from the second generic argument of the subclass's superclass. View creation, binding, and
 * attach and detach callbacks cast the holder's binding to VB and hand it to the abstract or open
 * hooks. This lets subclasses work with typed bindings instead of raw holders.
 */
package com.open.qskit.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.adapter.delegate.BaseDelegate

abstract class BaseSingleTypeAdapter<T, VB : ViewBinding>(items: List<T>? = null)
    : BaseQuickAdapter<T, BindingViewHolder>(items ?: emptyList()), BaseDelegate<T, VB> {
    fun getBinding(parent: ViewGroup): VB {
        // As in the single-item adapter, index 1 picks VB, so the subclass must extend this class
        // directly with concrete type arguments.
        return getAdapterBinding(javaClass, 1, parent)
    }

    protected override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = getBinding(parent)
        val holder = BindingViewHolder(binding)
        onCreateViewHolder(holder, binding)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    protected override fun onBindViewHolder(holder: BindingViewHolder, position: Int, item: T?) {
        // The holder receives the item even when it is null; the typed hook is skipped for null
        // items.
        holder.setData(item)
        item?.let {
            val binding = holder.getBinding() as VB
            onBindViewHolder(holder, binding, it, position)
        } ?: return
    }


    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only a BindingViewHolder carries a binding, so any other holder reaching this callback
        // is passed only to super.
        if (holder is BindingViewHolder) {
            (holder.getBinding() as VB).let {
                onViewAttachedToWindow(holder, it)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BindingViewHolder) {
            (holder.getBinding() as VB).let {
                onViewDetachedFromWindow(holder, it)
            }
        }
    }

    abstract fun onBindViewHolder(holder: BindingViewHolder, binding: VB, data: T, position: Int)

    abstract fun onCreateViewHolder(holder: BindingViewHolder, binding: VB)

    open fun onViewAttachedToWindow(holder: BindingViewHolder, binding: VB) {
    }

    open fun onViewDetachedFromWindow(holder: BindingViewHolder, binding: VB) {
    }
}
