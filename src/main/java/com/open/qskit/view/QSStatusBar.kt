/*
 * A spacer view whose height is the status bar's top inset plus, optionally, the top bar height
 * read from a theme attribute. Its width is whatever size the parent gives. A window insets
 * listener updates the height and asks for layout when the inset changes. In edit mode both
 * heights are fixed dp values.
 */
package com.open.qskit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.R
import com.qmuiteam.qmui.util.QMUIResHelper

class QSStatusBar(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var topBarHeight: Int = 0
    private var statusBarHeight: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.QSStatusBar)
        if (a.getBoolean(R.styleable.QSStatusBar_status_bar_append_top_bar_height, false)) {
            topBarHeight = QMUIResHelper.getAttrDimen(context,R.attr.qs_topbar_height)
            if(isInEditMode){
                topBarHeight = SizeUtils.dp2px(48f)
            }
        }
        a.recycle()

        ViewCompat.setOnApplyWindowInsetsListener(this){_,insets ->
            val statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Layout is requested only when the inset actually changes, so repeated identical
            // inset passes cause no relayout.
            if(statusBarHeight != statusInsets.top){
                statusBarHeight = statusInsets.top
                requestLayout()
            }
            // The insets are returned as they came in.
            insets
        }
        if(isInEditMode){
            statusBarHeight = SizeUtils.dp2px(24f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored. For example, a 72px inset plus a 144px top bar always
        // measures 216px tall.
        setMeasuredDimension(width,statusBarHeight + topBarHeight)
    }
}
