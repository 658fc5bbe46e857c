/*
 * Manages picture-in-picture for a player activity: it checks support, enters the mode with an 8:5
 * window and keeps a single play or pause button in the PiP controls. The helper observes the
 * activity lifecycle, registering itself as the button receiver on create and unregistering on
 * destroy. Each button is a PendingIntent broadcast carrying a type code; onReceive maps that code
 * to a QSMedia call, but only while the activity is in PiP. updatePictureInPicture must be called
 * after playback changes for the shown button to switch.
 */
package com.open.qskit.media

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.util.Rational
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class QSMediaPIPHelper(private val activity: AppCompatActivity) : BroadcastReceiver(), LifecycleEventObserver {

    companion object {

        fun isSupportPictureInPicture(): Boolean {
            // Picture-in-picture exists from Android O, so earlier versions always report no
            // support.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Utils.getApp().packageManager.hasSystemFeature(
                    PackageManager.FEATURE_PICTURE_IN_PICTURE
                )
            }
            return false
        }

        fun isInPictureInPictureMode(activity: Activity): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.isInPictureInPictureMode
            } else false
        }

        fun startAppPictureInPictureSetting(context: Context?) {

            if (context == null) return

            try {
                // Opens the system PiP settings for this package; any failure, such as no activity
                // handling the action, is ignored.
                val intent = Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS")
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            } catch (_: Throwable) {
            }
        }

        private const val ACTION_PIP_BUTTON = "com.valneno.action.player.PIPButton"
        private const val KEY_TYPE = "type"
        private const val TYPE_PLAY = 1
        private const val TYPE_PAUSE = 2
        private const val TYPE_REWIND = 3
        private const val TYPE_FORWARD = 4
    }

    init {
        // The lifecycle drives receiver registration and removal, so callers never register this
        // receiver themselves.
        activity.lifecycle.addObserver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        when (intent?.action) {
            ACTION_PIP_BUTTON -> {
                // Button broadcasts are ignored unless the activity is in PiP, e.g. one arriving
                // after the mode was left.
                if (!isInPictureInPictureMode) return
                when (intent?.getIntExtra(KEY_TYPE, 0)) {
                    TYPE_PLAY -> {
                        // The play button toggles rather than only plays.
                        QSMedia.toggle()
                    }
                    TYPE_PAUSE -> {
                        QSMedia.pause()
                    }
                    TYPE_REWIND -> {
                        QSMedia.rewind()
                    }
                    TYPE_FORWARD -> {
                        QSMedia.forward()
                    }
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                val intentFilter = IntentFilter(ACTION_PIP_BUTTON)
                ContextCompat.registerReceiver(activity, this, intentFilter, ContextCompat.RECEIVER_EXPORTED)
            }
            Lifecycle.Event.ON_DESTROY -> activity.unregisterReceiver(this)
            else -> {}
        }
    }

    val isInPictureInPictureMode: Boolean
        get() {
            return isInPictureInPictureMode(activity)
        }

    fun enterPictureInPicture(videoView: View): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The hint runs from the view's top padding to its full width and height, with
                // left at 0; e.g. a 1080x675 view with 24px top padding gives Rect(0, 24, 1080,
                // 675).
                val sourceRectHint = Rect()
                sourceRectHint.top = videoView.paddingTop
                sourceRectHint.right = videoView.width
                sourceRectHint.bottom = videoView.height
                val pictureInPictureParams = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational.parseRational("8:5"))
                    .setSourceRectHint(sourceRectHint)
                    .setActions(createPictureInPictureActions())
                    .build()
                // Returns whether the system entered PiP; an exception while building or entering
                // gives false instead.
                val entered = activity.enterPictureInPictureMode(pictureInPictureParams)
                // Passing 0, 0 turns off the transition animation.
                activity.overridePendingTransition(0, 0)
                return entered
            } catch (ignore: Throwable) {
            }
        }
        return false
    }

    fun updatePictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Refreshes the actions only while still in PiP and not finishing.
            if (!activity.isFinishing && isInPictureInPictureMode(activity)) {
                val build = PictureInPictureParams.Builder()
                    .setActions(createPictureInPictureActions())
                    .build()
                activity.setPictureInPictureParams(build)
            }
        }
    }

    private fun createPictureInPictureActions(): List<RemoteAction> {
        val remoteActions: MutableList<RemoteAction> = ArrayList<RemoteAction>()
        // Always exactly one action: pause while QSMedia reports playing, otherwise play.
        remoteActions.add(
            if (QSMedia.isPlayed) createRemoteAction(
                TYPE_PAUSE,
                R.drawable.qs_media_pip_pause,
                "暂停"
            ) else createRemoteAction(TYPE_PLAY, R.drawable.qs_media_pip_play, "播放")
        )
        return remoteActions
    }

    private fun createRemoteAction(type: Int, res: Int, title: String): RemoteAction {
        val intent = Intent(ACTION_PIP_BUTTON)
        intent.putExtra(KEY_TYPE, type)
        // The offset gives each button its own PendingIntent, e.g. play 10001 and pause 10002, so
        // FLAG_UPDATE_CURRENT cannot replace one button's extras with another's.
        val requestCode = type + 10000
        // FLAG_IMMUTABLE stops the system from filling in the intent, and newer Android requires a
        // mutability flag to be set.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        PushAutoTrackHelper.hookIntentGetBroadcast(activity, requestCode, intent, flags)
        val pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, activity, requestCode, intent, flags)
        // The content description is left empty.
        return RemoteAction(Icon.createWithResource(activity, res), title, "", pendingIntent)
    }
}
