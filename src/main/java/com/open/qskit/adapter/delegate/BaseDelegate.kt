/*
 * Gives item delegates click and long-click helpers that read the row's current adapter position
 * and the data stored on the holder, then call the handler with the clicked view, that data and
 * the position.
 */
package com.open.qskit.adapter.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.onClick

interface BaseDelegate<T, VB: ViewBinding> {

    /**
     * The click goes through onClick with the wait value, 500 by default. If the holder has no
     * data, the block is not called.
     */
    fun bindClick(holder: BindingViewHolder, view: View? = null, wait: Long = 500, block: (View, T, Int) -> Unit) {
        (view?:holder.itemView).onClick(wait){
            val pos = holder.bindingAdapterPosition
            // NO_POSITION means the holder is not bound to a row right now, for example while it
            // is being removed, so the click is ignored.
            if (pos==RecyclerView.NO_POSITION) return@onClick
            holder.getData<T>()?.let {data ->
                block(it, data, pos)
            }
        }
    }

    fun bindLongClick(holder: BindingViewHolder, view: View? = null, block: (View, T, Int) -> Unit) {
        (view?:holder.itemView).setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos==RecyclerView.NO_POSITION) return@setOnLongClickListener true
            holder.getData<T>()?.let {data ->
                block(it, data, pos)
            }
            // Returns true in every case, including when the position or the data is missing, so
            // the long press is always consumed.
            true
        }
    }
}
