/*
 * A NestedScrollView whose height can be capped by the skin_max_height attribute or by
 * setMaxHeight. The default of MATCH_PARENT means no cap.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView

import com.open.qskit.R

class QSSKinScrollView(context: Context, attributeSet: AttributeSet? = null) : NestedScrollView(context, attributeSet) {

    private var maxHeight = ViewGroup.LayoutParams.MATCH_PARENT

    init {
        val arr = context.obtainStyledAttributes(
            attributeSet, R.styleable.QSSKinScrollView, 0, 0)
        maxHeight = arr.getDimensionPixelSize(
            R.styleable.QSSKinScrollView_skin_max_height, ViewGroup.LayoutParams.MATCH_PARENT)
        arr.recycle()

    }

    /**
     * requestLayout is needed because the cap is only read in onMeasure.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (maxHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
            // A cap of 300 px with a parent offering EXACTLY 500 becomes AT_MOST 300, and
            // UNSPECIFIED also becomes AT_MOST 300. An offer of 200 px is passed through
            // unchanged.
            if (mode == MeasureSpec.UNSPECIFIED || heightSize > maxHeight) {
                var heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.AT_MOST
                )
                super.onMeasure(widthMeasureSpec, heightSpec)
                return
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
