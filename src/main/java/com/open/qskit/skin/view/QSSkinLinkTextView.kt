/*
 * A QMUILinkTextView that keeps light/dark pairs for the text, hint and compound-drawable tint
 * colours, and renders text containing tags as HTML with clickable links. Each pair is stored by a
 * setter and applied through a QSSkinViewHelper callback that reads the dark-mode flag; skin
 * handling and attach/detach are forwarded to the helper. setText replaces non-breaking spaces
 * and, for tagged text, passes the current link colour and click listener to HtmlUtil.formalHtml,
 * so both must be set before the text for its links to use them. By default, link clicks go
 * through QSRouters.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.router.QSRouters
import com.open.qskit.utils.HtmlUtil
import com.qmuiteam.qmui.link.QMUILinkify
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView
import java.util.regex.Pattern

class QSSkinLinkTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null) :
    QMUILinkTextView(context, attrs), IQMUISkinHandlerView {

    companion object {

        private val RegexNBSP = """\u00A0""".toRegex()

        init {
            QMUILinkify.setWebUrlMatcher {
                Pattern.compile("(?i:https?):[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
            }
        }
    }


    /**
     * Each pair applies only when both sides are non-null, so setting one side to null leaves the
     * last applied colour on the view.
     */
    private val skinHelper: QSSkinViewHelper = QSSkinViewHelper(context) { isDarkMode ->
        if (textColorLight != null && textColorDark != null) {
            this.setTextColor(if (isDarkMode) textColorDark else textColorLight)
        }

        if (hintTextColorLight != null && hintTextColorDark != null) {
            this.setHintTextColor(if (isDarkMode) hintTextColorDark else hintTextColorLight)
        }

        if (drawableTintLight != null && drawableTintDark != null) {
            this.setDrawableTint(if (isDarkMode) drawableTintDark else drawableTintLight)
        }

    }

    private var textColorLight: ColorStateList? = null
    private var textColorDark: ColorStateList? = null


    private var hintTextColorLight: ColorStateList? = null
    private var hintTextColorDark: ColorStateList? = null

    private var drawableTintLight: ColorStateList? = null
    private var drawableTintDark: ColorStateList? = null

    private var linkClickListener: OnLinkClickListener? = null

    //超链接颜色
    private var linkTextColor: Int = 0xFF6CB9E0.toInt()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.QSSkinLinkTextView)

        setSkinTextColor(
            ta.getColorStateList(R.styleable.QSSkinLinkTextView_skin_text_color_light),
            ta.getColorStateList(R.styleable.QSSkinLinkTextView_skin_text_color_dark)
        )

        setSkinHintTextColor(
            ta.getColorStateList(R.styleable.QSSkinLinkTextView_skin_hint_text_color_light),
            ta.getColorStateList(R.styleable.QSSkinLinkTextView_skin_hint_text_color_dark)
        )

        // Falls back to the current linkTextColor when the attribute is absent.
        setSkinLinkTextColor(ta.getColor(R.styleable.QSSkinLinkTextView_skin_link_text_color,
            linkTextColor))

        // Links are clickable unless this attribute is set to false; in that case no listener is
        // installed here and formalHtml receives null.
        val linkClickable = ta.getBoolean(R.styleable.QSSkinLinkTextView_skin_link_clickable, true)

        if (ta.hasValue(R.styleable.QSSkinLinkTextView_skin_drawableTint_light) && ta.hasValue(R.styleable.QSSkinLinkTextView_skin_drawableTint_dark)) {
            setSkinDrawableTint(
                ta.getColorStateList(R.styleable.QSSkinLinkTextView_skin_drawableTint_light),
                ta.getColorStateList(R.styleable.QSSkinLinkTextView_skin_drawableTint_dark)
            )
        }

        ta.recycle()

        if (linkClickable) {
            setOnLinkClickListener(DefaultOnLinkClickListener(context))
        }

        // The TextView constructor set the layout's text before the link colour and listener above
        // were assigned: set it again so its HTML links take them.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            getText(0)?.let { text = it }
            recycle()
        }
    }

    /**
     * Keeps its own copy of the listener because setText passes it to HtmlUtil.formalHtml; text
     * that was already set keeps the listener it had.
     */
    override fun setOnLinkClickListener(onLinkClickListener: OnLinkClickListener?) {
        super.setOnLinkClickListener(onLinkClickListener)
        this.linkClickListener = onLinkClickListener
    }

    override fun handle(
        manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?
    ) {
        skinHelper.handleSkin()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skinHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinHelper.onDetachedFromWindow()
    }


    fun setSkinTextColorRes(lightColor: Int, darkColor: Int) {
        // The colours are resolved through the application context from Utils.getApp(), not
        // through this view's context.
        with(Utils.getApp()) {
            setSkinTextColor(
                ContextCompat.getColorStateList(this, lightColor),
                ContextCompat.getColorStateList(this, darkColor)
            )
        }

    }

    fun setSkinTextColor(lightColor: Int, darkColor: Int) {
        setSkinTextColor(
            ColorStateList.valueOf(lightColor), ColorStateList.valueOf(darkColor)
        )
    }

    fun setSkinTextColor(lightColor: Long, darkColor: Long) {
        setSkinTextColor(lightColor.toInt(), darkColor.toInt())
    }

    fun setSkinTextColor(lightColor: ColorStateList?, darkColor: ColorStateList?) {
        this.textColorLight = lightColor
        this.textColorDark = darkColor
        skinHelper.changeSkinUI()
    }

    fun setSkinHintTextColor(lightColor: Int, darkColor: Int) {
        setSkinHintTextColor(
            ColorStateList.valueOf(lightColor),
            ColorStateList.valueOf(darkColor)
        )
    }

    fun setSkinHintTextColor(lightColor: Long, darkColor: Long) {
        setSkinHintTextColor(lightColor.toInt(), darkColor.toInt())
    }

    fun setSkinHintTextColor(lightColor: ColorStateList?, darkColor: ColorStateList?) {
        this.hintTextColorLight = lightColor
        this.hintTextColorDark = darkColor
        skinHelper.changeSkinUI()
    }

    /**
     * This colour has no dark variant. Only text set after this call passes the new value to
     * formalHtml, while setLinkColor updates QMUI's own link colour.
     */
    fun setSkinLinkTextColor(@ColorInt color: Int) {
        linkTextColor = color
        setLinkColor(ColorStateList.valueOf(color))
    }

    fun setSkinLinkTextColor(color: Long) {
        setSkinLinkTextColor(color.toInt())
    }


    fun setDrawableTint(color: Long) {
        setDrawableTint(color.toInt())
    }

    fun setDrawableTint(@ColorInt color: Int) {
        setDrawableTint(ColorStateList.valueOf(color))
    }

    /**
     * Applies at once without changing the stored pair, so the next skin callback with both tints
     * set replaces it.
     */
    fun setDrawableTint(color: ColorStateList?) {
        TextViewCompat.setCompoundDrawableTintList(this, color)
    }

    fun setSkinDrawableTint(light: Long, dark: Long) {
        setSkinDrawableTint(light.toInt(), dark.toInt())
    }

    fun setSkinDrawableTint(@ColorInt light: Int, @ColorInt dark: Int) {
        setSkinDrawableTint(ColorStateList.valueOf(light), ColorStateList.valueOf(dark))
    }

    fun setSkinDrawableTint(light: ColorStateList?, dark: ColorStateList?) {
        this.drawableTintLight = light
        this.drawableTintDark = dark
        skinHelper.changeSkinUI()
    }


    /**
     * Can be reached from the TextView constructor before this class's properties are assigned
     * (linkTextColor 0, linkClickListener null); init then sets the layout's text again.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        // 完全替换 UTF-8 编码表示的 NBSP
        val input = text?.replace(RegexNBSP, " ") ?: ""

        // After the NBSP replace, input is a plain String, so spans on a Spanned argument are not
        // kept. Any '<', one or more characters and then '>' on one line counts as markup, so
        // "1<2, 3>2" also takes the HTML path.
        if (input.isNotBlank() && input.contains("""(<.+>)""".toRegex())) {
            // 设置 Spanned
            val formalHtml =
                HtmlUtil.formalHtml(input, color = linkTextColor, listener = linkClickListener)

            // LinkMovementMethod makes the link spans respond to taps. The plain-text branch never
            // resets it, so it stays in place for later plain text.
            movementMethod = LinkMovementMethod.getInstance()

            super.setText(formalHtml, type)
        } else {
            // 设置 纯文本
            super.setText(input, type)
        }
    }


    /**
     * Tel and mail links are skipped when blank, and otherwise get a tel: or mailto: prefix before
     * navigation.
     */
    private class DefaultOnLinkClickListener(private val context: Context) : OnLinkClickListener {

        override fun onTelLinkClick(phoneNumber: String?) {
            if (!phoneNumber.isNullOrBlank()) QSRouters.build(context)
                .navigation("tel:$phoneNumber")
        }

        override fun onMailLinkClick(mailAddress: String?) {
            if (!mailAddress.isNullOrBlank()) QSRouters.build(context)
                .navigation("mailto:$mailAddress")
        }

        /**
         * The URL is passed to QSRouters unchanged.
         */
        override fun onWebUrlLinkClick(url: String?) {
            QSRouters.build(context).navigation(url)
        }
    }
}
