/*
 * A TextSwitcher that cycles through a list of strings, animating to the next one every
 * mFlipInterval milliseconds. Cycling needs four things: a resumed lifecycle (mStarted),
 * visibility, attachment to a window and more than one item. Every change to one of these goes
 * through updateRunning, which removes any pending step and reposts it only if all still hold.
 * setData puts in a new list and shows the current item without animation.
 */
package com.open.qskit.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextSwitcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.open.qskit.R
import com.open.qskit.skin.view.QSSkinTextView

class QSMarqueeTextView(
    context: Context,
    attrs: AttributeSet?,
) : TextSwitcher(context, attrs), LifecycleEventObserver {

    /**
     * Changed only by lifecycle events; without setLifecycleOwner it stays false and the text
     * never rotates.
     */
    private var mStarted = false

    private var list: List<String> = listOf()

    private val mFlipInterval: Long = 3000

    private val mFlipRunnable = object : Runnable {
        override fun run() {
            // The index wraps around: with three items it runs 0, 1, 2, 0.
            showIndex ++
            if(showIndex >= list.size){
                showIndex = 0
            }
            setViewData(false, showIndex)
            // The runnable reschedules itself; only removeCallbacks in updateRunning stops the
            // loop.
            postDelayed(this, mFlipInterval)
        }
    }

    init {
        //添加布局
        setFactory {
            QSSkinTextView(context).apply {
                this.setLines(1)
                this.ellipsize = TextUtils.TruncateAt.END
                this.gravity = Gravity.CENTER_VERTICAL
                this.textSize = 12f
                this.setSkinTextColor(-0x7f7f80, -0x666667)
                this.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
        // The default animations are applied only if neither in nor out animation was set from the
        // attributes.
        if (inAnimation == null && outAnimation == null) {
            //默认的动画
            setInAnimation(context, R.anim.qs_bottom_in)
            setOutAnimation(context, R.anim.qs_top_out)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateRunning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        updateRunning()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateRunning()
    }

    private fun updateRunning() {
        // Removing first keeps at most one step pending, so repeated calls never speed up the
        // cycle.
        removeCallbacks(mFlipRunnable)
        // Checks this view's own visibility flag, even when the callback came from an ancestor's
        // visibility change.
        if (mStarted && visibility == VISIBLE && isAttachedToWindow && list.size > 1) {
            postDelayed(mFlipRunnable, mFlipInterval)
        }
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(event == Lifecycle.Event.ON_RESUME){
            mStarted = true
            updateRunning()
        }else if(event == Lifecycle.Event.ON_PAUSE){
            mStarted = false
            updateRunning()
        }
    }

    /**
     * 渲染UI数据
     * @param currentView 是否刷新到当前View
     * @param index 数据下标
     */
    private fun setViewData(currentView: Boolean, index :Int) {
        val s = list[index]
        // setCurrentText replaces the text on screen without animation; setText fills the next
        // view and animates to it.
        if (currentView) {
            setCurrentText(s)
        } else {
            setText(s)
        }
    }

    var showIndex: Int = 0
        private set

    fun setData(data: List<String>?, resetIndex: Boolean = false) {
        list = data ?: emptyList()
        if(resetIndex){
            showIndex = 0
        }else{
            // A shorter list keeps the index if it is still valid. For example, index 4 with a new
            // list of three items resets to 0.
            if(showIndex >= list.size){
                showIndex = 0
            }
        }
        // An empty list leaves the previous text on screen.
        if(list.isNotEmpty()) {
            setViewData(true, showIndex)
        }
        updateRunning()
    }

    fun getShowText(): String? {
        // Returns null when the list is empty.
        return list.getOrNull(showIndex)
    }
}
