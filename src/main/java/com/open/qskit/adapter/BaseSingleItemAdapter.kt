/*
 * Shows at most one item in a RecyclerView: the count is 1 when data is non-null and 0 when it is
 * null. Holders get a binding inflated from the second generic argument, and each callback casts
 * that binding to VB and forwards it to the hooks subclasses implement. setData compares the count
 * before and after the change to choose which notification to send.
 */
package com.open.qskit.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.open.qskit.adapter.delegate.BaseDelegate

abstract class BaseSingleItemAdapter<T, VB : ViewBinding>(data: T? = null)
    : RecyclerView.Adapter<BindingViewHolder>(), BaseDelegate<T, VB> {
    var data: T? = data
        private set

    final override fun getItemCount() = data?.let { 1 } ?: 0

    fun getBinding(parent: ViewGroup): VB {
        // Index 1 selects VB from the direct superclass's type arguments, so a subclass must
        // extend this class directly with concrete types.
        return getAdapterBinding(javaClass, 1, parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = getBinding(parent)
        val holder = BindingViewHolder(binding)
        onCreateViewHolder(holder, binding)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The holder is given the data even when it is null, but the subclass hook runs only for
        // non-null data, always at position 0.
        holder.setData(data)
        data?.let {
            val binding = holder.getBinding() as VB
            onBindViewHolder(holder, binding, it, 0)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        super.onViewAttachedToWindow(holder)
        val binding = holder.getBinding() as VB
        onViewAttachedToWindow(holder, binding)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val binding = holder.getBinding() as VB
        onViewDetachedFromWindow(holder, binding)
    }

    open fun setData(data: T?) {
        // "default" becomes the payload of notifyItemChanged when one value replaces another.
        setData(data, "default")
    }

    open fun setData(data: T?, payload: Any?) {
        val oldCount = itemCount
        this.data = data
        val nwCount = itemCount

        // Example: null to a value gives 0 then 1, so an insert is sent; a value to null sends a
        // remove; null to null sends nothing.
        if ((oldCount == 0) and (nwCount == 1)) {
            notifyItemInserted(0)
        } else if ((oldCount == 1) and (nwCount == 0)) {
            notifyItemRemoved(0)
        }else if ((oldCount == 1) and (nwCount == 1)) {
            notifyItemChanged(0, payload)
        }
    }

    abstract fun onBindViewHolder(holder: BindingViewHolder, binding: VB, data: T, position: Int)

    abstract fun onCreateViewHolder(holder: BindingViewHolder, binding: VB)

    open fun onViewAttachedToWindow(holder: BindingViewHolder, binding: VB) {
    }

    open fun onViewDetachedFromWindow(holder: BindingViewHolder, binding: VB) {
    }
}
