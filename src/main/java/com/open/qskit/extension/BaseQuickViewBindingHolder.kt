/*
 * ViewHolder that keeps the view binding it was created from.
 */
package com.open.qskit.extension

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseQuickViewBindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
