/*
 * A single floating mini-player overlay that slides into the root view of a started activity whose
 * class has a registered filter. It leaves when playback stops, when the player's display view
 * attaches to a window, or when its host activity is destroyed. QSMedia player callbacks refresh
 * its title, cover, play/pause icon, buffering animation and circular progress. App-wide activity
 * lifecycle callbacks let it follow the user between screens. The host activity, current item and
 * the isPlay/isShow flags are shared across these paths, and show() needs currentItem to be set
 * first.
 */
package com.open.qskit.media.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.open.qskit.QSAppUtil
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.getRootView
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.media.QSMedia
import com.open.qskit.media.R
import com.open.qskit.media.player.QSMediaItem
import com.open.qskit.media.player.QSMediaPlayer
import com.open.qskit.media.player.QSPlayerListener
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.qmuiteam.qmui.kotlin.onClick
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QSMediaTool(context: Context = Utils.getApp()) : QSMediaFloatLayout(context),
    QSPlayerListener, Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * One lazily built instance on the application context; building it registers the
         * lifecycle and player listeners.
         */
        val instance by lazy { QSMediaTool() }

        /**
         * Only activities whose class is a key here can host the overlay; show() returns early for
         * any other class.
         */
        private val filters: MutableMap<Class<out Activity>, VisibleRules> = mutableMapOf()

        fun addFilter(
            activity: Class<out Activity>,
            offset: Int = 0,
            dynamic: Boolean = false
        ) {
            // Adding the same class again replaces its earlier rules.
            filters[activity] = VisibleRules(offset = offset, dynamic = dynamic)
        }
    }


    init {
        // Runs with no attributes, so the default qs_media_tool layout is inflated.
        init()
    }


    data class VisibleRules(val offset: Int, val dynamic: Boolean)


    private var activity: Activity? = null

    private var coverLayout: View? = null
    private var bgView: View? = null
    private var closeView: View? = null
    private var coverView: ImageView? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var toggleView: ImageView? = null
    private var bufferView: LottieAnimationView? = null
    private var progressBar: QSCircleProgressBar? = null
    private var currentItem: QSMediaItem? = null
    private var isPlay = false
    private var isShow = false
    private var lottieView: LottieAnimationView? = null
    private var isVideoAttached = false
    private var orientation = false
    private var bgViewAnimator: Animator? = null

    /**
     * 点击封面回调
     */
    var listener: (() -> Unit)? = null

    /**
     * 点击暂停播放回调
     */
    var playClickListener: (() -> Unit)? = null

    fun init(attrs: AttributeSet? = null) {
        // Left and right final offsets are -8 dp and the top one is the status-bar height; these
        // fields are inherited from QSMediaFloatLayout.
        val offset = dp2px(-8)
        leftFinalOffset = offset
        rightFinalOffset = offset
        topFinalOffset = QSAppUtil.getStatusBarHeight()
        // A true side flag places the cover at 80 dp, close at 10 dp and toggle at 44 dp; false
        // places them at 12, 110 and 72 dp. While playing, the background margins are reapplied
        // with zero duration unless noAnimation is set.
        orientationListener = { noAnimation, _orientation ->
            orientation = _orientation
            coverLayout?.x = dp2px(if (_orientation) 80 else 12).toFloat()
            closeView?.x = dp2px(if (_orientation) 10 else 110).toFloat()
            toggleView?.x = dp2px(if (_orientation) 44 else 72).toFloat()
            if (!noAnimation && isPlay)
                changeBgAnimator(true, _orientation, false)
        }
        // Reads the layout id from qs_tool_layout_id, falls back to qs_media_tool, and recycles
        // the typed array once it is read.
        val layoutId = if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.QSMediaTool)
            val id = array.getInt(R.styleable.QSMediaTool_qs_tool_layout_id, R.layout.qs_media_tool)
            array.recycle()
            id
        } else R.layout.qs_media_tool
        LayoutInflater.from(context).inflate(layoutId, this, true)
        coverLayout = findViewById(R.id.coverLayout)
        bgView = findViewById(R.id.qs_media_bg)
        closeView = findViewById(R.id.qs_media_tool_close)
        // Close slides the overlay out and stops playback, then reports the click to both
        // trackers.
        closeView?.setOnClickListener {
            changeMediaToolAnimation(false)
            QSMedia.stop()
            QSTrackerSensorsClick.trackButtonClick(it, "audiofloat_close")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        coverView = findViewById(R.id.qs_media_tool_cover)
        titleView = findViewById(R.id.qs_media_tool_title)
        timeView = findViewById(R.id.qs_media_tool_time)
        lottieView = findViewById(R.id.lottieView)
        toggleView = findViewById(R.id.qs_media_tool_toggle)
        progressBar = findViewById(R.id.circleProgressBar)
        progressBar?.setRindColorArray(
            intArrayOf(
                Color.parseColor("#CCFFFFFF"),
                Color.parseColor("#FFFFFF")
            )
        )
        // The pause event is tracked only when QSMedia.isPlayed is still true after toggle()
        // returns.
        toggleView?.setOnClickListener {
            playClickListener?.invoke()
            QSMedia.toggle()
            if (QSMedia.isPlayed) {
                QSTrackerSensorsClick.trackButtonClick(it, "audiofloat_pause")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        bufferView = findViewById(R.id.qs_media_tool_buffer)

        // Lifecycle callbacks drive show() in onActivityStarted and dismissal in
        // onActivityDestroyed.
        Utils.getApp().registerActivityLifecycleCallbacks(this)

        coverView?.onClick {
            listener?.invoke()
            QSTrackerSensorsClick.trackButtonClick(it, "audiofloat_cover")
        }

        QSMedia.addListener(this)

        // The overlay hides while the player's display view is in a window and comes back when
        // that view detaches; dismiss is posted so it runs after the current attach dispatch.
        QSMedia.player.displayView.addOnAttachStateChangeListener(object :
            OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                isVideoAttached = false
                show()
            }

            override fun onViewAttachedToWindow(v: View) {
                isVideoAttached = true
                v.post {
                    dismiss()
                }
            }
        })
    }

    /**
     * Ignores repeats, so the background animation restarts only when the play state actually
     * flips.
     */
    private fun changeUI(play: Boolean) {
        if (isPlay == play)
            return
        isPlay = play
        changeBgAnimator(play, orientation)
    }

    /**
     * Animates bgView margins from their current values to targets: playing widens one side by 34
     * dp (left when orientation is true, right otherwise), and pausing returns both to 0. For
     * example, going from paused to playing with orientation false moves rightMargin from 0 to 34
     * dp while leftMargin stays 0.
     */
    private fun changeBgAnimator(play: Boolean, orientation: Boolean, animator: Boolean = true) {
        if (play)
            closeView?.visibility = View.INVISIBLE
        // Cancelling keeps two animators from fighting over the margins; the new animation starts
        // from wherever the old one stopped.
        bgViewAnimator?.cancel()
        val padding = dp2px(34)
        val currentParams = (bgView?.layoutParams as? MarginLayoutParams)
        val oldL = currentParams?.leftMargin ?: 0
        val oldR = currentParams?.rightMargin ?: 0
        val l = if (play) (if (orientation) padding else 0) else 0
        val r = if (play) (if (orientation) 0 else padding) else 0
        // The 0..1 int animator only serves as a clock; the margins are interpolated from
        // animatedFraction.
        val valueAnimator = ValueAnimator.ofInt(0, 1)
        valueAnimator.addUpdateListener {
            bgView?.run {
                val params = (layoutParams as MarginLayoutParams)
                params.leftMargin = (oldL + (l - oldL) * (it.animatedFraction)).toInt()
                params.rightMargin = (oldR + (r - oldR) * (it.animatedFraction)).toInt()
                layoutParams = params
            }
            // Close is hidden at once when playing, but on pause it reappears only when the
            // animation reaches fraction 1.
            if (play)
                return@addUpdateListener
            if (it.animatedFraction == 1F)
                closeView?.visibility = View.VISIBLE
        }
        // Zero duration applies the end values right away.
        if (!animator)
            valueAnimator.duration = 0
        valueAnimator.start()
        bgViewAnimator = valueAnimator
    }

    /**
     * Slides the whole view 144 dp horizontally over 250 ms, from or to the right when orientation
     * is true and the left otherwise. Only the drawing moves; the view stays in its parent until
     * dismiss().
     */
    private fun changeMediaToolAnimation(show: Boolean) {
        if (isShow == show)
            return
        isShow = show
        val w = if (orientation) dp2px(144).toFloat() else -dp2px(144).toFloat()
        val animation = if (show) TranslateAnimation(w, 0f, 0f, 0f)
        else TranslateAnimation(0f, w, 0f, 0f)
        animation.duration = 250
        startAnimation(animation)
    }

    /**
     * Returns with no change for a null activity, no player status, the same host or an unfiltered
     * class. Otherwise it first removes the overlay from any old host, then re-adds it only with a
     * current item and no attached video view.
     */
    fun show(activity: Activity? = ActivityUtils.getTopActivity()) {
        if (activity == null)
            return
        if (QSMedia.status == QSMediaPlayer.Status.None)
            return
        if (this.activity != null && this.activity == activity)
            return
        filters[activity.javaClass] ?: return
        dismiss()
        this.currentItem ?: return
        if (isVideoAttached)
            return
        this.activity = activity
        // -1 is MATCH_PARENT for both sides, so the overlay covers the activity's root view.
        val params = FrameLayout.LayoutParams(-1, -1)
        activity.getRootView().addView(this, params)
        changeMediaToolAnimation(true)
    }

    /**
     * The host activity is cleared only when the view actually had a parent.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.apply {
            removeView(this@QSMediaTool)
            activity = null
        }
    }

    private fun reloadInfo() {
        // With no current item, none of the views are touched.
        currentItem = QSMedia.currentItem
        currentItem?.run {
            titleView?.text = title
            val res = if (QSMedia.isPlayed)
                R.drawable.qs_media_icon_play
            else R.drawable.qs_media_icon_pause
            changeUI(QSMedia.isPlayed)
            toggleView?.setImageResource(res)
            bufferView?.run {
                val isBuffering = QSMedia.isBuffering
                val visibility = visibility
                // The Lottie frame is reset only when the view was hidden, so an animation that is
                // already running keeps going.
                if (visibility != View.VISIBLE) {
                    frame = 0
                }
                setVisibility(if (isBuffering) View.VISIBLE else View.GONE)
            }
            showCover()
        }
    }

    /**
     * Glide's submit() binds no view, so QSMediaToolCoverListener sets the loaded 50-size
     * thumbnail on the ImageView itself.
     */
    private fun showCover() {
        coverView?.run {
            Glide.with(this)
                .load(currentItem?.cover.toThumbnailImageUrl(50))
                .listener(QSMediaToolCoverListener(this))
                .submit()
        }
    }

    override fun onPlayerStatusChanged() {
        super.onPlayerStatusChanged()
        // Set before show() because show() returns without adding the view while currentItem is
        // null.
        currentItem = QSMedia.currentItem
        show()
        reloadInfo()
    }

    override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        super.onPlayerSeek(progress, buffered, duration)
        // Percent of duration: 30 of 120 gives 25. A duration of 0 yields NaN or Infinity, which
        // toInt() turns into 0 or Int.MAX_VALUE.
        progressBar?.setProgress((progress * 1.0 / duration * 100).toInt())
    }

    override fun onPlayerStop() {
        super.onPlayerStop()
        dismiss()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Each started activity gets a chance to host the overlay, subject to the checks in
        // show().
        show(activity)
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the host's destruction detaches the overlay, so it never holds the root view of a
        // destroyed activity.
        if (this.activity == activity) {
            dismiss()
            this.activity = null
        }
    }
}
