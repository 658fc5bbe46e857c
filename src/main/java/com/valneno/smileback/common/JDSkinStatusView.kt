/*
 * Shows one of three inflated status layouts (loading, empty, fail) over a screen, and hides
 * itself once content has loaded. Callers drive it through the UiStatusStateCallback methods. Each
 * of those changes the single status field and then calls showStatusLayout, which clears the
 * children and either inflates the layout for that status or sets the view GONE. Layout ids,
 * texts, the empty image and forceLoading are read from XML attributes in the constructor. The
 * layout setters redraw at once using the current status.
 */
package com.valneno.smileback.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valneno.module.common.R
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.skin.view.QSSkinFrameLayout

class JDSkinStatusView : QSSkinFrameLayout, UiStatusStateCallback.StatusViewCallback {

    /**
     * Status codes compared against status; none of them equals the starting value -1.
     */
    private val statusLoading = 0
    private val statusEmpty = 1
    private val statusFail = 2
    private val statusSuccess = 3

    /**
     * -1 means no status yet, and showStatusLayout treats it like statusSuccess: it picks no
     * layout and hides the view.
     */
    private var status = -1

    private var loadingLayoutId: Int? = null
    private var failLayoutId: Int? = null
    private var noDataLayoutId: Int? = null

    /**
     * When false, once hideLoading has set success, later showLoading, showNoData and showFail
     * calls are ignored; when true they switch back to a status layout.
     */
    private var forceLoading = false

    private var loadText: String? = null
    private var noDataText: String? = null
    private var noDataImage: Int? = null

    private fun showStatusLayout() {
        // Old children are removed first so that repeated calls never stack layouts on top of each
        // other.
        removeAllViews()

        var layoutId: Int? = null

        if (status == statusLoading) {
            layoutId = loadingLayoutId
        } else if (status == statusEmpty) {
            layoutId = noDataLayoutId
        } else if (status == statusFail) {
            layoutId = failLayoutId
        }

        layoutId?.let { it1 ->
            visibility = View.VISIBLE
            // A skin background pair is set only when no background exists, so a background set in
            // XML or code is kept.
            if (background == null) {
                setSkinBackgroundColor(0xFFFFFFFF, 0xFF171D33)
            }
            LayoutInflater.from(context).inflate(it1, this, true)

            // The custom texts and image apply only to the default loading and no-data layouts; a
            // custom layout id matches neither branch and is shown exactly as inflated.
            when (it1) {
                R.layout.common_view_status_loading -> {
                    loadText?.let {
                        findViewById<TextView>(R.id.loading_text_view)?.text = it
                    }
                }
                R.layout.common_view_status_no_data -> {
                    noDataImage?.let {
                        findViewById<ImageView>(R.id.no_data_image_view)?.setImageResource(it)
                    }
                    noDataText?.let {
                        findViewById<TextView>(R.id.no_data_text_view)?.text = it
                    }
                }
            }
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Each setter stores the id and redraws at once, so the change shows even while the matching
     * status is already active.
     */
    fun setLoadingLayout(layoutId: Int) {
        loadingLayoutId = layoutId
        showStatusLayout()
    }

    fun setNoDataLayout(layoutId: Int) {
        noDataLayoutId = layoutId
        this.showStatusLayout()
    }

    fun setFailLayoutId(layoutId: Int) {
        failLayoutId = layoutId
        this.showStatusLayout()
    }

    fun isLoading(): Boolean {
        return status == statusLoading
    }

    fun isFail(): Boolean {
        return status == statusFail
    }

    fun isNoData(): Boolean {
        return status == statusEmpty
    }

    fun isSuccess(): Boolean {
        return status == statusSuccess
    }

    /**
     * Example: after hideLoading the status is success. With forceLoading false, this call does
     * nothing and the view stays GONE; with it true, the loading layout is inflated again.
     */
    override fun showLoading() {
        if (isLoading()) return
        if (forceLoading || !isSuccess()) {
            status = statusLoading
            showStatusLayout()
        }
    }

    /**
     * Runs without conditions: from any status, including fail or empty, this marks success and
     * hides the view.
     */
    override fun hideLoading() {
        status = statusSuccess
        showStatusLayout()
    }

    override fun showNoData() {
        if (isNoData()) return
        if (forceLoading || !isSuccess()) {
            status = statusEmpty
            showStatusLayout()
        }
    }

    override fun showFail() {
        if (isFail()) return
        if (forceLoading || !isSuccess()) {
            status = statusFail
            showStatusLayout()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val styleable = R.styleable.JDSKinStatusView
        val array = context.obtainStyledAttributes(attrs, styleable, 0, 0)

        loadingLayoutId = array.getResourceId(
            R.styleable.JDSKinStatusView_status_loading_layout,
            R.layout.common_view_status_loading
        )
        failLayoutId = array.getResourceId(
            R.styleable.JDSKinStatusView_status_fail_layout,
            R.layout.common_view_status_fail
        )
        noDataLayoutId = array.getResourceId(
            R.styleable.JDSKinStatusView_status_empty_layout,
            R.layout.common_view_status_no_data
        )

        forceLoading = array.getBoolean(R.styleable.JDSKinStatusView_status_force_loading, false)
        loadText = array.getString(R.styleable.JDSKinStatusView_status_load_text)
        noDataText = array.getString(R.styleable.JDSKinStatusView_status_empty_text)
        // A missing attribute gives 0, which becomes null, so no image is set on the no-data
        // layout.
        noDataImage = array.getResourceId(R.styleable.JDSKinStatusView_status_empty_image, 0).takeIf { it != 0 }

        // All values are copied out before recycle, because the TypedArray must not be read after
        // it.
        array.recycle()
        // In the layout editor the view stays hidden instead of inflating status layouts.
        if (isInEditMode) {
            visibility = View.GONE
        } else {
            this.showStatusLayout()
        }
    }
}
