/*
 * Base activity that prepares restored state, top-bar options and tracking hooks for subclasses.
 * onCreate removes saved fragment state and ViewPager2 view state from the bundle before handing
 * it to the base class. Back presses go through onBack, which closes the page. Subclasses shape
 * the bar by overriding isNeedBack and isNeedElevation.
 */
package com.valneno.smileback.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import com.valneno.smileback.common.track.JDTrackCommonParam
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.dismiss
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault
import com.open.qskit.ui.QSBaseActivity
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import org.json.JSONObject

open class JDBaseActivity : QSBaseActivity(), ScreenAutoTracker, JDTrackCommonParam {

    override var trackCommonParams: Map<String, Any?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            // Blanks the fragment state under both the legacy key and the saved-state registry
            // bundle, so fragment state stored under those keys is not restored.
            putParcelable("android:support:fragments", null)
            getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.apply {
                remove("android:support:fragments")
            }
            getBundle("android:viewHierarchyState")?.get("android:views")?.let {
                (it as SparseArray<Any>).let { saveState ->
                    // 丢弃 ViewPager2 保存的状态，不做恢复
                    for (i in saveState.size() - 1 downTo 0) {
                        // Walks backward so that removeAt does not shift entries still to be
                        // checked.
                        if (saveState.valueAt(i).javaClass.name == "androidx.viewpager2.widget.ViewPager2\$SavedState") {
                            saveState.removeAt(i)
                        }
                    }
                }
            }
        }
        // Set before super.onCreate so the flag is already in place while the base class's
        // creation runs.
        backHidden = !isNeedBack()
        super.onCreate(savedInstanceState)
        navShadow = if (isNeedElevation()) QSNavShadow() else null
    }

    open fun isNeedBack(): Boolean {
        return true
    }

    open fun isNeedElevation(): Boolean {
        return true
    }

    override fun doOnBackPressed() {
        onBack()
    }

    open fun addRightView(view: View) {
        // Nothing is added when the activity has no top bar.
        topBar?.also {
            // Keeps the view's own id, or generates one when it has none.
            val id = if (view.id == View.NO_ID) View.generateViewId() else view.id
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.CENTER_VERTICAL)
            it.addRightView(view, id, lp)
        }

    }

    @Deprecated("")
    interface ResultDelegate {
        fun onResult(activity: JDBaseActivity?, data: Intent?)
    }

    open fun showLogin(mark: Boolean) {
        val builder = QSRouters.build(this)
        // The mark flag travels as a query parameter of the sign-up route.
        builder.navigation("/sign_up?mark=$mark")
    }

    open fun onBack() {
        dismiss()
    }

    /**
     * 关闭页面，同 dismiss()
     */
    open fun dismissOld() {
        dismiss()
    }

    open fun dismissKeyboard() {
        // Acts only when a view holds focus, and uses that view's window token.
        currentFocus?.run {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun canDragBack(): Boolean {
        return false
    }

    override fun getScreenUrl(): String {
        return ""
    }

    override fun getTrackProperties(): JSONObject {
        // Subclasses that also implement QSScreenAutoTrackerDefault supply their own properties.
        // All others report an empty object.
        if (this is QSScreenAutoTrackerDefault) return getSensorsTrackProperties()
        return JSONObject()
    }
}
