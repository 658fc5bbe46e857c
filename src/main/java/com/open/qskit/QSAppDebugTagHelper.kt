/*
 * In debug builds, places a badge image at the top-end of each activity's root FrameLayout
 * whenever the activity starts. onActivityStarted is the only callback that does any work. The
 * badge carries a marker tag, so an activity that starts again, for example on returning from the
 * background, does not receive a second badge.
 */
package com.open.qskit

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.open.qskit.extension.getRootView

object QSAppDebugTagHelper : Application.ActivityLifecycleCallbacks {

    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        val content = activity.getRootView()
        // Scans only the direct children. The badge is added last, so it draws above the existing
        // content.
        for (i in 0 until content.childCount) {
            if (content.getChildAt(i).tag == TAG_VIEW) return
        }
        addDebugTagView(content)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    private fun addDebugTagView(contentView: FrameLayout) {
        val view = ImageView(contentView.context)
        view.tag = TAG_VIEW
        view.setImageResource(R.drawable.qs_debug_tag)
        contentView.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END
        })
    }
}

/**
 * Compared with == against each child's tag object.
 */
private const val TAG_VIEW = "debug"
