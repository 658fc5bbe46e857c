/*
 * Builds a padded vertical column of reference sections. Each section is a bold one-line title
 * followed by one bullet line per value. setData clears earlier children first, so the same view
 * can be refilled.
 */
package com.valneno.consultant.record.edit.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.skin.view.QSSkinTextView

class JDConsultProcessMoreHintView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : QSSkinLinearLayout(context, attributeSet) {

    init {
        orientation = LinearLayout.VERTICAL
        val padding = dp2px(12)
        setPadding(
            padding,
            padding,
            padding,
            padding
        )
    }

    fun setData(referDetails: List<JDConsultProcessRecordData.ReferVo>) {
        this.removeAllViews()
        referDetails.forEachIndexed { index, referDetail ->
            QSSkinTextView(context).apply {
                text = referDetail.title
                setTextColor(0xFF191919.toInt())
                textSize = 13f
                typeface = Typeface.DEFAULT_BOLD
                maxLines = 1
            }.apply {
                val lp = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                // Only titles after the first get a 12dp gap, so the first sits flush with the top
                // padding. Bullet lines always sit 4dp below the line above them.
                if (index > 0) {
                    lp.topMargin = dp2px(12)
                }
                addView(this, lp)
            }
            // A section whose values are null shows only its title.
            referDetail.values?.forEach {
                QSSkinTextView(context).apply {
                    text = "· $it"
                    setTextColor(0xFF191919.toInt())
                    textSize = 13f
                    maxLines = 1
                }.apply {
                    val lp = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dp2px(4)
                    }
                    addView(this, lp)
                }
            }
        }
    }
}
