/*
 * A hand-drawn toggle switch made of a rounded track and a circular thumb, with colors, sizes and
 * the initial state read once from XML in init. A tap finishes on ACTION_UP and calls toggle,
 * which lets the listener veto the change. setChecked then stores the new state, moves the thumb
 * (animated over 200 ms by a ValueAnimator that rewrites thumbX) and notifies the listener. Light
 * or dark colors are picked on every onDraw through QSSkinManager.isDarkSkin, so a skin change
 * only needs the helper's callback to invalidate.
 */
package com.open.qskit.skin.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.collection.SimpleArrayMap
import com.open.qskit.R
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.skin.IQMUISkinHandlerView
import com.qmuiteam.qmui.skin.QMUISkinManager

class QSSkinCustomSwitchView(context: Context, attrs: AttributeSet? = null) : View(context, attrs),IQMUISkinHandlerView{

    /**
     * The isDark flag is ignored and the view is only invalidated, because onDraw checks the dark
     * state itself.
     */
    private val skinHelper=QSSkinViewHelper(context){ isDark->
        invalidate()
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundRect = RectF()

    /**
     * Light and dark colors are kept as pairs for the off track, the on track and the thumb, and
     * init fills each pair.
     */
    private var skinOffColorLight: Int = 0

    private var skinOffColorDark: Int = 0

    private var skinOnColorLight: Int = 0

    private var skinOnColorDark: Int = 0

    private var skinThumbColorLight: Int = 0

    private var skinThumbColorDark: Int = 0

    private var switchWidth: Int = 0

    private var switchHeight: Int = 0

    private var thumbSize: Int = 0

    /**
     * The thumb's center x in pixels, written by init, updateThumbPosition and the animator, and
     * read by onDraw.
     */
    private var thumbX: Float = 0f
    private var isChecked: Boolean = false
    private var animator: ValueAnimator? = null
    /**
     * True from animator start until end or cancel. While it is set, updateThumbPosition skips
     * animating and snaps instead.
     */
    private var isAnimating = false
    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * Both methods have default bodies, so an implementer only overrides the ones it needs.
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(switchView: QSSkinCustomSwitchView, isChecked: Boolean) { /* 默认空实现 */ }
        /**
         * Return true to cancel a user tap. target is the state the switch would move to. Calls to
         * setChecked from code are not checked here.
         */
        fun onInterceptToggle(target: Boolean): Boolean { return false }
    }
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.QSSkinCustomSwitchView, 0, 0)

        val offColor = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_off_color, 0)
        // A non-zero single color wins for both skins. Because 0 is also the default, a fully
        // transparent value here counts as unset and the light and dark attributes are used, with
        // dark falling back to light.
        if (offColor != 0) {
            skinOffColorLight = offColor
            skinOffColorDark = offColor
        } else {
            skinOffColorLight = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_off_color_light, 0x4D999999)
            skinOffColorDark = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_off_color_dark, skinOffColorLight)
        }

        val onColor = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_on_color, 0)
        if (onColor != 0) {
            skinOnColorLight = onColor
            skinOnColorDark = onColor
        } else {
            skinOnColorLight = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_on_color_light, -0x9D7725)
            skinOnColorDark = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_on_color_dark, skinOnColorLight)
        }

        val thumbColor = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_thumb_color, 0)
        if (thumbColor != 0) {
            skinThumbColorLight = thumbColor
            skinThumbColorDark = thumbColor
        } else {
            skinThumbColorLight = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_thumb_color_light, Color.WHITE)
            skinThumbColorDark = ta.getColor(R.styleable.QSSkinCustomSwitchView_skin_thumb_color_dark, skinThumbColorLight)
        }

        switchWidth = ta.getDimensionPixelSize(R.styleable.QSSkinCustomSwitchView_switch_width, dp2px(44))
        switchHeight = ta.getDimensionPixelSize(R.styleable.QSSkinCustomSwitchView_switch_height, dp2px(26))
        thumbSize = ta.getDimensionPixelSize(R.styleable.QSSkinCustomSwitchView_thumb_size, dp2px(20))

        // Clamps the thumb so it is never taller than the track.
        if (thumbSize > switchHeight) {
            thumbSize = switchHeight
        }

        // Off position: half a thumb plus half the vertical gap. With the defaults (20dp thumb,
        // 26dp height) this is 10 + 3 = 13dp.
        thumbX = thumbSize / 2f + ((switchHeight - thumbSize).toFloat() / 2)
        isChecked = ta.getBoolean(R.styleable.QSSkinCustomSwitchView_swith_checked, false)
        // A checked initial state jumps to the on position without animation.
        if (isChecked) updateThumbPosition(false)
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps the desired size unless the parent's spec is exact or smaller (AT_MOST
        // caps it).
        setMeasuredDimension(
            resolveSize(switchWidth, widthMeasureSpec),
            resolveSize(switchHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A radius of half the height gives fully round ends. Drawing always uses switchWidth and
        // switchHeight, not the measured size.
        val cornerRadius = switchHeight / 2f
        backgroundRect.set(0f, 0f, switchWidth.toFloat(), switchHeight.toFloat())

        if (QSSkinManager.isDarkSkin(context)) {
            thumbPaint.color = skinThumbColorDark
            // The track color follows isChecked right away, while the thumb may still be animating
            // toward its new position.
            backgroundPaint.color =  if (isChecked) skinOnColorDark else skinOffColorDark
        } else {
            thumbPaint.color = skinThumbColorLight
            backgroundPaint.color =  if (isChecked) skinOnColorLight else skinOffColorLight
        }

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
        canvas.drawCircle(thumbX, switchHeight/2f, thumbSize / 2f, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only DOWN and UP are consumed. UP toggles no matter where the finger lifts, and other
        // actions go to View's default handling.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                return true
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                toggle()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun toggle() {
        // A missing listener counts as not intercepting.
        if (onCheckedChangeListener?.onInterceptToggle(!isChecked)?:false){
            return
        }
        setChecked(!isChecked, true)
    }

    fun setChecked(checked: Boolean, animate: Boolean = true) {
        // An unchanged state returns early, so the listener is never told about a no-op.
        if (isChecked == checked) return
        isChecked = checked
        updateThumbPosition(animate)
        onCheckedChangeListener?.onCheckedChanged(this,checked)
    }

    private fun updateThumbPosition(animate:Boolean){
        val targetX = if (isChecked) {
            // On position mirrors the off one from the right edge. With the defaults (44dp width,
            // 20dp thumb, 26dp height) this is 44 - 10 - 3 = 31dp.
            switchWidth - thumbSize / 2f - ((switchHeight - thumbSize).toFloat()/2)
        } else {
            (switchHeight - thumbSize).toFloat() / 2 + thumbSize / 2f
        }
        // If an animation is already running, the else branch cancels it, which clears isAnimating
        // through the listener, and snaps the thumb to the target.
        if (animate && !isAnimating){
            animator?.cancel()
            // The animation starts from the current thumbX, so it continues from wherever the
            // thumb is now.
            animator= ValueAnimator.ofFloat(thumbX, targetX).apply{
                duration=200
                interpolator=DecelerateInterpolator()
                addUpdateListener { animation->
                    thumbX=animation.animatedValue as Float
                    invalidate()
                }
                start()
                // The flag is set and the listener added only after start(); the listener resets
                // the flag on end or cancel.
                isAnimating = true
                addListener(object: Animator.AnimatorListener{
                    override fun onAnimationStart(animator: Animator) {

                    }

                    override fun onAnimationEnd(animator: Animator) {
                        isAnimating=false
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        isAnimating=false
                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }

                })

            }
        }else{
            animator?.cancel()
            thumbX = targetX
            invalidate()
        }
    }

    /**
     * All parameters are ignored; the helper decides the skin and triggers the redraw.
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
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        onCheckedChangeListener = listener
    }

}
