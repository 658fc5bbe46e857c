/*
 * Singleton that fetches update info through the repository, caches the returned version in memory
 * and decides when to show the update dialog. Automatic checks reuse the cached version once it is
 * set and show the dialog at most once per distinct context. Manual checks request again every
 * time, show a loading tip and fall back to a toast when nothing is newer. Both paths share the
 * showUpdateDialog flag, so a manual display also suppresses the next automatic one for the same
 * context.
 */
package com.valneno.module.common.update

import android.app.Dialog
import android.content.Context

import com.blankj.utilcode.util.StringUtils
import com.valneno.module.common.R
import com.valneno.smileback.net.JDObserver
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

object JDCommonUpdateHelper {

    /**
     * Overwritten on each successful response, even with null, so a response without a version
     * block makes the next automatic check request again.
     */
    private var version: JDCommonUpdateVersion? = null
    private val repository = JDCommonUpdateRepository()

    private var showUpdateDialog = true
    /**
     * Identity hash of the last context passed to the automatic check; a different value marks a
     * new screen and re-arms showUpdateDialog.
     */
    private var activityHashCode = 0

    fun requestUpdateInfo(userId: String?, listener: OnUpdateListener? = null) {
        repository.version(userId, object : JDObserver<JDCommonUpdate>() {
            override fun onStart() {
                super.onStart()
                listener?.onStart()
            }

            override fun onFail(error: Throwable) {
                listener?.onFail(error)
            }

            override fun onSuccess(data: JDCommonUpdate?) {
                version = data?.versionControl
                listener?.onSuccess(version)
            }
        })
    }

    /**
     * 检查是否还有新版本，自动展示升级Dialog
     */
    fun checkUpdateAutoShowDialog(
        context: Context,
        userId: String?,
        intercept: ((dialog: Dialog) -> Unit)? = null
    ) {
        // Example: a check from context A sets the hash and can show the dialog once. Later checks
        // from A show nothing, and the first check from context B re-arms the flag.
        val currentActivityHashCode = System.identityHashCode(context)
        if (activityHashCode != currentActivityHashCode) {
            showUpdateDialog = true
            activityHashCode = currentActivityHashCode
        }
        version?.run {
            showUpdateDialog(context, this, intercept)
        } ?: kotlin.run {
            requestUpdateInfo(userId, object : OnUpdateListener {
                override fun onStart() {
                }

                override fun onSuccess(version: JDCommonUpdateVersion?) {
                    // A null version shows nothing.
                    version ?: return
                    showUpdateDialog(context, version, intercept)
                }

                override fun onFail(e: Throwable) {
                }
            })
        }
    }

    private fun showUpdateDialog(context: Context, version: JDCommonUpdateVersion, intercept: ((dialog: Dialog) -> Unit)?) {
        // The flag is cleared only when a dialog is actually built. For forceUpdate false,
        // newVersion true and popTips false, nothing is shown and the flag stays set.
        if (version.canShowUpdateDialog() && showUpdateDialog) {
            showUpdateDialog = false
            val dialog = JDCommonUpdateDialog(context, version)
            if (intercept == null) {
                dialog.show()
            } else {
                // The caller receives the dialog unshown and decides whether and when to show it.
                intercept.invoke(dialog)
            }
        }
    }

    /**
     * 展示是否有新版本（强制）
     */
    fun checkUpdate(context: Context, userId: String?) {
        val loading = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(StringUtils.getString(R.string.jd_common_update_check_loading)).create()
        requestUpdateInfo(userId, object : OnUpdateListener {
            override fun onStart() {
                loading.show()
            }

            override fun onSuccess(version: JDCommonUpdateVersion?) {
                loading.dismiss()
                // The manual check uses canUpdate and ignores popTips, so any new version opens
                // the dialog here.
                if (version != null && version.canUpdate()) {
                    showUpdateDialog(context, version)
                } else {
                    QSToastUtil.show(R.string.jd_common_update_no_new_version)
                }
            }

            override fun onFail(e: Throwable) {
                loading.dismiss()
                QSToastUtil.show(e.message)
            }
        })
    }

    /**
     * Skips the flag and canShowUpdateDialog checks but still clears the flag, which blocks the
     * next automatic display for the same context.
     */
    private fun showUpdateDialog(context: Context, version: JDCommonUpdateVersion) {
        showUpdateDialog = false
        val updateDialog = JDCommonUpdateDialog(context, version)
        updateDialog.show()
    }

    interface OnUpdateListener {

        fun onStart()

        fun onSuccess(version: JDCommonUpdateVersion?)

        fun onFail(e: Throwable)
    }
}
