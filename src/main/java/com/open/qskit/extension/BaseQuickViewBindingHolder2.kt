/*
 * A view holder that inflates its binding from the parent's context without attaching it to the
 * parent, unless a binding is passed in. The binding's root becomes itemView.
 */
package com.open.qskit.extension

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseQuickViewBindingHolder2<V : ViewBinding>(
    private val inflater:((inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> V),
    val parent: ViewGroup,
    val binding:V = inflater(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root){

}
