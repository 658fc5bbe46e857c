/*
 * Base fragment that builds its root view in one of three ways: a whole custom layout, a top bar
 * plus container from qs_container, or a bare skinned frame used as the container, with an
 * optional sub layout inflated into the container. The title and navShadow setters push values
 * onto topBar only once it exists, so onCreateView re-assigns both after creating the bar, and
 * values set earlier take effect then. It also owns one loading dialog, which is reused across
 * show calls and dismissed in onDestroy, and a QSDataStore created on first use.
 */
package com.open.qskit.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.open.qskit.R
import com.open.qskit.extension.BindingHolder
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

open class QSBaseFragment : QMUIFragment(), BindingHolder, QSDataStoreProvider {

    open var title: String? = null
        set(value) {
            topBar?.setTitle(value)
            field = value
        }
    open var navShadow: QSNavShadow? = QSNavShadow()
        set(value) {
            // A null shadow is stored but leaves the bar's current shadow settings untouched.
            value?.let { shadow ->
                topBar?.apply {
                    setShadowColor(shadow.color)
                    setShadowAlpha(shadow.alpha)
                    setShadowElevation(shadow.elevation)
                }
            }
            field = value
        }
    open var backHidden = false
    var topBar: QMUITopBarLayout? = null
    var container: ViewGroup? = null
    private var mLoadingDialog: Dialog? = null
    private var _dataStore: QSDataStore? = null

    override val dataStore: QSDataStore
        get() {
            // Created on first read and cached, so every later read returns the same store.
            return _dataStore ?: QSDataStore().apply {
                _dataStore = this
            }
        }

    /**
     * Layout of the whole page. When not null it becomes the root view as is, with no top bar and
     * no container.
     */
    open fun onCreateViewId(): Int? = null

    /**
     * Layout inflated into the container.
     */
    open fun onCreateSubViewId(): Int? = null

    override fun onCreateView(): View {
        // A custom page layout returns at once, so container stays null and the sub layout from
        // onCreateSubViewId is never inflated.
        onCreateViewId()?.let {
            return LayoutInflater.from(context).inflate(it, null)
        }
        return if (hasTopBar()) {
            val view = LayoutInflater.from(context).inflate(R.layout.qs_container, null)
            // The qs_container layout must hold a QMUITopBarLayout with id qs_nav, or the !!
            // throws.
            val bar = view.findViewById<QMUITopBarLayout>(R.id.qs_nav)!!
            topBar = bar
            container = view.findViewById(R.id.qs_container)
            handleTopBarWindowInsets(bar)
            if (!backHidden) {
                bar.addLeftBackImageButton().setOnClickListener {
                    onLeftBackPressed(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            // These self-assignments rerun the setters now that topBar is set, copying values
            // stored earlier onto the bar.
            navShadow = navShadow
            title = title
            view
        } else {
            container = QSSkinFrameLayout(context!!).apply {
                fitsSystemWindows = false
                // -1 is MATCH_PARENT for both width and height.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
            container!!
        }.also {
            // The sub layout goes into the container, below the top bar if there is one.
            onCreateSubViewId()?.let { id -> LayoutInflater.from(context).inflate(id, container, true) }
        }
    }

    // Set only in onCreateView; reading this earlier throws.
    override val bindingParentView: ViewGroup
        get() = container!!

    open fun hasTopBar(): Boolean {
        return false
    }

    override fun getRootViewInsetsType(): Int {
        return 0
    }

    open fun handleTopBarWindowInsets(barView: View?) {
        barView?.let {
            // Moves the status-bar top inset into the bar's top padding, keeps the other three
            // paddings, and returns the insets unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                val i = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                v.setPadding(v.paddingLeft, i.top, v.paddingRight, v.paddingBottom)
                insets
            }
        }
    }

    /**
     * 当前页面是否展示
     */
    fun isShowing(): Boolean {
        return this.isResumed
    }

    open fun onLeftBackPressed(view: View) {
        onBackPressed()
    }

    override fun canDragBack(context: Context, dragDirection: Int, moveEdge: Int): Boolean {
        return false
    }

    fun showLoadingDialog() {
        showLoadingDialog(getString(R.string.qs_loading))
    }

    fun showLoadingDialog(messageId: Int) {
        showLoadingDialog(getString(messageId))
    }

    fun showLoadingDialog(message: String?) {
        context?.let {
            if (mLoadingDialog == null) {
                mLoadingDialog = QMUITipDialog.Builder(it)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create(false)
            } else {
                // On reuse the new message goes into the first TextView found in the dialog's
                // decor view; if none is found, the old text stays.
                getTextView(mLoadingDialog?.window?.decorView)?.let { textView ->
                    textView.text = message
                }
            }
            mLoadingDialog?.show()
        }
    }

    /**
     * Depth-first search in child order that returns the first TextView found, or null for a null
     * view or a tree without one.
     */
    private fun getTextView(parent: View?): TextView? {
        if (parent is ViewGroup) {
            for (i in 0 until parent.childCount) {
                var tv = getTextView(parent.getChildAt(i))
                if (tv != null) {
                    return tv
                }
            }
        } else if (parent is TextView) {
            return parent
        }
        return null
    }

    fun hideLoadingDialog() {
        mLoadingDialog?.let {
            it.dismiss()
            // Cleared so that the next show call builds a fresh dialog.
            mLoadingDialog = null
        }
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog is not left showing after the fragment is
        // destroyed.
        hideLoadingDialog()
        super.onDestroy()
    }

}
