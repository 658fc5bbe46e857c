package com.open.qskit.im.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * IM 列表的 ViewHolder 基类：子类把自己的布局挂到 childBindingParent() 返回的容器里，
 * 层层嵌套（基础布局 -> 内容布局 -> 具体消息布局）。
 */
abstract class QSIMViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context = itemView.context

    /**
     * 默认就是 itemView 本身，所以 itemView 必须是 ViewGroup
     */
    open fun childBindingParent(): ViewGroup = itemView as ViewGroup

    abstract fun onBindViewHolder(data: T, position: Int)
}
