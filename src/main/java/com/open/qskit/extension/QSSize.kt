/*
 * Unit conversion helpers and screen width readers: the Int dp and sp forms round through
 * SizeUtils, the Float dp form returns an Int too, and the Float sp form returns the unrounded
 * pixel value.
 */
package com.open.qskit.extension

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.SizeUtils

fun dp2px(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())

fun dp2px(dp: Float): Int = SizeUtils.dp2px(dp)

@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

@JvmName("floatDp2px")
fun Float.dp2px(): Int = dp2px(this)

fun sp2px(sp: Int): Int = SizeUtils.sp2px(sp.toFloat())

/**
 * Converts with the system display metrics and keeps the fraction, e.g. with an sp scale of 2.0,
 * 14f gives 28f.
 */
fun sp2px(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)

@JvmName("intSp2px")
fun Int.sp2px(): Int = sp2px(this)

@JvmName("floatSp2px")
fun Float.sp2px(): Float = sp2px(this)

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

@JvmName("contextScreenWidth")
fun Context.getScreenWidth(): Int = getScreenWidth(this)

@get:JvmName("contextScreenWidthProperty")
val Context.screenWidth: Int
    get() = getScreenWidth(this)

/**
 * The window's root view, for what needs a view of the whole screen (the keyboard, a snapshot).
 */
val Activity.rootView: View
    get() = window.decorView
