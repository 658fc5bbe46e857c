/*
 * Adds QMUITopBarLayout overloads that fill in the defaults its calls need. Center and right views
 * get wrap-content width and match-parent height, and each added view or button gets a new id from
 * View.generateViewId. An optional click block is attached through onClick, which throttles clicks
 * with its 500 ms default. String-resource variants format the text first, then hand it to the
 * String variant for the same side.
 */
package com.open.qskit.extension

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

fun QMUITopBarLayout.setCenterView(view: View, layoutParams: RelativeLayout.LayoutParams? = null) {
    // The parameters are set on the view before it is handed over, so passing null gives the
    // default size.
    view.layoutParams = layoutParams ?: RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    )
    setCenterView(view)
}


fun QMUITopBarLayout.addRightView(
    view: View,
    layoutParams: RelativeLayout.LayoutParams? = null
) {
    addRightView(
        view,
        View.generateViewId(),
        layoutParams ?: RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
    )
}


/**
 * Because formatArgs is a vararg placed before block, a click block must be a trailing lambda or
 * named; a positional lambda is taken as a format argument.
 */
fun QMUITopBarLayout.addRightTextButton(
    @StringRes resId: Int,
    vararg formatArgs: Any,
    block: ((View) -> Unit)? = null
): Button = addRightTextButton(resources.getString(resId, *formatArgs), block)


fun QMUITopBarLayout.addRightTextButton(
    text: String,
    block: ((View) -> Unit)? = null
): Button = addRightTextButton(text, View.generateViewId()).apply {
    // The button is returned whether or not a block is given, so callers can keep configuring it.
    block?.let { this.onClick(block = it) }
}


fun QMUITopBarLayout.addRightImageButton(
    @DrawableRes resId: Int,
    followTintColor: Boolean = true,
    block: ((View) -> Unit)? = null
): QMUIAlphaImageButton = addRightImageButton(resId, followTintColor, View.generateViewId()).apply {
    block?.let { this.onClick(block = it) }
}

fun QMUITopBarLayout.addLeftTextButton(
    @StringRes resId: Int,
    vararg formatArgs: Any,
    block: ((View) -> Unit)? = null
): Button = addLeftTextButton(resources.getString(resId, *formatArgs), block)

fun QMUITopBarLayout.addLeftTextButton(
    text: String,
    block: ((View) -> Unit)? = null
): Button = addLeftTextButton(text, View.generateViewId()).apply {
    block?.let { this.onClick(block = it) }
}

fun QMUITopBarLayout.addLeftImageButton(
    @DrawableRes resId: Int,
    followTintColor: Boolean = true,
    block: ((View) -> Unit)? = null
): QMUIAlphaImageButton = addLeftImageButton(resId, followTintColor, View.generateViewId()).apply {
    block?.let { this.onClick(block = it) }
}
