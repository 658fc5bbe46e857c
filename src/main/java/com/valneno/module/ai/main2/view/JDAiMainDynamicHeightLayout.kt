package com.valneno.module.ai.main2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class JDAiMainDynamicHeightLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children get up to 5000px, so the content reports its natural height whatever the parent
        // allows.
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                5000, MeasureSpec.AT_MOST
            )
        )
        val layoutHeightSpec = MeasureSpec.getSize(heightMeasureSpec)
        var heightSpec = layoutHeightSpec

        // Unless the parent fixes the height, use the content's height, at most the parent's
        // AT_MOST limit. For example, a limit of 800 gives 600 for 600px of content and 800 for 1200px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
        ) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || measuredHeight < layoutHeightSpec) {
                heightSpec = measuredHeight
            }
        }
        setMeasuredDimension(measuredWidth, heightSpec)

    }

}
