/*
 * Builds a navigation-bar button from page-supplied data: an optional skinned icon followed by an
 * optional title, centred in a horizontal row.
 */
package com.valneno.module.common.web.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.valneno.module.common.databinding.JdCommonWebNavCustomButtonBinding
import com.valneno.module.common.web.model.JDJSButtonData

class JDWebNavLeftButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    private val mBinding =
        JdCommonWebNavCustomButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
    }

    fun setData(data: JDJSButtonData) {
        if (data.src.isNullOrEmpty()) {
            // The drawable is cleared as well as hidden, so a reused button shows no stale icon.
            mBinding.ivBtnIcon.isVisible = false
            mBinding.ivBtnIcon.setImageDrawable(null)
        } else {
            mBinding.ivBtnIcon.isVisible = true
            // A missing dark icon reuses the light one.
            mBinding.ivBtnIcon.setSkinUrl(data.src, data.srcDark ?: data.src)
        }
        mBinding.tvBtnTitle.text = data.title
        mBinding.tvBtnTitle.isVisible = !data.title.isNullOrEmpty()
        val textColor = data.textColor
        // The colour pair is applied even when the title is hidden.
        mBinding.tvBtnTitle.setSkinTextColor(textColor.first, textColor.second)
    }
}
