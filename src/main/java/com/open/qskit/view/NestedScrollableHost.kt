/*
 * Wraps one scrollable child inside a ViewPager2 and decides, once per gesture, whether the child
 * or the pager gets the drag. On ACTION_DOWN it finds the nearest ViewPager2 ancestor, records the
 * touch point and stops the parent chain from intercepting. On the first ACTION_MOVE past the
 * touch slop it picks the gesture axis. It then lets the parents intercept only if the child
 * cannot scroll any further in that direction. mIsBeingDragged holds that choice until the next
 * ACTION_DOWN. An optional listener can consume events before normal dispatch.
 */
package com.open.qskit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * 处理滑动冲突
 *
 * @param context
 * @param attrs
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
): FrameLayout(context, attrs) {
    /**
     * Only the first child is checked; with no children every scroll check returns false, so the
     * pager gets the drag.
     */
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * ViewPager2 容器是否正在拖拽中?
     */
    private var mIsBeingDragged = false

    /**
     * 父ViewPager2
     */
    private var parentViewPager: ViewPager2? = null

    /**
     * 记录手指按下的位置
     */
    private var initialX = 0f
    /**
     * Stored in this view's own coordinates, the same ones later used for the move deltas.
     */
    private var initialY = 0f

    /**
     * 获得此ViewConfiguration相关联的view的最小距离，
     * 用于滑动的时候，区分当前用户是横向滑动还是纵向滑动
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * 强制不被拦截Touch事件
     */
    var parentAlwaysDisallowInterceptTouchEvent = false

    /**
     * Touch事件分发监听器，可用于事件拦截
     */
    var onDispatchTouchEventListener: ((ev: MotionEvent?) -> Boolean)? = null

    /**
     * 子View在指定方向上能否继续滑动
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The direction is the opposite of the delta's sign. A finger moving right (dx = +30)
        // gives -1, which asks whether the child can still scroll back toward its start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val onDispatchTouchEventListener = onDispatchTouchEventListener
        // A true result consumes the event and skips super, so neither this view nor its children
        // see it. A null listener or a false result falls through to normal dispatch.
        if (onDispatchTouchEventListener != null && onDispatchTouchEventListener.invoke(ev)) {
            /**
             * 事件被拦截啦
             */
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        // This view never intercepts for itself; it only changes whether its parents may
        // intercept.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                /**
                 * 判断是嵌套ViewPager？
                 * 查找包含此View的ViewPager2
                 */
                findParentViewPager()

                // Cleared so each new gesture makes exactly one fresh decision.
                mIsBeingDragged = false
                /**
                 * 获取Touch按下的位置
                 */
                initialX = e.x
                initialY = e.y

                /**
                 * 防止父view拦截touch事件，处理ViewPager滑动冲突
                 */
                parent.requestDisallowInterceptTouchEvent(true)
            }
            /**
             * 放在 MotionEvent.ACTION_DOWN 滑动不灵敏，会出现照成不爱滑动现象
             * 获取手指移动时的位置和区分滑动模式
             */
            MotionEvent.ACTION_MOVE -> {
                /**
                 * 开始处理手指滑动事件了?
                 */
                if (mIsBeingDragged) return
                // With no ViewPager2 ancestor, moves are ignored and the disallow request made on
                // ACTION_DOWN stays in effect.
                val parentViewPager = parentViewPager
                if (parentViewPager != null) {
                    /**
                     * 拿到ViewPager2的滑动方向
                     */
                    val parentOrientation = parentViewPager.orientation
                    /**
                     * 手指滑动距离
                     */
                    val dx = e.x - initialX
                    val dy = e.y - initialY
                    // Movement along the pager's own axis is halved before the slop test. With a
                    // horizontal pager and a touchSlop of 16, dx = 30 scales to 15 and is not yet
                    // a drag. dx = 40 with dy = 10 scales to 20 and 10, so it becomes a horizontal
                    // drag.
                    val isVpHorizontal = parentOrientation == ViewPager2.ORIENTATION_HORIZONTAL
                    /**
                     * 横向滑动的比例
                     */
                    val scaledDx = abs(dx) * if (isVpHorizontal) 0.5f else 1f
                    /**
                     * 纵向滑动的比例
                     */
                    val scaledDy = abs(dy) * if (isVpHorizontal) 1f else 0.5f
                    /**
                     * 滑动距离超过最小滑动距离?
                     */
                    if ((scaledDx > touchSlop) || (scaledDy > touchSlop)) {
                        // Set on the first move past the slop, so later moves return early and
                        // this choice holds for the rest of the gesture.
                        mIsBeingDragged = true
                        // A tie between the scaled values counts as horizontal movement.
                        val isTouchVertical = scaledDy > scaledDx
                        /**
                         * ViewPager2的滑动方向和Touch滑动方向不一致？
                         */
                        if (isVpHorizontal == isTouchVertical) {
                            /**
                             * 滑动方向不一致的情况，由ViewPager2拦截处理
                             * 如果是可以Scroll的View,查看是否滑动到尽头？
                             */
                            if (canChildScroll(
                                    if (isTouchVertical) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL,
                                    if (isTouchVertical) dy else dx,
                                )
                            ) {
                                /**
                                 * 子View没滑动到尽头,事件不被拦截
                                 */
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                /**
                                 * 子View滑动到尽头,事件被ViewPager2拦截
                                 */
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        } else {
                            /**
                             * 滑动方法一致的情况，由子View拦截处理
                             */
                            if (parentAlwaysDisallowInterceptTouchEvent) {
                                /**
                                 * 强制不被拦截Touch事件
                                 */
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else if (canChildScroll(parentOrientation, if (isVpHorizontal) dx else dy)) {
                                /**
                                 * 子View没滑动到尽头,事件不被拦截
                                 */
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                /**
                                 * 子View滑动到尽头,事件被ViewPager2拦截
                                 */
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 查找包含此View的ViewPager2
     */
    private fun findParentViewPager() {
        // The search starts at the direct parent and climbs until it reaches a ViewPager2 or the
        // top of the chain.
        var v: ViewParent? = parent
        /**
         * 一直向上去查找，查找到一直到找到ViewPager2 为止
         */
        while ((v != null) && (v !is ViewPager2)) {
            v = v.parent
        }
        // This is null when the loop ran out of parents without finding a ViewPager2.
        parentViewPager = v as? ViewPager2
    }
}
