/*
 * Runs picture-in-picture for one activity, showing a single play or pause button in the floating
 * window. The helper follows the activity's lifecycle, registering itself as the receiver for that
 * button's broadcast on create and unregistering on destroy. Entering PIP measures the video
 * view's on-screen rect for the aspect ratio and source hint, and the button is chosen from
 * onReturnPlayStatus. A tap comes back through onReceive to onButtonClick. The host forwards mode
 * changes to onPictureInPictureModeChanged and calls updatePictureInPicture after playback
 * changes, so the button flips.
 */
package com.open.qskit.media

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.roundToInt

/**
 * 画中画管理
 */
class QSLivePIPHelper(private val activity: AppCompatActivity) : BroadcastReceiver(),
    LifecycleEventObserver {

    companion object {
        /**
         * The receiver filter and every button intent use this one action string, so both must
         * stay equal.
         */
        private const val ACTION_PIP_BUTTON = "com.valneno.action.player.PIPButton"
        private const val KEY_TYPE = "type"
        private const val TYPE_PLAY = 1
        private const val TYPE_PAUSE = 2
    }
    /**
     * This is asked each time the buttons are built. True means playing, which shows a pause
     * button, while null or false shows a play button.
     */
    var onReturnPlayStatus: (() -> Boolean)? = null
    var onButtonClick: ((isPlay: Boolean) -> Unit)? = null
    var onPictureInPictureModeChanged: ((isInPictureInPictureMode: Boolean) -> Unit)? = null
    var onEnterPictureInPictureNotPermission: (() -> Unit)? = null
    var onPictureInPictureModeWillShow: (() -> Unit)? = null

    init {
        // Adding an observer catches it up to the current lifecycle state, so ON_CREATE still
        // arrives if the helper is built after the activity was created.
        activity.lifecycle.addObserver(this)
    }

    /**
     * 广播 画中画控制
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != ACTION_PIP_BUTTON) return
        // Button broadcasts are ignored unless the window is in PIP, and unknown types do nothing.
        if (!isInPictureInPictureMode()) return
        when (intent.getIntExtra(KEY_TYPE, 0)) {
            TYPE_PLAY -> onButtonClick?.invoke(true)
            TYPE_PAUSE -> onButtonClick?.invoke(false)
        }
    }

    /**
     * 生命周期变化
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                val intentFilter = IntentFilter(ACTION_PIP_BUTTON)
                ContextCompat.registerReceiver(
                    activity,
                    this,
                    intentFilter,
                    ContextCompat.RECEIVER_EXPORTED
                )
            }

            Lifecycle.Event.ON_DESTROY -> {
                // This pairs with the registration made on ON_CREATE.
                activity.unregisterReceiver(this)
            }

            else -> {
                /**do nothing**/
            }
        }
    }

    /**
     * 是否在画中画模式
     */
    fun isInPictureInPictureMode(): Boolean {
        return QSMediaPIPHelper.isInPictureInPictureMode(activity)
    }

    /**
     * 画中画模式变化回调
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        onPictureInPictureModeChanged?.invoke(isInPictureInPictureMode)
        // Leaving PIP while the activity is below STARTED finishes the activity instead of leaving
        // it in the background.
        if (!isInPictureInPictureMode && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.finish()
        }
    }

    /**
     * 进入画中画
     */
    fun enterPictureInPicture(videoView: View, click: Boolean = false) {
        if (!QSMediaPIPHelper.isSupportPictureInPicture()) return
        val enterSuccess = enterPictureInPicture(videoView)
        // The click flag marks a user request, and only then does a failed entry fire the
        // permission callback. A successful entry always fires the will-show callback.
        if (click && !enterSuccess) {
            onEnterPictureInPictureNotPermission?.invoke()
        }
        if (enterSuccess) {
            onPictureInPictureModeWillShow?.invoke()
        }
    }

    /**
     * 进入画中画
     */
    private fun enterPictureInPicture(videoView: View): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val rectVideo = Rect()
                videoView.getGlobalVisibleRect(rectVideo)
                val videoWidth = rectVideo.width()
                val videoHeight = rectVideo.height()
                // An invisible view yields a zero side, for which no aspect ratio can be built, so
                // this returns false.
                if (videoWidth == 0 || videoHeight == 0) return false
                val scaledRatio = videoWidth * 10000f / videoHeight
                val adjustedHeight =
                    if (scaledRatio.roundToInt().toFloat() != scaledRatio) videoHeight - 1 else videoHeight
                val params = PictureInPictureParams.Builder().setAspectRatio(
                    Rational(videoWidth, adjustedHeight)
                ).setSourceRectHint(rectVideo).setActions(createPictureInPictureActions()).build()
                return activity.enterPictureInPictureMode(params)
            } catch (throwable: Throwable) {
                // Any throwable from measuring, building the parameters or entering is reported as
                // false rather than thrown.
                return false
            }
        } else {
            return false
        }
    }

    /**
     * 更新画中画参数
     */
    fun updatePictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Actions are refreshed only while PIP shows and the activity is not finishing. The
            // aspect ratio and source hint stay as they were set when entering.
            if (!activity.isFinishing && QSMediaPIPHelper.isInPictureInPictureMode(
                    activity
                )
            ) {
                val params =
                    PictureInPictureParams.Builder().setActions(createPictureInPictureActions())
                        .build()
                activity.setPictureInPictureParams(params)
            }
        }
    }

    /**
     * 创建画中画播放按钮
     */
    private fun createPictureInPictureActions(): List<RemoteAction> {
        val actions = ArrayList<RemoteAction>()
        // Only one action is ever returned, matching the current playback state.
        if (onReturnPlayStatus?.invoke() == true) {
            actions.add(createRemoteAction(TYPE_PAUSE, R.drawable.qs_media_pip_pause, "暂停"))
        } else {
            actions.add(createRemoteAction(TYPE_PLAY, R.drawable.qs_media_pip_play, "播放"))
        }
        return actions
    }

    /**
     * 创建RemoteAction
     */
    private fun createRemoteAction(type: Int, res: Int, title: String): RemoteAction {
        val intent = Intent(ACTION_PIP_BUTTON)
        intent.putExtra(KEY_TYPE, type)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val intentPendingIntent = PendingIntent.getBroadcast(
            activity,
            type + 10000,
            intent,
            flags
        )
        return RemoteAction(
            Icon.createWithResource(activity, res),
            title,
            "",
            intentPendingIntent
        )
    }
}
