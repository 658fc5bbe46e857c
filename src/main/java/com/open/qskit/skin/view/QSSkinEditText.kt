/*
 * An AppCompatEditText that keeps separate light and dark ColorStateLists for its text and its
 * hint. The helper's callback applies whichever one matches the current skin. Every setter
 * overload funnels into one of the two ColorStateList setters, which store the pair and call
 * changeSkinUI so the colors apply at once. Colors can come from XML in init, from resource ids,
 * or from Int or Long color values, and QMUI skin changes reach the helper through handle.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinEditText(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatEditText(context, attributeSet),IQMUISkinHandlerView {

    /**
     * A null value means that color is not skinned, and the view keeps whatever text or hint color
     * it already has.
     */
    private var textColorLight: ColorStateList? =null

    private var textColorDark: ColorStateList? =null

    private var hintTextColorLight: ColorStateList? =null

    private var hintTextColorDark: ColorStateList? =null

    private var cursorResLight: Int? =null

    private var cursorResDark: Int? =null

    /**
     * A pair is applied only when both its light and dark lists are non-null. If either is
     * missing, that color is left alone.
     */
    private val skinHelper =QSSkinViewHelper(context){ isDark->
        textColorLight?.let{ light->
            textColorDark?.let{ dark->
                this.setTextColor(if (isDark) dark else light)
            }
        }
        hintTextColorLight?.let{ light->
            hintTextColorDark?.let{ dark->
                this.setHintTextColor(if (isDark) dark else light)
            }
        }
    }

    /**
     * skinHelper is declared above this block and Kotlin initializes in declaration order, so the
     * helper already exists when the setters below call changeSkinUI.
     */
    init {
        val ta= context.obtainStyledAttributes(attributeSet, R.styleable.QSSkinEditText)

        // Attributes that are not present yield null, which leaves that color unskinned.
        val stateLight=ta.getColorStateList(R.styleable.QSSkinEditText_skin_edit_text_color_light)
        val stateDark=ta.getColorStateList(R.styleable.QSSkinEditText_skin_edit_text_color_dark)
        val hintLight=ta.getColorStateList(R.styleable.QSSkinEditText_skin_edit_hint_text_color_light)
        val hintDark=ta.getColorStateList(R.styleable.QSSkinEditText_skin_edit_hint_text_color_dark)

        this.setSkinTextColor(stateLight,stateDark)
        this.setSkinHintTextColor(hintLight,hintDark)

        ta.recycle()
    }

    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        skinHelper.handleSkin()
    }

    fun setSkinTextColorRes(light:Int,dark:Int){
        // Resolves both resources through the application context from Utils.getApp(), whereas the
        // hint variant uses the view's own context.
        this.setSkinTextColor(ContextCompat.getColorStateList(Utils.getApp(),light),
            ContextCompat.getColorStateList(Utils.getApp(),dark))
    }

    fun setSkinTextColor(light:Int,dark:Int){
        // valueOf wraps each color in a single-color list that looks the same in every state.
        this.setSkinTextColor(ColorStateList.valueOf(light),ColorStateList.valueOf(dark))
    }
    /**
     * The Long overload accepts literals such as 0xFF000000 that are too large for Int. toInt
     * keeps the low 32 bits, so 0xFF000000L becomes -16777216, the same ARGB value.
     */
    fun setSkinTextColor(light:Long,dark:Long){
        this.setSkinTextColor(light.toInt(),dark.toInt())
    }

    /**
     * The pair is stored and then reapplied immediately for the current skin, instead of waiting
     * for the next skin change.
     */
    fun setSkinTextColor(light:ColorStateList?,dark:ColorStateList?){
        this.textColorLight=light
        this.textColorDark=dark
        skinHelper.changeSkinUI()
    }

    fun setSkinHintTextColorRes(light:Int,dark:Int){
        this.setSkinHintTextColor(ContextCompat.getColorStateList(context,light),
            ContextCompat.getColorStateList(context,dark))
    }

    fun setSkinHintTextColor(light:Int,dark:Int){
        this.setSkinHintTextColor(ColorStateList.valueOf(light),ColorStateList.valueOf(dark))
    }

    fun setSkinHintTextColor(light:Long,dark:Long){
        this.setSkinHintTextColor(light.toInt(),dark.toInt())
    }

    /**
     * Works like setSkinTextColor but for the hint: the pair is stored and reapplied at once.
     */
    fun setSkinHintTextColor(light: ColorStateList?,dark: ColorStateList?){
        this.hintTextColorLight=light
        this.hintTextColorDark=dark
        skinHelper.changeSkinUI()
    }

    /**
     * Super runs first, then the helper is told the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        skinHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinHelper.onDetachedFromWindow()
    }

}
