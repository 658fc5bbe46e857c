/*
 * Shows a modal QMUI loading tip over the top activity while a request runs, and dismisses it on
 * success or failure.
 */
package com.open.qskit.mvvm.common

import android.app.Dialog
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.open.qskit.R
import com.open.qskit.mvvm.core.UiStateCallback
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class UiLoadingStateCallback<T>(private var tipWord: String) : UiStateCallback<T> {

    /**
     * Resolves the string resource once at construction, defaulting to R.string.qs_loading.
     */
    constructor(@StringRes resId: Int = R.string.qs_loading) : this(StringUtils.getString(resId))

    private var dialog: Dialog? = null

    override fun onStart() {

        // Clearing any earlier dialog first keeps repeated onStart calls from stacking dialogs.
        dismiss()

        // With no top activity, or one that is finishing, no dialog is shown and dialog stays
        // null.
        val activity = ActivityUtils.getTopActivity() ?: return

        if (activity.isFinishing) {
            return
        }

        dialog = QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(tipWord)
            .create(false)
            .also { it.show() }
    }

    override fun onFail(e: Throwable) {

        dismiss()
    }

    override fun onSuccess(data: T) {

        dismiss()
    }

    private fun dismiss() {

        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        dialog = null
    }

}
