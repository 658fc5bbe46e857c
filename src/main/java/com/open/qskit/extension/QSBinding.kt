/*
 * Builds ViewBinding objects by reflection, calling the generated static inflate or bind methods
 * of the class passed in. The reified wrappers only turn the type argument into a Class. Here
 * inflateBinding makes a new view tree, findBinding wraps an existing view and caches the result
 * in a view tag, and lazyCreateBinding delays inflation into a BindingHolder's bindingParentView
 * until first access.
 */
package com.open.qskit.extension

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.open.qskit.R

inline fun <reified VB : ViewBinding> BindingHolder.binding() = lazyCreateBinding(VB::class.java, this)

/**
 * Inflates a new layout and attaches it to this ViewGroup.
 */
inline fun <reified VB : ViewBinding> ViewGroup.binding(): VB = inflateBinding(VB::class.java, LayoutInflater.from(context), this, true)

inline fun <reified VB : ViewBinding> RecyclerView.ViewHolder.binding(): VB = findBinding(VB::class.java, itemView)

inline fun <reified VB : ViewBinding> inflater(context: Context): VB = inflateBinding(VB::class.java, LayoutInflater.from(context), null, false)

/**
 * NONE adds no locking, so the first access should happen on one thread, normally the main thread
 * where views are inflated.
 */
fun <VB : ViewBinding> lazyCreateBinding(bindingCls: Class<VB>, bindingHolder: BindingHolder) = lazy(LazyThreadSafetyMode.NONE){
    val viewGroup = bindingHolder.bindingParentView
    inflateBinding(bindingCls, LayoutInflater.from(viewGroup.context), viewGroup, true)
}

fun <VB : ViewBinding> BindingHolder.lazyCreateBinding(bindingCls: Class<VB>) = lazyCreateBinding(bindingCls, this)

inline fun <reified VB : ViewBinding> BindingHolder.lazyCreateBinding() = lazyCreateBinding(VB::class.java, this)

fun <VB : ViewBinding> findBinding(bindingCls: Class<VB>, rootView: View): VB {
    // The first call binds and stores the binding in the tag, and later calls for the same view
    // return it, so recycled ViewHolders skip reflection.
    var binding = rootView.getTag(R.id.qs_view_binding) as VB?
    if (binding == null) {
        binding = bindBinding(bindingCls, rootView)
        rootView.setTag(R.id.qs_view_binding, binding)
    }
    return binding
}

fun <VB : ViewBinding> inflateBinding(bindingCls: Class<VB>, inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VB {
    var attach = attachToParent
    try {
        // A null parent forces attach to false, since there is no parent to attach to.
        if (parent == null) {
            attach = false
        }
        if (parent != null && attach) {
            try {
                // 先尝试调用 (inflater, parent) 两个参数的方法
                val inflate = bindingCls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                return inflate.invoke(null, inflater, parent) as VB
            } catch (ignore: Throwable) {
            }
        }
        // 否则调用带有 attach 参数的方法
        val inflate = bindingCls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        // Passing null as the receiver works because the generated inflate methods are static.
        return inflate.invoke(null, inflater, parent, attach) as VB
    } catch (e: Throwable) {
       throw e
    }
}

/**
 * Without its own JVM name, this extension would have the same erased signature as the generic
 * inflateBinding above.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("inflateBindingOf")
fun Class<*>.inflateBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding =
    inflateBinding(this as Class<ViewBinding>, inflater, parent, attachToParent)

private fun <VB : ViewBinding> bindBinding(bindingCls: Class<VB>, rootView: View): VB {
    try {
        // Uses the generated static bind(View), which looks up the child views of an already
        // inflated root.
        val bind = bindingCls.getMethod("bind", View::class.java)
        return bind.invoke(null, rootView) as VB
    } catch (e: Throwable) {
       throw e
    }
}
