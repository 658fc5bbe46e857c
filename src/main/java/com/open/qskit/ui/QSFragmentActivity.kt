/*
 * Hosts QMUI fragments in a container view and connects the activity to the skin system. onCreate
 * picks a skin manager from the subclass's config class, reports the starting skin through
 * onSkinChanged, and registers a listener that onDestroy removes. Two flags track resume state.
 * Every activity result goes first to a shared handler, then to a per-activity helper that is
 * created on first access.
 */
package com.open.qskit.ui

import android.content.Intent
import android.os.Bundle

import com.open.qskit.R
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.arch.QMUIFragmentActivity
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSFragmentActivity : QMUIFragmentActivity() {
    /**
     * Kept in a field so that onDestroy can remove the same instance; it drops the manager
     * argument and passes on only the two skin indices.
     */
    private val mOnSkinChangeListener = QMUISkinManager.OnSkinChangeListener { _, oldSkin, newSkin ->
        onSkinChanged(oldSkin, newSkin)
    }

    override fun getContextViewId(): Int {
        return R.id.qs_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //skin
        val skinManager = QSSkinManager.getSkinManager(getSkinConfigCls())
        // The first report uses -1 as the old index. Without a manager, the new index is fixed at
        // 1 and no manager is installed.
        if (skinManager != null) {
            setSkinManager(skinManager)
            onSkinChanged(-1, QSSkinManager.currentSkinIndex())
        } else {
            onSkinChanged(-1, 1)
        }
        getSkinManager()?.addSkinChangeListener(mOnSkinChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        skinManager?.removeSkinChangeListener(mOnSkinChangeListener)
    }

    private var showing: Boolean = false
    override fun onResume() {
        super.onResume()
        showing = true
        // loaded becomes true on the first resume and is never reset, unlike showing, which
        // onPause clears.
        loaded = true
    }

    override fun onPause() {
        super.onPause()
        showing = false
    }

    fun isShowing(): Boolean {
        return showing
    }

    private var loaded: Boolean = false
    fun isLoaded(): Boolean {
        return loaded
    }

    open fun getSkinConfigCls(): Class<out QSBaseSkinConfig>? {
        return null
    }

    open fun onSkinChanged(oldSkin: Int, newSkin: Int) {
        QSSkinManager.onActivitySkinChanged?.invoke(this, oldSkin, newSkin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        QSActivityResultHelper.onGlobalActivityResult(this, requestCode, resultCode, data)

        // The per-activity helper gets results only after activityResultHelper has been read at
        // least once, because nothing creates it before that.
        activityResultHelperInstance?.onActivityResult(requestCode, resultCode, data)
    }

    private var activityResultHelperInstance: QSActivityResultHelper? = null
    val activityResultHelper: QSActivityResultHelper
        get() {
            var instance = activityResultHelperInstance
            if (instance == null) {
                instance = QSActivityResultHelper()
                activityResultHelperInstance = instance
            }
            return instance
        }
}
