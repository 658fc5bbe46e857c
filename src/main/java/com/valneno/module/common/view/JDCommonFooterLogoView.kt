/*
 * Inflates the footer logo layout straight into this FrameLayout as its child; the view has no
 * other behavior.
 */
package com.valneno.module.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valneno.module.common.R

class JDCommonFooterLogoView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.jd_common_item_footer_logo, this)
    }
}
