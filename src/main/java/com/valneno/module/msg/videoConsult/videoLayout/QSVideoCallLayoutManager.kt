/*
 * Hosts one video view per call participant and arranges them by list position: the first entry
 * fills this layout and the second takes a small draggable corner tile. It also registers for
 * app-wide activity lifecycle callbacks. When another screen resumes during a call, the self and
 * remote video views are moved into a draggable floating frame on that screen's root view. They
 * are moved back when the consult activity resumes. mLayoutEntityList, mViewLayoutParams and
 * mFloatParams are shared by all these moves, so a tile or frame position carries over between
 * them, and clear undoes the callback registration.
 */
package com.valneno.module.msg.videoConsult.videoLayout

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.msg.videoConsult.JDVideoConsultActivity
import com.valneno.module.msg.videoConsult.JDVideoConsultManager
import com.valneno.module.msg.videoConsult.view.QSCloudVideoLayout
import com.open.qskit.QSAppUtil
import com.open.qskit.extension.getRootView
import com.open.qskit.extension.getScreenWidth
import com.open.qskit.extension.isLandscape
import com.open.qskit.extension.onClick
import com.open.qskit.im.QSIM
import com.open.qskit.utils.JDLogUtils
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.lang.ref.WeakReference

/**
 * Serves both as the container for participant tiles and as the lifecycle listener, of which only
 * onActivityResumed does work.
 */
class QSVideoCallLayoutManager @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet), Application.ActivityLifecycleCallbacks {

    private val TAG = "QSVideoCallLayoutManager"

    /**
     * Slots indexed like mLayoutEntityList: index 0 is full size (-1, -1 being MATCH_PARENT),
     * index 1 the small tile; entities at index 2 or above get no params from makeLayout.
     */
    private val mViewLayoutParams: MutableList<LayoutParams> by lazy { mutableListOf() }
    /**
     * Display order of participants; reordering this list is how the full-screen user is chosen.
     */
    private val mLayoutEntityList: MutableList<QSVideoCallViewEntity> by lazy { mutableListOf() }

    /**
     * Last orientation given to onScreenOrientationChanged; decides whether the inner tile is tall
     * or wide.
     */
    private var isLandscape = false

    private var onVideoViewClickListener: ((QSVideoCallViewEntity) -> Unit)? = null

    /**
     * Slots 0 and 1 exist before any entity is added, so the first two users always get a slot.
     */
    init {
        mViewLayoutParams.add(LayoutParams(-1, -1))
        mViewLayoutParams.add(createInnerFloatParams())
        //注册 Activity 生命周期回调，页面切换时转移视频画面
        Utils.getApp().registerActivityLifecycleCallbacks(this)
    }

    /**
     * Unregisters the callbacks, empties both lists so later makeLayout calls assign nothing, and
     * detaches the floating frame. The weak reference is cleared rather than nulled, so get() on
     * it returns null afterwards.
     */
    fun clear() {
        Utils.getApp().unregisterActivityLifecycleCallbacks(this)
        mViewLayoutParams.clear()
        mLayoutEntityList.clear()
        mFloatWindowLayout?.apply {
            parent?.run { if (this is ViewGroup) removeView(mFloatWindowLayout) }
        }
        mFloatWindowLayout = null
        mFloatParams = null
        onVideoViewClickListener = null
        currentActivityWek?.clear()
    }

    fun setOnVideoViewClickListener(listener: (QSVideoCallViewEntity) -> Unit) {
        this.onVideoViewClickListener = listener
    }

    /**
     * Returns an existing entity unchanged for a known userId. A new one is appended, so the first
     * user created fills the view and the second gets the tile.
     */
    fun createCloudView(userId: String): QSVideoCallViewEntity {

        findCloudView(userId)?.run { return this }

        QSCloudVideoLayout(context).run {
            val entity = QSVideoCallViewEntity(userId, this)
            mLayoutEntityList.add(entity)
            initGestureListenerIfInner(this)
            this@QSVideoCallLayoutManager.addView(entity.layout)
            // Tapping a movable tile (any entity not at index 0) swaps that user into full screen;
            // tapping the full-screen view only notifies the listener.
            entity.layout.onClick {
                onVideoViewClickListener?.invoke(entity)
                if (entity.layout.isMoveAble) {
                    setUserFullScreen(entity.userId)
                }
            }
            // The own view, or any view while no screen is tracked or the consult screen is in
            // front, is laid out in place. Otherwise a remote user joined while another screen
            // shows, so the remote video goes straight to the floating frame.
            val currentActivity = currentActivityWek?.get()
            if (userId == QSIM.user?.userId || currentActivity == null || currentActivity is JDVideoConsultActivity) {
                makeLayout()
                JDLogUtils.d(TAG, "createCloudView makeLayout")
            } else {
                JDLogUtils.d(TAG, "createCloudView moveConsultViewToFloatWindow")
                moveConsultViewToFloatWindow()
            }
            return entity
        }
    }

    /**
     * Null or empty ids never match.
     */
    fun findCloudView(userId: String?): QSVideoCallViewEntity? {
        if (userId.isNullOrEmpty()) {
            return null
        }
        return mLayoutEntityList.firstOrNull { it.userId == userId }
    }

    /**
     * First entity whose id differs from the signed-in user's; with QSIM.user null this is the
     * list's first entity.
     */
    fun findCloudViewNotSelf(): QSVideoCallViewEntity? {
        mLayoutEntityList.forEach {
            if (it.userId != QSIM.user?.userId) {
                return it
            }
        }
        return null
    }

    fun findCloudViewIfSelf(): QSVideoCallViewEntity? {
        mLayoutEntityList.forEach {
            if (it.userId == QSIM.user?.userId) {
                return it
            }
        }
        return null
    }

    /**
     * Removes the tile from this layout and, if the video view sits in another parent such as the
     * floating frame, from there too. makeLayout runs even if no entity matched; survivors shift
     * up, so removing the full-screen user gives the tile user full screen.
     */
    fun recyclerCloudView(userId: String?) {
        if (userId.isNullOrEmpty()) {
            return
        }
        val entity = findCloudView(userId)
        if (entity != null) {
            removeView(entity.layout)
            entity.run {
                val parent = this.videoLayout.parent
                if (parent != layout && parent is ViewGroup) {
                    parent.removeView(videoLayout)
                }
            }
            mLayoutEntityList.remove(entity)
        }
        makeLayout()
    }

    /**
     * Pairs entities with slots by index and makes only index 0 undraggable. Bringing each to
     * front in order leaves the tile above the full-screen view. Example: [A, B, C] gives A full,
     * B tile, C untouched.
     */
    private fun makeLayout() {
        mLayoutEntityList.forEachIndexed { index, entity ->
            if (index < mViewLayoutParams.size) {
                entity.layout.layoutParams = mViewLayoutParams[index]
                entity.layout.isMoveAble = index != 0
                bringChildToFront(entity.layout)
            }
        }
    }

    /**
     * With two users this swaps them: [A, B] becomes [B, A]. A then receives the same slot-1
     * params object, so the tile keeps its dragged position.
     */
    fun setUserFullScreen(userId: String?) {
        if (userId.isNullOrEmpty()) {
            return
        }
        val entity = findCloudView(userId)
        if (entity != null) {
            mLayoutEntityList.remove(entity)
            mLayoutEntityList.add(0, entity)
            makeLayout()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGestureListenerIfInner(layout: QSCloudVideoLayout) {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // The touch listener consumes events, so a tap is turned into performClick to
                // reach the onClick handler set in createCloudView.
                layout.performClick()
                return false
            }

            override fun onDown(e: MotionEvent): Boolean {
                //	返回false每次都只会走onDown() , 返回true则每次都会走到onScroll()
                return true
            }

            // e2 minus e1 is the offset since the finger went down. x is clamped to 0..(container
            // width − tile width), y to status bar height..(container height − tile height).
            // Example: container 1080 wide, tile 270 wide, x 900 becomes 810.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                e1 ?: return false
                if (layout.isMoveAble.not()) {
                    return false
                }
                if (layout.layoutParams is RelativeLayout.LayoutParams) {
                    layout.layoutParams?.apply {
                        if (this is RelativeLayout.LayoutParams) {
                            var x = (marginStart + (e2.x - e1.x)).toInt()
                            var y = (topMargin + (e2.y - e1.y)).toInt()
                            x = if (x < 0) 0 else if (x > this@QSVideoCallLayoutManager.width - layout.width) this@QSVideoCallLayoutManager.width - layout.width else x
                            y = if (y < minY) minY else if (y > this@QSVideoCallLayoutManager.height - layout.height) (this@QSVideoCallLayoutManager.height - layout.height) else y
                            marginStart = x
                            topMargin = y
                            layout.layoutParams = this
                        }
                    }
                }
                return true
            }

            // Read once per detector; keeps tiles below the status bar.
            private val minY: Int = QSAppUtil.getStatusBarHeight()

        }).apply {
            layout.setOnTouchListener { _, event ->
                onTouchEvent(event)
            }
        }
    }

    /**
     * One frame shared by the self and remote moves, built lazily and kept until clear;
     * mFloatParams holds its size and margins in the host screen's root view.
     */
    private var mFloatWindowLayout: ViewGroup? = null
    private var mFloatParams: FrameLayout.LayoutParams? = null

    /**
     * Same drag handling as the inner tile, but bounded by the screen size instead of this layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initGestureListenerIfFloat(layout: ViewGroup) {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                layout.performClick()
                return false
            }

            override fun onDown(e: MotionEvent): Boolean {
                //	返回false每次都只会走onDown() , 返回true则每次都会走到onScroll()
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                e1 ?: return false
                layout.layoutParams?.apply {
                    if (this is FrameLayout.LayoutParams) {
                        var x = (marginStart + (e2.x - e1.x)).toInt()
                        var y = (topMargin + (e2.y - e1.y)).toInt()
                        if (x < 0) x = 0
                        if (x > maxX) x = maxX
                        if (y < minY) y = minY
                        if (y > maxY) y = maxY
                        // After clamping, this fails only when maxX or maxY is negative (frame
                        // larger than the screen), and the move is then dropped.
                        if (x in 0..maxX && y in 0..maxY) {
                            marginStart = x
                            topMargin = y
                            layout.layoutParams = this
                        }
                    }
                }
                return true
            }

            //最大位置
            private val maxX: Int by lazy {
                // Lazy so the frame's measured width is used on the first scroll; it stays fixed
                // for this detector afterwards.
                QMUIDisplayHelper.getScreenWidth(context) - layout.width
            }
            private val minY: Int = QSAppUtil.getStatusBarHeight()
            // Adds the status bar height back. Example: screen height 2000, frame 480, status bar
            // 60 gives maxY 1580.
            private val maxY: Int by lazy {
                QMUIDisplayHelper.getScreenHeight(context) - layout.height + minY
            }

        }).apply {
            layout.setOnTouchListener { _, event ->
                onTouchEvent(event)
            }
        }
    }

    private var isFloat = false

    //转移远端用户 画面
    private fun moveConsultViewToFloatWindow() {
        // Nothing moves unless a call is active and the room is not about to close.
        if (JDVideoConsultManager.isCalling().not()) {
            return
        }
        if (JDVideoConsultManager.isCalling() && JDVideoConsultManager.sharedInstance().closeRoomSoon) {
            return
        }

        // Only the first non-self entity is floated. Params are built only when absent, so a
        // position left from an earlier float is reused.
        val otherUser = findCloudViewNotSelf()
        if (otherUser != null) {
            if (mFloatParams == null) {
                mFloatParams = initFloatParamsIfActivity()
            }
            if (mFloatWindowLayout == null) {
                mFloatWindowLayout = initFloatWindowLayout()
            }
            // Only the inner video view moves, at full frame size; its tile stays in this layout.
            val videoLayout = otherUser.videoLayout
            if (videoLayout.parent != mFloatWindowLayout) {
                videoLayout.parent?.apply { if (this is ViewGroup) removeView(videoLayout) }
                mFloatWindowLayout?.addView(videoLayout, -1, -1)
            }
            // Re-parents the frame only if it is not already on the current screen's root; with no
            // tracked screen the frame is detached and not re-added.
            val floatParent = mFloatWindowLayout?.parent
            val root = currentActivityWek?.get()?.run { getRootView() }
            if (floatParent != root) {
                if (floatParent is ViewGroup) {
                    floatParent.removeView(mFloatWindowLayout)
                }
                root?.addView(mFloatWindowLayout, mFloatParams)
            }
            otherUser.isFloatWindow = true
        }
        isFloat = true
    }

    //转移所有 画面
    fun moveVideoViewToInit() {
        // Detaches the frame, asks each floated tile to re-add its video view, and rebuilds the
        // tile slot. In portrait it copies the frame's last position into the tile so it reappears
        // where the frame was. mFloatParams is dropped, so the next float starts from the tile.
        mFloatWindowLayout?.parent?.apply {
            if (this is ViewGroup) {
                removeView(mFloatWindowLayout)
            }
        }
        for (it in mLayoutEntityList) {
            if (it.isFloatWindow) {
                it.layout.reAddVideoView()
                it.isFloatWindow = false
            }
        }
        //如果上一次方向是竖屏，悬浮窗坐标是转移之后的坐标，更新 mViewLayoutParams
        if (mViewLayoutParams.size > 1) {
            // A fresh object replaces the one drags may have changed; makeLayout below gives it to
            // the entity at index 1.
            mViewLayoutParams.removeAt(1)
            mViewLayoutParams.add(createInnerFloatParams())
        }

        // In landscape the tile keeps the default corner position from createInnerFloatParams.
        if (isLandscape.not() && mFloatParams != null) {
            if (mViewLayoutParams.size > 1) {
                mViewLayoutParams[1].run {
                    topMargin = mFloatParams!!.topMargin
                    marginStart = mFloatParams!!.marginStart
                }
            }
        }
        mFloatParams = null

        makeLayout()
        isFloat = false
    }

    //转移自己 画面
    private fun moveSelfViewToFloat() {
        // Like the remote move but for the own view, and it always rebuilds mFloatParams. It runs
        // first in onActivityResumed, so the remote view is added after it and, at full size, is
        // drawn over it.
        if (JDVideoConsultManager.isCalling().not()) {
            return
        }
        if (JDVideoConsultManager.isCalling() && JDVideoConsultManager.sharedInstance().closeRoomSoon) {
            return
        }
        val selfUser = findCloudViewIfSelf()
        if (selfUser != null) {
            mFloatParams = initFloatParamsIfActivity()
            if (mFloatWindowLayout == null) {
                mFloatWindowLayout = initFloatWindowLayout()
            }
            val videoLayout = selfUser.videoLayout
            if (videoLayout.parent != mFloatWindowLayout) {
                videoLayout.parent?.apply { if (this is ViewGroup) removeView(videoLayout) }
                mFloatWindowLayout?.addView(videoLayout, FrameLayout.LayoutParams(-1, -1))
            }
            val floatParent = mFloatWindowLayout?.parent
            val root = currentActivityWek?.get()?.run { getRootView() }
            if (floatParent != root) {
                if (floatParent is ViewGroup) {
                    floatParent.removeView(mFloatWindowLayout)
                }
                root?.addView(mFloatWindowLayout, mFloatParams)
            }
            selfUser.isFloatWindow = true
        }
        isFloat = true
    }

    /**
     * Weak so this long-lived view does not hold a finished screen; updated only during a call.
     */
    private var currentActivityWek: WeakReference<Activity>? = null
    /**
     * Acts only when a different screen resumes during a call. The consult screen gets the video
     * back; any other screen gets the self view and then the remote view in a frame. The new
     * screen's orientation is then passed on.
     */
    override fun onActivityResumed(activity: Activity) {
        if (activity != currentActivityWek?.get()) {
            if (JDVideoConsultManager.isCalling()) {
                currentActivityWek?.clear()
                currentActivityWek = WeakReference(activity)
                if (activity is JDVideoConsultActivity) {
                    moveVideoViewToInit()
                } else {
                    moveSelfViewToFloat()
                    moveConsultViewToFloatWindow()
                }
                JDVideoConsultManager.sharedInstance().onScreenOrientationChanged(activity.isLandscape())
            }
        }
    }

    private fun initFloatWindowLayout(): FrameLayout {
        // Tapping the frame calls JDVideoConsultActivity.back with the top activity; the frame has
        // a black QMUI shadow.
        return QMUIFrameLayout(context).apply {
            initGestureListenerIfFloat(this)
            onClick {
                JDVideoConsultActivity.back(ActivityUtils.getTopActivity())
            }
            setShadowColor(Color.BLACK)
            setShadowAlpha(0.8F)
            setShadowElevation(10)
        }
    }

    private fun initFloatParamsIfActivity(): FrameLayout.LayoutParams {
        //如果上一次方向是竖屏，悬浮窗坐标是转移之后的坐标
        if (isLandscape.not() && mViewLayoutParams.size > 1) {
            mViewLayoutParams[1].run {
                return FrameLayout.LayoutParams(width, height).apply {
                    topMargin = this@run.topMargin
                    marginStart = this@run.marginStart
                }
            }
        }

        // Otherwise 90dp wide, 16:9 tall, below the status bar, 20dp from the right. Example at
        // density 3, screen 1080: 270 by 480, marginStart 1080 − 270 − 60 = 750.
        val width = QMUIDisplayHelper.dp2px(context, 90)
        val maxWidth = QMUIDisplayHelper.getScreenWidth(context)
        val height = 16 * width / 9
        val endStart = QMUIDisplayHelper.dp2px(context, 20)
        return FrameLayout.LayoutParams(width, height).apply {
            //初始化悬浮窗位置
            topMargin = QSAppUtil.getStatusBarHeight()
            marginStart = maxWidth - width - endStart
        }
    }

    fun onScreenOrientationChanged(isLandscape: Boolean) {
        // Repeats of the current orientation are ignored. A change replaces slot 1 with a tile for
        // the new orientation, dropping any dragged position, and relays out.
        if (this.isLandscape != isLandscape) {
            this.isLandscape = isLandscape
            if (mViewLayoutParams.size > 1) {
                mViewLayoutParams.removeAt(1)
            }
            mViewLayoutParams.add(createInnerFloatParams())
            makeLayout()
        }
    }

    private fun createInnerFloatParams(): LayoutParams {
        // 90dp by 160dp in portrait, swapped in landscape, 20dp from the right edge and 32dp below
        // the status bar. Example at density 3, landscape, width 1920: 480 by 270, marginStart
        // 1920 − 480 − 60 = 1380.
        var width = QMUIDisplayHelper.dp2px(context, 90)
        val endStart = QMUIDisplayHelper.dp2px(context, 20)
        val top = QMUIDisplayHelper.dp2px(context, 32)
        val activity = currentActivityWek?.get() ?: ActivityUtils.getTopActivity()
        val maxWidth = getScreenWidth(activity)
        var height = 16 * width / 9
        if (isLandscape) {
            val tmp = width
            width = height
            height = tmp
        }
        return LayoutParams(width, height).apply {
            marginStart = maxWidth - width - endStart
            topMargin = top + QSAppUtil.getStatusBarHeight()
        }
    }

    /**
     * The other lifecycle callbacks are required by the interface and do nothing.
     */
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
