/*
 * A checkbox with light and dark variants for the button drawable and the text color, switched by
 * the callback of a QSSkinViewHelper. Each pair is applied only when both halves are set: drawable
 * ids must be non-zero and color lists non-null. Unset pairs leave the checkbox's own values
 * alone. The setters store a pair and then call changeSkinUI on the helper. The skin handle call
 * and window attach and detach are forwarded to the same helper.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.collection.SimpleArrayMap

import com.open.qskit.R
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

class QSSkinCheckBoxView(
    context: Context, attrs: AttributeSet? = null ) :
    AppCompatCheckBox( context , attrs ), IQMUISkinHandlerView {

    private var buttonLight = 0
    private var buttonDark = 0

    private var textColorLight: ColorStateList? =null
    private var textColorDark: ColorStateList? = null

    /**
     * Declared before init, so the helper exists when init calls the setters below.
     */
    private val skinHelper = QSSkinViewHelper( context ) {
        if (buttonLight != 0 && buttonDark != 0){
            setButtonDrawable(if (it) buttonDark else buttonLight)
        }
        if (textColorLight != null && textColorDark != null){
            setTextColor(if (it) textColorDark else textColorLight)
        }
    }

    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        skinHelper.handleSkin()
    }

    init {
        // Clears the background so only the button drawable and text are visible.
        setBackgroundColor( Color.TRANSPARENT )
        val ta = context.obtainStyledAttributes( attrs , R.styleable.QSSkinCheckBoxView )
        val buttonDrawableLight = ta.getResourceId( R.styleable.QSSkinCheckBoxView_skin_button_light, 0 )
        val buttonDrawableDark = ta.getResourceId( R.styleable.QSSkinCheckBoxView_skin_button_dark , 0 )
        setSkinTextColor(
            ta.getColorStateList( R.styleable.QSSkinCheckBoxView_skin_text_color_light ) ,
            ta.getColorStateList( R.styleable.QSSkinCheckBoxView_skin_text_color_dark ) )
        setSkinButton(buttonDrawableLight, buttonDrawableDark)
        ta.recycle()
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
     * Wraps each single color in a one-state ColorStateList, so it applies in every checked or
     * pressed state.
     */
    fun setSkinTextColor(@ColorInt textColorLight: Int, @ColorInt textColorDark: Int){
        setSkinTextColor( ColorStateList.valueOf( textColorLight ) ,  ColorStateList.valueOf( textColorDark ) )
    }


    fun setSkinTextColor(textColorLight: ColorStateList?, textColorDark: ColorStateList? ) {
        this.textColorLight = textColorLight
        this.textColorDark  = textColorDark
        skinHelper.changeSkinUI()
    }

    fun setSkinButton(@DrawableRes buttonLight: Int , @DrawableRes buttonDark: Int) {
        this.buttonLight = buttonLight
        this.buttonDark  = buttonDark
        skinHelper.changeSkinUI()
    }


}
