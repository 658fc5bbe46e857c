/*
 * A question header that shows a title, marks multiple-choice questions with a grey, smaller
 * "(多选)" suffix, and shows an optional tips line below. setTitle styles the suffix by character
 * range so the title text itself keeps the TextView's own appearance.
 */
package com.valneno.module.ai.answer.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaTopBinding
import com.open.qskit.extension.sp2px
import com.open.qskit.skin.view.QSSkinConstraintLayout

class JDConsultantRmdQATopView(
    context: Context,
    attributeSet: AttributeSet? = null
) : QSSkinConstraintLayout(context, attributeSet) {
    private val binding = JdAiAnswerViewRmdQaTopBinding.inflate(LayoutInflater.from(context), this)

    fun setTitle(title: String?, multiple: Boolean, tips: String?) {
        if (title.isNullOrEmpty()) {
            // A null or empty title is passed straight through, which clears the title text.
            binding.tvQTitle.text = title
        } else {
            if (multiple) {
                val t = "${title}(多选)"
                //使用SpannableStringBuilder创建文字的富文本信息
                val span = SpannableStringBuilder(t)

                //使用ForegroundColorSpan表示带颜色的字体格式

                val blueSpan = ForegroundColorSpan(Color.parseColor("#808080"))
                // sp2px yields pixels, and the single-argument AbsoluteSizeSpan treats its size as
                // pixels.
                val textSize = AbsoluteSizeSpan(sp2px(12))
                // Applies the default typeface's style to the suffix.
                val bold = StyleSpan(Typeface.DEFAULT.style)
                // 样式只作用于追加的"(多选)"部分
                span.setSpan(
                    textSize,
                    title.length,
                    t.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Ranges run from title.length to t.length, e.g. title "年龄" (2 chars) gives t of 6
                // chars, so spans cover 2 to 6; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
                // edge unstyled.
                span.setSpan(
                    blueSpan,
                    title.length,
                    t.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span.setSpan(bold, title.length, t.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvQTitle.text = span
            } else {
                binding.tvQTitle.text = title
            }
        }

        binding.tvQTips.text = tips
        // The tips row is hidden with GONE when tips are null or empty, so it takes no space.
        binding.tvQTips.visibility = if (tips.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
