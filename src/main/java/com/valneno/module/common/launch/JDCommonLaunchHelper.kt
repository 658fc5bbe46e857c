/*
 * Gates app entry on the privacy agreement and later checks whether the server's agreement version
 * has changed. launch either shows the agreement dialog or answers the callback directly, based on
 * QSApp.showAgreement. checkPrivacyUpdate fetches the version and compares it with
 * QSApp.agreementVersion. On a mismatch it queues an update dialog on the given QSTaskHelper.
 */
package com.valneno.module.common.launch

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.module.common.launch.dialog.JDCommonAgreementDialog
import com.open.qskit.QSApp
import com.open.qskit.extension.dismiss
import com.open.qskit.helper.QSTaskHelper
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.observe
import com.open.qskit.ui.QSBaseActivity
import kotlinx.coroutines.GlobalScope

object JDCommonLaunchHelper {

    /**
     * 启动参数
     * true  显示隐私协议
     * false 隐私协议已同意，直接进入app
     */
    fun launch(context: Context,callback: (Boolean) -> Unit) : Boolean {
        // Returns true while the dialog is shown. The callback gets true only once the user
        // accepts, and the flag is cleared so later launches skip the dialog.
        return if (QSApp.showAgreement) {
            JDCommonAgreementDialog(context,false, {
                context.dismiss()
            }) {
                QSApp.showAgreement = false
                callback(true)
            }.show()
            true
        }else {
            // The callback is posted rather than called directly, so it runs after launch has
            // returned false.
            ThreadUtils.runOnUiThreadDelayed({
                callback(false)
            }, 0)
            false
        }
    }

    /**
     * 隐私协议更新
     */
    fun checkPrivacyUpdate(activity: QSBaseActivity, taskHelper: QSTaskHelper) {
        ThreadUtils.runOnUiThreadDelayed({
            requestPrivacyUpdate(activity, taskHelper)
        }, 0)
    }

    private fun requestPrivacyUpdate(activity: QSBaseActivity, taskHelper: QSTaskHelper) {
        GlobalScope.execute {
            JDCommonPrivacyRepository().version()
        }.observe(activity) {
            onSuccess {
                val savedVersion = QSApp.agreementVersion
                // For example, with "3" saved, a fetched "4" shows the dialog. With a version
                // saved, a null or blank fetch changes nothing.
                if (savedVersion.isNullOrBlank()) {
                    // 首次启动，保存当前版本号
                    QSApp.agreementVersion = it
                } else if (!it.isNullOrBlank() && savedVersion != it) {
                    // 版本号变化，显示更新弹窗
                    showAgreementUpdateDialog(activity, taskHelper, it)
                }
            }
        }
    }

    private fun showAgreementUpdateDialog(activity: QSBaseActivity, taskHelper: QSTaskHelper, newVersion: String?) {
        if (activity.isFinishing) return

        // The new version is stored only on acceptance, and next() is never reached on refusal, so
        // a refused update is offered again on the next check.
        taskHelper.push(activity) {
            JDCommonAgreementDialog(activity, true, {
                // 拒绝：关闭整个APP
                ActivityUtils.finishAllActivities()
            }) {
                // 同意：保存新版本号，继续后续任务
                QSApp.agreementVersion = newVersion
                it.next()
            }.show()
        }
    }

}
