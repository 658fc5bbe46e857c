/*
 * Text view that keeps a light and a dark colour list for its text, hint text and
 * compound-drawable tint, and shows whichever matches the current skin. XML attributes read in
 * init go through the same setters that callers use. Each setter stores both lists and calls the
 * helper's changeSkinUI, which runs the lambda given to the helper, but only while the view is
 * attached. Skin events from the QMUI manager and window attachment also go through the helper, so
 * colours set before attachment are applied when the view is attached.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs), IQMUISkinHandlerView {
    /**
     * The lambda's argument is true for the dark skin. The fields below are initialised after this
     * helper is built, which works because the helper calls the lambda only from its refresh path
     * once the view is attached.
     */
    private val skinHelper: QSSkinViewHelper = QSSkinViewHelper(context) {
        // Each property is applied only when both its light and dark lists are non-null; otherwise
        // it keeps the colour last set on it.
        this.textColorLight?.let { light ->
            this@QSSkinTextView.textColorDark?.let { dark ->
                this@QSSkinTextView.setTextColor(
                    if (it) {
                        dark
                    } else {
                        light
                    }
                )
            }
        }
        this.hintTextColorLight?.let { light ->
            this@QSSkinTextView.hintTextColorDark?.let { dark ->
                this@QSSkinTextView.setHintTextColor(
                    if (it) {
                        dark
                    } else {
                        light
                    }
                )
            }
        }
        this.drawableTintLight?.let { light ->
            this@QSSkinTextView.drawableTintDark?.let { dark ->
                this@QSSkinTextView.setDrawableTint(
                    if (it) {
                        dark
                    } else {
                        light
                    }
                )
            }
        }
    }

    /**
     * Light and dark lists work as a pair, so a null in either one turns off skin switching for
     * text colour.
     */
    private var textColorLight: ColorStateList? = null
    private var textColorDark: ColorStateList? = null

    private var hintTextColorLight: ColorStateList? = null
    private var hintTextColorDark: ColorStateList? = null

    private var drawableTintLight: ColorStateList? = null
    private var drawableTintDark: ColorStateList? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.QSSkinTextView)

        // getColorStateList gives null for an unset attribute, so if only one side is declared in
        // XML, that property is left unskinned. During construction the view is not yet attached,
        // so nothing is applied yet.
        setSkinTextColor(
            array.getColorStateList(R.styleable.QSSkinTextView_skin_text_color_light),
            array.getColorStateList(R.styleable.QSSkinTextView_skin_text_color_dark)
        )

        setSkinHintTextColor(
            array.getColorStateList(R.styleable.QSSkinTextView_skin_hint_text_color_light),
            array.getColorStateList(R.styleable.QSSkinTextView_skin_hint_text_color_dark)
        )

        // Unlike text and hint colours, the drawable-tint setter is called only when both
        // attributes are present.
        if (array.hasValue(R.styleable.QSSkinTextView_skin_drawableTint_light) &&
            array.hasValue(R.styleable.QSSkinTextView_skin_drawableTint_dark)
        ) {
            setSkinDrawableTint(
                array.getColorStateList(R.styleable.QSSkinTextView_skin_drawableTint_light),
                array.getColorStateList(R.styleable.QSSkinTextView_skin_drawableTint_dark)
            )
        }
        // The default of 0 means no decoration. Other values are matched against the companion
        // constants, and a value that matches none of them changes nothing.
        val paintType = array.getInt(R.styleable.QSSkinTextView_skin_text_paint_type, 0)
        if (paintType != 0) {
            setTextPaintType(paintType)
        }
        // The TypedArray is recycled only after every attribute has been read.
        array.recycle()
    }

    /**
     * The parameters are ignored. The helper reads the skin again from QSSkinManager and applies
     * colours only if the skin differs from the one last applied.
     */
    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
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

    /**
     * Colours are resolved through the application context from Utils.getApp, not through this
     * view's context.
     */
    @JvmOverloads
    fun setSkinTextColorRes(@ColorRes lightRes: Int, @ColorRes darkRes: Int) {
        val app: Context = Utils.getApp()
        val lightColorStateList = ContextCompat.getColorStateList(app, lightRes)
        val darkColorStateList = ContextCompat.getColorStateList(app, darkRes)

        setSkinTextColor(lightColorStateList, darkColorStateList)
    }

    @JvmOverloads
    fun setSkinTextColor(@ColorInt lightColor: Int, @ColorInt darkColor: Int) {
        this.setSkinTextColor(ColorStateList.valueOf(lightColor), ColorStateList.valueOf(darkColor))
    }

    /**
     * Kotlin types literals such as 0xFF000000 as Long because they exceed Int. toInt keeps the
     * low 32 bits, so 0xFF000000L becomes the ARGB int for opaque black.
     */
    @JvmOverloads
    fun setSkinTextColor(@ColorInt lightColor: Long, @ColorInt darkColor: Long) {
        this.setSkinTextColor(lightColor.toInt(), darkColor.toInt())
    }


    /**
     * Passing null for either side stops later skin switches for text colour, but it does not
     * reset the colour already shown.
     */
    @JvmOverloads
    fun setSkinTextColor(lightColorStateList: ColorStateList?, darkColorStateList: ColorStateList?) {
        this.textColorLight = lightColorStateList
        this.textColorDark = darkColorStateList
        skinHelper.changeSkinUI()
    }

    @JvmOverloads
    fun setSkinHintTextColor(@ColorInt lightColor: Int, @ColorInt darkColor: Int) {
        this.setSkinHintTextColor(ColorStateList.valueOf(lightColor), ColorStateList.valueOf(darkColor))
    }

    @JvmOverloads
    fun setSkinHintTextColor(@ColorInt lightColor: Long, @ColorInt darkColor: Long) {
        this.setSkinHintTextColor(lightColor.toInt(), darkColor.toInt())
    }


    @JvmOverloads
    fun setSkinHintTextColor(lightColorStateList: ColorStateList?, darkColorStateList: ColorStateList?) {
        this.hintTextColorLight = lightColorStateList
        this.hintTextColorDark = darkColorStateList
        skinHelper.changeSkinUI()
    }

    @JvmOverloads
    fun setDrawableTint(@ColorInt drawableTint: Long) {
        this.setDrawableTint(drawableTint.toInt())
    }

    @JvmOverloads
    fun setDrawableTint(@ColorInt drawableTint: Int) {
        this.setDrawableTint(ColorStateList.valueOf(drawableTint))
    }

    /**
     * The tint is applied directly and is not stored. The next refresh with both drawable-tint
     * lists set overwrites it.
     */
    @JvmOverloads
    fun setDrawableTint(drawableTintStateList: ColorStateList?) {
        TextViewCompat.setCompoundDrawableTintList(this, drawableTintStateList)
    }

    @JvmOverloads
    fun setSkinDrawableTint(@ColorInt drawableTintLight: Long, @ColorInt drawableTintDark: Long) {
        this.setSkinDrawableTint(drawableTintLight.toInt(), drawableTintDark.toInt())
    }

    @JvmOverloads
    fun setSkinDrawableTint(@ColorInt drawableTintLight: Int, @ColorInt drawableTintDark: Int) {
        this.setSkinDrawableTint(ColorStateList.valueOf(drawableTintLight), ColorStateList.valueOf(drawableTintDark))
    }

    @JvmOverloads
    fun setSkinDrawableTint(drawableTintLightStateList: ColorStateList?, drawableTintDarkStateList: ColorStateList?) {
        this.drawableTintLight = drawableTintLightStateList
        this.drawableTintDark = drawableTintDarkStateList
        skinHelper.changeSkinUI()
    }

    /**
     * 字体中间划线，下划线
     */
    fun setTextPaintType(paintType: Int) {
        when (paintType) {
            PAINT_TYPE_STRIKE_THRU -> {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            PAINT_TYPE_UNDERLINE -> {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
    }

    /**
     * These are separate values, not combinable bits: passing 3 matches no branch in
     * setTextPaintType.
     */
    companion object {
        /**
         * 中间划一条线
         */
        const val PAINT_TYPE_STRIKE_THRU = 0x001
        /**
         * 下划线
         */
        const val PAINT_TYPE_UNDERLINE = 0x002
    }
}
