/*
 * A skin-aware layout contract built on QMUI's skin handler view. Implementers supply four-corner
 * radius, shadow, light and dark colors, gradients and border, and the default methods route the
 * convenience overloads into those abstract ones. The Long overloads accept ARGB literals such as
 * 0xFFFFFFFF, which exceed Int range in Kotlin, and narrow them with toInt.
 */
package com.open.qskit.skin.view

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView

interface ISkinLayout : IQMUISkinHandlerView {

    fun setCircle(isCircle:Boolean){
        // A circle is an oversized radius of 10000 on all four corners. false sets every corner to
        // 0.
        setRadius(if (isCircle) 10000F else 0F)
    }
    fun setRadius(radius: Float){
        setRadius(radius,radius,radius,radius)
    }
    fun setRadius(topLeftRadius: Float,topRightRadius: Float,bottomRightRadius: Float,bottomLeftRadius: Float)

    fun setRadius(radius: Int){
        setRadius(radius.toFloat())
    }
    fun setRadius(topLeftRadius: Int, topRightRadius: Int, bottomRightRadius: Int, bottomLeftRadius: Int){
        setRadius(topLeftRadius.toFloat(), topRightRadius.toFloat(),bottomRightRadius.toFloat(),bottomLeftRadius.toFloat())
    }

    fun setShadowColor(color:Int)
    /**
     * toInt keeps the low 32 bits. For example, 0xFF000000L becomes -16777216, opaque black as an
     * ARGB int.
     */
    fun setShadowColor(color:Long){
        setShadowColor(color.toInt())
    }
    fun setShadowAlpha(alpha:Float)

    ///setSkinBackgroundRes、qmui_skin_background禁止使用
    fun setSkinBackgroundColor(light:Int,dark:Int)
    fun setSkinBackgroundColor(light:Long,dark:Long){
        setSkinBackgroundColor(light.toInt(), dark.toInt())
    }

    fun setSkinBackgroundRes(light:Int,dark:Int)

    fun setSkinBackgroundGradient(light: String, dark: String, orientation: GradientDrawable.Orientation? = null)

    ///setSkinBorderColorRes
    fun setSkinBorderColor(light:Int,dark:Int)
    fun setSkinBorderColor(light:Long,dark:Long){
        setSkinBorderColor(light.toInt(), dark.toInt())
    }
    fun setSkinBorderColorRes(light:Int,dark:Int){
        (light to dark).apply {
            // Both ids are resolved at once through the application context and passed on as plain
            // color ints.
            val context = Utils.getApp()
            setSkinBorderColor(
                ContextCompat.getColor(context, first),
                ContextCompat.getColor(context, second))
        }
    }

    fun setBackgroundColor(color:Long){
        setBackgroundColor(color.toInt())
    }
    fun setBackgroundColor(color:Int)
    fun setBackgroundGradient(color:String, orientation: GradientDrawable.Orientation? = null)

    fun setBorderColor(color:Long){
        setBorderColor(color.toInt())
    }
    fun setBorderColor(color:Int)
    fun setBorderWidth(width:Int)
    fun setBorderDashPath(width:Int,gap:Int)
}
