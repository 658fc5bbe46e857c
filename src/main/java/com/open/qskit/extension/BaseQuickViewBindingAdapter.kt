/*
 * A BaseQuickAdapter base that finds its binding class by reflection and passes only non-null
 * items to a typed bind hook.
 */
package com.open.qskit.extension

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import java.lang.reflect.ParameterizedType
import kotlin.collections.emptyList

/**
 * A null list is replaced by an empty one.
 */
abstract class BaseQuickViewBindingAdapter<T, VB : ViewBinding>(items: List<T>? = null) :
    BaseQuickAdapter<T, BaseQuickViewBindingHolder<VB>>(items ?: emptyList()) {

    final override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): BaseQuickViewBindingHolder<VB> {
        // Argument 1 of the generic superclass is the VB class. This works only when the concrete
        // adapter extends this class directly with a concrete binding type.
        @Suppress("UNCHECKED_CAST")
        return BaseQuickViewBindingHolder(
            inflateBinding<VB>(
                ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VB>),
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: BaseQuickViewBindingHolder<VB>,
        position: Int,
        item: T?
    ) {
        // Null items are skipped, so a recycled row keeps the content from its previous bind.
        if (item == null) return
        onBindViewHolder(holder, holder.binding, item, position)
    }

    abstract fun onBindViewHolder(holder: BaseQuickViewBindingHolder<VB>, binding: VB, item: T, position: Int)

}
