package com.valneno.module.ai.main.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class JDAiMainDynamicHeightLayout : FrameLayout {
    // 按内容测量高度，非精确模式下不超过父布局给定的高度
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured against a 5000 px cap so the content reports its natural height.
        // The height is then clamped to the parent's size when the mode is AT_MOST. For example,
        // with AT_MOST 800, content of 500 gives 500 and content of 1200 gives 800.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(5_000, MeasureSpec.AT_MOST)
        )
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        var specSize = MeasureSpec.getSize(heightMeasureSpec)
        if (specMode != MeasureSpec.EXACTLY) {
            specSize = if (specMode == MeasureSpec.UNSPECIFIED || measuredHeight < specSize) measuredHeight else specSize
        }
        setMeasuredDimension(measuredWidth, specSize)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
