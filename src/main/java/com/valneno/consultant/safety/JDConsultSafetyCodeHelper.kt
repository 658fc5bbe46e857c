/*
 * Gates an action behind the safety code. call asks the server for the status, then runs onSafe at
 * once, after a verify sheet, or after a set-up sheet, depending on the flags. A transparent
 * loading state is shown while the request runs, and a failure appears as a toast. The helper owns
 * one view model and passes it to both sheets.
 */
package com.valneno.consultant.safety

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.valneno.module.consult.archives.dialog.JDConsultArchivesSafetyCodeSetSheetDialog
import com.valneno.module.consult.archives.dialog.JDConsultArchivesSafetyCodeVerifySheetDialog
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiTransparentLoadingMarkStateCallback

class JDConsultSafetyCodeHelper {

    private val vm = JDConsultSafeCodeVM()

    fun call(context: Context, onSafe: () -> Unit) {
        ((context as? Activity) ?: ActivityUtils.getTopActivity())?.let { activity ->
            vm.judgeSafetyCodeStatus {
                addCallback(UiTransparentLoadingMarkStateCallback())
                onSuccess {

                    // A null flag counts as false, so a missing value opens the set-up sheet.
                    if (it.easySafePassword == true) {
                        //已经设置了
                        if (it.safe == true) {
                            onSafe()
                        } else {
                            JDConsultArchivesSafetyCodeVerifySheetDialog(activity, vm) {
                                onSafe()
                            }.show()
                        }
                    } else {
                        //未设置
                        JDConsultArchivesSafetyCodeSetSheetDialog(activity, vm) {
                            onSafe()
                        }.show()
                    }
                }

                onFail {
                    ActivityUtils.getTopActivity().showToast(it.message)
                }
            }
        }
    }
}
