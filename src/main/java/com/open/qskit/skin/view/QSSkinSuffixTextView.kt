/*
 * Appends a suffix (coloured text, an image, or both) after the content of a QSSkinTextView, and
 * can make that suffix clickable. Callers set the suffix options first and then call setContent,
 * which builds a spannable of content, a separator and the suffix. When a suffix is shown,
 * setContent raises a flag. The next onLayout then clears it and, if the text reaches maxLines,
 * ellipsizes the last allowed line so the suffix still fits, and sets the rebuilt text.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import com.open.qskit.R
import com.open.qskit.extension.SimpleClickableSpan
import com.open.qskit.extension.setSpan
import com.qmuiteam.qmui.span.QMUIMarginImageSpan

/**
 * 这个是直接给 QSSkinTextView 添加了后缀：文字外加 Drawable 外加响应点击的逻辑支持
 */
class QSSkinSuffixTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : QSSkinTextView(context, attrs) {
    /**
     * Read only inside createSuffixText, so it must be set before setContent; when it is non-null
     * the suffix range gets a SimpleClickableSpan and the view switches to LinkMovementMethod.
     */
    var onSuffixClick: ((View) -> Unit)? = null//@设置了才添加 LinkMovementMethod

    private var suffixDrawable: Drawable? = null

    private var suffixDrawableMargin: Float = 0f
    private var suffixText: String? = null

    private var showSuffix: Boolean = true

    private var suffixTextColor: Int = 0xFF6288DB.toInt()

    /**
     * Set by setContent and cleared by onLayout before truncating; checkSuffix sets text without
     * touching the flag, so its own relayout does not truncate again.
     */
    private var checkSuffix = false

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.QSSkinSuffixTextView,
            0, 0
        )
        suffixText = typedArray.getString(R.styleable.QSSkinSuffixTextView_skin_suffix_text)
        setSuffixDrawable(typedArray.getDrawable(R.styleable.QSSkinSuffixTextView_skin_suffix_drawable))
        suffixTextColor = typedArray.getColor(
            R.styleable.QSSkinSuffixTextView_skin_suffix_text_color,
            suffixTextColor
        )
        suffixDrawableMargin = typedArray.getDimension(
            R.styleable.QSSkinSuffixTextView_skin_suffix_drawable_margin,
            suffixDrawableMargin
        )
        typedArray.recycle()
    }

    /**
     * These setters only store values and do not rebuild the text; call setContent again for a
     * change to appear.
     */
    fun setSuffixText(suffix: String?) {
        this.suffixText = suffix
    }

    fun setSuffixDrawable(drawable: Drawable?) {
        if (drawable != null) {
            // The image span sizes the picture from these bounds, so intrinsic size is applied
            // here once.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        this.suffixDrawable = drawable
    }

    fun setSuffixTextColor(color: Int) {
        this.suffixTextColor = color
    }

    fun setSuffixDrawableMargin(margin: Int) {
        this.suffixDrawableMargin = margin.toFloat()
    }

    fun setShowSuffix(show: Boolean) {
        this.showSuffix = show
    }

    private fun isShowSuffix(): Boolean {
        // False when the suffix is hidden or has neither text nor image; setContent then shows the
        // plain text.
        return showSuffix &&
                (suffixText.isNullOrEmpty().not() || suffixDrawable != null)
    }

    /**
     * Content without the suffix; checkSuffix slices this, not the displayed text.
     */
    private var originalText: CharSequence = ""

    /**
     * 创建一个带有后缀的内容，前面拼接可选的原始文本
     */
    private fun createSuffixText(text: CharSequence? = null, suffixSpace:String = " "): CharSequence {
        val ssb = SpannableStringBuilder()
        if (text != null) {
            ssb.append(text)
        }
        // A space normally; checkSuffix passes "\n" to put the suffix on its own line.
        ssb.append(suffixSpace)

        // 记录后缀起始位置，作为点击范围的开始
        val start = ssb.length
        if (suffixText.isNullOrEmpty().not()) {
            val textEnd = SpannableString(suffixText).apply {
                setSpan(
                    ForegroundColorSpan(suffixTextColor),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            ssb.append(textEnd)
        }
        val suffixDrawable = suffixDrawable
        if (suffixDrawable != null) {
            // Placeholder characters fully covered by the image span, so only the image is drawn
            // in their place.
            val drawableEnd = SpannableString("drawable").apply {
                setSpan(
                    // -100: 垂直居中对齐
                    QMUIMarginImageSpan(suffixDrawable, -100, suffixDrawableMargin.toInt(), 0),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            ssb.append(drawableEnd)
        }

        //--------为附加后缀的文本添加点击逻辑
        if (onSuffixClick != null) {
            movementMethod = LinkMovementMethod.getInstance()
            // The span runs from just after the separator to the end, covering suffix text and
            // image but not the content.
            ssb.setSpan(SimpleClickableSpan(suffixTextColor, onClick = onSuffixClick), start, ssb.length)
        }
        return SpannedString(ssb)
    }

    //---------------外部操作内容的方法
    fun setContent(text: CharSequence?) {
        originalText = text ?: ""
        if (isShowSuffix()) {
            //可能有终结词，延迟等待 onLayout 中计算
            checkSuffix = true
            setText(createSuffixText(text))
        } else {
            checkSuffix = false
            setText(text)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (checkSuffix) {
            checkSuffix = false
            checkSuffix()
        }
    }

    private fun getSuffixWidth(): Float {
        // Estimated suffix width: margin, 1 px slack, the measured separator and text, and the
        // image width. Example: margin 4, " more" measuring 30, image 16 gives 4+1+30+16 = 51.
        var suffixWidth = suffixDrawableMargin + 1
        if (suffixText.isNullOrEmpty().not()) {
            suffixWidth += paint.measureText(" $suffixText")
        }else{
            suffixWidth += paint.measureText(" ")
        }
        if (suffixDrawable != null) {
            suffixWidth += suffixDrawable!!.intrinsicWidth
        }
        return suffixWidth
    }

    private fun checkSuffix() {
        val layout = layout ?: return
        // 没有超过最大行数，无效，无需处理
        if (maxLines > layout.lineCount) {
            return
        }
        val availableWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        if (availableWidth <= 0) {// 未得到宽度，无法处理
            return
        }
        // 最后一行最大可展示宽度（也就是除去终结词后的实际可展示宽度）
        val lastLineMaxShowWidth = availableWidth - getSuffixWidth()
        // The layout holds content then suffix, so indices below the content length match
        // originalText directly.
        val lastStartLineCharIndex = layout.getLineStart(maxLines - 1)
        // The last allowed line would hold only the suffix, so the suffix moves after a line break
        // instead.
        if (originalText.length <= lastStartLineCharIndex) {
            //最后一行只有 终结词，没有文字。
            setText(createSuffixText(originalText, "\n"))
        } else {
            // 拿到第N行展示的内容
            val lastLineShowText = originalText.subSequence(lastStartLineCharIndex, originalText.length)
            val prefixText = originalText.subSequence(0, lastStartLineCharIndex)
            // Everything from the last allowed line onward is cut to fit beside the suffix.
            // Example: available 300 px, suffix 51 px leaves 249 px before the ellipsis.
            val ellipsizeText = TextUtils.ellipsize(
                lastLineShowText.toString(),
                paint,
                lastLineMaxShowWidth,
                TextUtils.TruncateAt.END
            )
            setText(createSuffixText(prefixText.toString() + ellipsizeText.toString()))
        }
    }
}
