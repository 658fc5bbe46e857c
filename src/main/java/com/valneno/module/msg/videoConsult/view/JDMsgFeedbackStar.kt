/*
 * Draws a horizontal row of star images and lets the user set the rating by tapping or dragging.
 * Attributes are read once at construction. createAllStarts then adds or removes ImageView
 * children to match startNum, and drawForeground paints each child as filled or as the
 * skin-dependent background star. The row claims all touches, and track turns a touch x position
 * into a rating whose setter redraws and notifies only on change.
 */
package com.valneno.module.msg.videoConsult.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.valneno.module.msg.R
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.QSSkinManager
import kotlin.math.abs

class JDMsgFeedbackStar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs

) {

    private val touchSlop: Int
    /**
     * Filled drawables by star position; stars past the fifth reuse the last entry.
     */
    private val foregroundStar =
        arrayOf(
            R.drawable.jd_msg_feedback_star1,
            R.drawable.jd_msg_feedback_star2,
            R.drawable.jd_msg_feedback_star3,
            R.drawable.jd_msg_feedback_star4,
            R.drawable.jd_msg_feedback_star5
        )

    private val startAni = AnimationUtils.loadAnimation(context, R.anim.jd_msg_feedback_star_anim)

    /**
     * 星星宽
     */
    private var startWidth: Int = 0

    /**
     * 星星高
     */
    private var startHeight: Int = 0

    /**
     * 星星的水平间距
     */
    private var spaceHorizontal: Int = 0
    private var backgroundStar: Int = 0
    private var darkBackgroundStart: Int = 0

    /**
     * 一共有几颗星星
     */
    var startNum = 5
        set(value) {
            field = value
            // Only grows or trims the children; added stars show the background image until
            // drawForeground next runs.
            createAllStarts()
        }

    /**
     * 当前评分
     */
    var rating = 0
        set(value) {
            // Skips equal values so the redraw, animation and listener run only on a real change.
            if (field == value) return
            field = value
            drawForeground()
            onRatingBarChangeListener?.invoke(value)
        }


    /**
     * Set once a move passes the touch slop; only then do later moves update the rating.
     */
    private var isDragging = false
    /**
     * Holds the ACTION_DOWN x and is not updated during moves, so the slop check measures from the
     * press point.
     */
    private var lastMotionX = 0f

    var onRatingBarChangeListener: ((rating: Int)->Unit)? = null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        context.obtainStyledAttributes(attrs, R.styleable.JDMsgFeedbackStar).apply {
            // A missing width keeps the negative default, which is later replaced by the
            // background drawable's intrinsic width.
            startWidth = getDimensionPixelSize(R.styleable.JDMsgFeedbackStar_jd_msg_start_width, -2)
            startHeight =
                getDimensionPixelSize(R.styleable.JDMsgFeedbackStar_jd_msg_start_height, -2)
            spaceHorizontal =
                getDimensionPixelSize(
                    R.styleable.JDMsgFeedbackStar_jd_msg_start_horizontal_space,
                    12.dp2px()
                )
            backgroundStar =
                getResourceId(
                    R.styleable.JDMsgFeedbackStar_jd_msg_start_default_src_light,
                    R.drawable.jd_msg_feedback_start_gray
                )
            darkBackgroundStart =
                getResourceId(
                    R.styleable.JDMsgFeedbackStar_jd_msg_start_default_src_dark,
                    R.drawable.jd_msg_feedback_start_gray
                )
            recycle()
        }
        if (startWidth < 0) {
            startWidth = context.getDrawable(backgroundStar)?.intrinsicWidth?.coerceAtLeast(0) ?: 0
        }
        // Layout preview shows two filled stars; no children exist yet, so this redraw paints
        // nothing and the calls below do.
        if (isInEditMode) rating = 2
        createAllStarts()
        drawForeground()

    }

    /**
     * 生成所有的星星，默认全部为背景星星
     */
    private fun createAllStarts() {
        if (childCount < startNum) {
            // Half the spacing on each side of a slot startWidth plus spaceHorizontal wide leaves
            // spaceHorizontal between adjacent stars.
            val padding = spaceHorizontal / 2
            for (i in childCount until startNum) {
                val child = ImageView(context)
                child.scaleType = ImageView.ScaleType.CENTER_CROP
                child.setPadding(padding, 0, padding, 0)
                if (QSSkinManager.isDarkSkin(context)) {
                    child.setImageResource(darkBackgroundStart)
                } else {
                    child.setImageResource(backgroundStar)
                }
                addView(
                    child,
                    LayoutParams(
                        startWidth + spaceHorizontal,
                        startHeight
                    )
                )
            }
        } else if (childCount > startNum) {
            for (i in childCount - 1 downTo startNum) {
                removeViewAt(i)
            }
        }
    }

    private fun drawForeground() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as ImageView
            // With rating 3, children 0 to 2 get filled drawables and child 2 animates; rating 0
            // leaves all as background.
            if (i + 1 <= rating) {//设置前景
                child.setImageResource(foregroundStar[minOf(i, foregroundStar.size - 1)])
                if (i + 1 == rating) {//最后一颗星星
                    child.startAnimation(startAni)
                }
            } else {
                if (QSSkinManager.isDarkSkin(context)) {
                    child.setImageResource(darkBackgroundStart)
                } else {
                    child.setImageResource(backgroundStar)
                }
            }
        }
    }

    /**
     * Claiming every event keeps the star images from receiving touches, so this view handles all
     * of them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastMotionX = event.x

            MotionEvent.ACTION_MOVE -> if (isDragging) {
                track(event)
            } else if (abs(event.x - lastMotionX) > touchSlop) {
                parent?.requestDisallowInterceptTouchEvent(true)
                isDragging = true
            }

            MotionEvent.ACTION_CANCEL -> isDragging = false

            MotionEvent.ACTION_UP -> {
                isDragging = false
                // A tap without dragging still sets the rating from the release point.
                track(event)
            }
        }
        return true
    }

    private fun track(event: MotionEvent) {
        // For startWidth 30 and spacing 12 each slot is 42 px, so x 100 gives 2 after truncation,
        // plus one, rating 3; larger x clamps to childCount, negative x to 1.
        val itemWidth = startWidth + spaceHorizontal
        val score = (event.x / itemWidth).toInt() + 1
        rating = if (score < 1) {
            1
        } else if (score > childCount) {
            childCount
        } else {
            score
        }
    }

}
