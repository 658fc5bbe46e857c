/*
 * Helpers that show one shared QMUI tip dialog at a time, start and finish activities with paired
 * transitions, and toggle full screen and orientation. The show and showResult functions store the
 * chosen QSAnimType in the "qs_key_anim" extra and apply its open transitions. Later, dismiss,
 * called from the started activity, reads that extra back to apply the matching close transitions.
 * The tip helpers share the single tipDialog field, so each new tip replaces the previous one.
 */
package com.open.qskit.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ViewCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.open.qskit.ui.QSBaseActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.lang.ref.WeakReference

/**
 * Holds at most one dialog for the whole process; the weak reference does not keep a dialog
 * reachable on its own, and the field is reset to null on every dismiss.
 */
private var tipDialog: WeakReference<QMUITipDialog>? = null
/**
 *  弹窗提示
 */
fun Activity.showTipDialog(iconType: Int, title: String?, dismiss: Boolean) {
  // Closes any tip still showing, so a new tip always replaces the old one instead of stacking.
  this.dismissTipDialog()
  val dialog = QMUITipDialog.Builder(this)
    .setIconType(iconType)
    .setTipWord(title)
    .create(false)
  dialog.show()
  tipDialog = WeakReference(dialog)
  if (dismiss) {
    // The identity check stops an old timer from closing a newer tip: a success tip at 0 ms and a
    // loading tip at 500 ms leave the 1000 ms timer seeing a different dialog, so loading stays
    // open.
    ThreadUtils.runOnUiThreadDelayed({ if (tipDialog?.get() === dialog) dismissTipDialog() }, 1000)
  }
}

fun Activity.dismissTipDialog() {
  tipDialog?.get()?.dismiss()
  tipDialog = null
}

fun Activity.showTipSuccess(title: String? = null) = showTipDialog(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, title, true)

fun Activity.showTipFail(title: String? = null) = showTipDialog(QMUITipDialog.Builder.ICON_TYPE_FAIL, title, true)

fun Activity.showTipInfo(title: String? = null) = showTipDialog(QMUITipDialog.Builder.ICON_TYPE_INFO, title, true)

/**
 * Loading passes dismiss = false, so it stays until dismissTipDialog runs or another tip replaces
 * it.
 */
fun Activity.showTipLoading(title: String? = null) = showTipDialog(QMUITipDialog.Builder.ICON_TYPE_LOADING, title, false)

/**
 *  跳转页面，requestCode >= 0 时需要返回结果
 *  @param type 页面切换动画
 */
@Deprecated(
  "",
  ReplaceWith("show(intent, type, finish)")
)
fun Context.show(
  intent: Intent,
  requestCode: Int = -1,
  type: QSAnimType = QSAnimType.Push,
  finish: Boolean = false
) {
  // QSAnimType is an enum and so Serializable; the started activity keeps it in its intent for
  // dismiss to read.
  intent.putExtra("qs_key_anim", type)
  // A context with no backing activity, such as the application context, takes the else branch.
  val activity = ActivityUtils.getActivityByContext(this)
  if (activity != null) {
    if (requestCode >= 0) {
      activity.startActivityForResult(intent, requestCode)
    } else {
      activity.startActivity(intent)
    }
    // Applied right after starting, so the new activity uses this type's open animations rather
    // than the default ones.
    activity.overridePendingTransition(type.openEnter, type.openExit)
    if (finish) {
      activity.finish()
    }
  } else {
    // Android requires NEW_TASK when an activity is started from a non-activity context; no
    // transition can be set here.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
  }

}

/**
 *  跳转页面，requestCode >= 0 时需要返回结果
 *  @param type 页面切换动画
 */
@Deprecated(
  "",
  ReplaceWith("show(cls, type, finish)")
)
fun Context.show(
  cls: Class<out Activity>,
  requestCode: Int = -1,
  type: QSAnimType = QSAnimType.Push,
  finish: Boolean = false
) = show(Intent(this, cls), requestCode, type, finish)

/**
 *  @param type 页面切换动画
 */
fun Context.show(
  cls: Class<out Activity>,
  type: QSAnimType = QSAnimType.Push,
  finish: Boolean = false
) = show(Intent(this, cls), type, finish)

/**
 *  @param type 页面切换动画
 */
fun Context.show(
  intent: Intent,
  type: QSAnimType = QSAnimType.Push,
  finish: Boolean = false
) {
  intent.putExtra("qs_key_anim", type)
  val activity = ActivityUtils.getActivityByContext(this)
  if (activity != null) {
    activity.startActivity(intent)
    activity.overridePendingTransition(type.openEnter, type.openExit)
    if (finish) {
      activity.finish()
    }
  } else {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
  }
}

/**
 * Wraps cls in an intent and delegates to the intent overload below.
 */
fun QSBaseActivity.showResult(
  cls: Class<out Activity>,
  type: QSAnimType = QSAnimType.Push,
  callback: ActivityResultCallback<ActivityResult>
) = this.showResult(Intent(this, cls), type, callback)

fun QSBaseActivity.showResult(
  intent: Intent,
  type: QSAnimType = QSAnimType.Push,
  callback: ActivityResultCallback<ActivityResult>
) {
  intent.putExtra("qs_key_anim", type)
  // The helper reports a result code and data, which are repacked into an ActivityResult for the
  // caller's callback.
  activityResultHelper.startActivityForResult(this, intent) { result, data ->
    callback.onActivityResult(ActivityResult(result, data))
  }
  overridePendingTransition(type.openEnter, type.openExit)
}

/**
 * Call from the activity being closed; its own intent carries the animation chosen by the show
 * function that opened it.
 */
fun Context.dismiss(data: Intent? = null) {
  val activity = ActivityUtils.getActivityByContext(this)
  activity?.run {
    // Without data the result is left as it was, which is RESULT_CANCELED unless setResult was
    // called earlier.
    if (data != null) {
      setResult(Activity.RESULT_OK, data)
    }
    finish()
    // A missing or non-QSAnimType extra skips the override, so the system default close animation
    // plays.
    val anim = intent.getSerializableExtra("qs_key_anim")
    if (anim is QSAnimType) {
      overridePendingTransition(anim.closeEnter, anim.closeExit)
    }
  }
}

/**
 * 屏幕相关
 */
fun Activity.isFullScreen(): Boolean {
  return QMUIDisplayHelper.isFullScreen(this)
}

/**
 * Adds the hide-navigation, fullscreen, layout-stable and sticky-immersive flags to the existing
 * ones before the QMUI helper runs.
 */
fun Activity.setFullScreen() {
  window ?: return
  window.decorView.let {
    it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
  }
  QMUIDisplayHelper.setFullScreen(this)
}

fun Activity.cancelFullScreen() {
  window ?: return
  window.decorView.let {
    // The "xor -1" flips every bit, so "and" with it clears those flags; the infix calls run left
    // to right, so the net effect clears hide-navigation, fullscreen and immersive-sticky, and
    // sets layout-stable.
    it.systemUiVisibility = it.systemUiVisibility and ((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN) xor -1) or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE and (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY xor -1)
  }
  QMUIDisplayHelper.cancelFullScreen(this)
  window.decorView.let { v ->
    v.post {
      // force the insets to be dispatched again
      ViewCompat.requestApplyInsets(v)
    }
  }

}

fun Activity.isPortrait(): Boolean {
  // Compares against the current configuration only; an undefined orientation makes both this and
  // isLandscape return false.
  return resources.configuration.orientation == ORIENTATION_PORTRAIT
}

fun Activity.isLandscape(): Boolean {
  return resources.configuration.orientation == ORIENTATION_LANDSCAPE
}

fun Activity.setLandscape() = ScreenUtils.setLandscape(this)

fun Activity.setPortrait() = ScreenUtils.setPortrait(this)

fun Activity.getRootView(): FrameLayout {
  // Gets the activity's android.R.id.content container and casts it to FrameLayout.
  return findViewById<View>(android.R.id.content) as FrameLayout
}
