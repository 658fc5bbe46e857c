/*
 * Builds the body of the reference-hint popup as a vertical list with 12dp padding. Each refer
 * entry gets a bold one-line title, followed by one bullet line per value. setData clears earlier
 * children first, so calling it again replaces the list instead of appending to it.
 */
package com.valneno.consultant.record.process.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout

import com.valneno.consultant.record.process.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.skin.view.QSSkinTextView

class JDConsultProcessMoreHintView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : QSSkinLinearLayout(context, attributeSet) {
    init {
        orientation = VERTICAL
        setPadding(dp2px(12), dp2px(12), dp2px(12), dp2px(12))
    }

    fun setData(referDetails: List<JDConsultProcessRecordData.ReferVo>) {

        removeAllViews()
        referDetails.forEachIndexed { index, referVo ->
            val textView = QSSkinTextView(context).apply {
                text = referVo.title
                setTextColor(0xFF191919.toInt())
                textSize = 13f
                typeface = Typeface.DEFAULT_BOLD
                maxLines = 1
            }
            addView(textView, LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Only titles after the first get a 12dp gap, so the first title sits flush with
                // the padding; every value line always gets 4dp above it.
                if (index > 0) {
                    topMargin = dp2px(12)
                }
            })
            // A null values list yields a title with no bullet lines.
            referVo.values?.forEach { value ->
                QSSkinTextView(context).also {
                    it.text = "· $value"
                    it.setTextColor(0xFF191919.toInt())
                    it.textSize = 13f
                    it.maxLines = 1
                    addView(
                        it, LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                        ).also { lp ->
                            lp.topMargin = dp2px(4)
                        })
                }
            }
        }
    }
}
