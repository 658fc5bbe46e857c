/*
 * Turns the string keys returned by getItemType into sequential integer view types, and registers
 * each delegate with the base multi-item adapter under the next free index. The not-supported
 * delegate is added during construction, so it always holds index 0, and any item without a
 * matching key falls back to it.
 */
package com.open.qskit.adapter

import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.adapter.delegate.DefaultNotSupportDelegate

abstract class BaseMultiTypeAdapter<T>(items: List<T>? = null)
    : BaseMultiItemAdapter<T>(items ?: emptyList()), BaseMultiItemAdapter.OnItemViewTypeListener<T> {
    private val itemTypes = HashMap<String, Int>()

    private var typeCount = 0

    init {
        onItemViewType(this)
        //noSupport
        addDelegate(getNotSupportDelegate())
    }

    /**
     * A null item, a null key, or a key with no registered delegate all give 0.
     */
    override fun onItemViewType(position: Int, list: List<T>): Int {
        list[position]?.let { t ->
            getItemType(t, position)?.let {
                itemTypes[it]?.let { itemType ->
                    return itemType
                }
            }
        }
       return 0
    }

    abstract fun getItemType(data: T, position: Int):String?

    fun addDelegate(delegate: BaseTypeDelegate<T, *>) {
        // Adding a second delegate with the same itemType key uses a new index and points the key
        // at that new index.
        val index = typeCount++
        addItemType(index, delegate)
        itemTypes[delegate.itemType] = index
    }

    open fun getNotSupportDelegate():BaseTypeDelegate<T, *>{
        return DefaultNotSupportDelegate()
    }
}
