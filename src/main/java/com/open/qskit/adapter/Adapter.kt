/*
 * Inflates the ViewBinding whose class is a generic argument of the given class's direct
 * superclass, using the parent's context for the inflater.
 */
package com.open.qskit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.open.qskit.extension.inflateBinding
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> getAdapterBinding(cls: Class<*>, indexArgument: Int, parent: ViewGroup): VB {
    // 通过反射获取父类中指定位置的泛型参数类型
    val superClass = cls.genericSuperclass as ParameterizedType
    // The argument must be a concrete class, so the subclass has to name the binding type directly
    // and not pass on a type variable.
    val c = superClass.actualTypeArguments[indexArgument] as Class<*>
    val inflater = LayoutInflater.from(parent.context)
    return c.inflateBinding(inflater, parent, false) as VB
}
