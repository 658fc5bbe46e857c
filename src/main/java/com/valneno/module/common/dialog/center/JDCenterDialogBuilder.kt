/*
 * Collects dialog settings in plain fields and applies them only in build. build creates a
 * title-and-text skin dialog builder and copies each setting onto it. Nothing is created before
 * build, so the setters may run in any order, and each one returns this for chaining. A button is
 * added only when its click callback was set, so a side without a callback stays hidden.
 */
package com.valneno.module.common.dialog.center

import android.app.Dialog
import android.content.Context

/**
 * 通用居中弹框：取消按钮在左、确定按钮在右，只设置了的按钮才显示
 */
class JDCenterDialogBuilder(private val context: Context) {

    /**
     * TITLE_TEXT is the only type, and the when in build has a branch for it alone.
     */
    private var type = JDCenterDialogType.TITLE_TEXT
    /**
     * One flag drives both back-press cancelling and outside-touch cancelling in build.
     */
    private var cancelAble = true
    private var showClose = true
    private var title: CharSequence? = null
    private var text: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var onConfirmClick: ((Dialog) -> Unit)? = null
    private var cancelText: CharSequence? = null
    private var onCancelClick: ((Dialog) -> Unit)? = null

    fun setType(type: JDCenterDialogType): JDCenterDialogBuilder {
        this.type = type
        return this
    }

    fun setCancelAble(cancelAble: Boolean): JDCenterDialogBuilder {
        this.cancelAble = cancelAble
        return this
    }

    fun setShowClose(showClose: Boolean): JDCenterDialogBuilder {
        this.showClose = showClose
        return this
    }

    fun setTitle(title: CharSequence?): JDCenterDialogBuilder {
        this.title = title
        return this
    }

    fun setText(text: CharSequence?): JDCenterDialogBuilder {
        this.text = text
        return this
    }

    fun setConfirmBtn(
        text: CharSequence? = "确定",
        onConfirmClick: (dialog: Dialog) -> Unit
    ): JDCenterDialogBuilder {
        this.confirmText = text
        this.onConfirmClick = onConfirmClick
        return this
    }

    fun setCancelBtn(
        text: CharSequence? = "取消",
        onCancelClick: (dialog: Dialog) -> Unit
    ): JDCenterDialogBuilder {
        this.cancelText = text
        this.onCancelClick = onCancelClick
        return this
    }

    fun build(): JDSkinTitleTextCenterDialogBuilder {
        val builder = when (type) {
            JDCenterDialogType.TITLE_TEXT -> JDSkinCenterDialog.titleTextBuilder(context)
        }
        // Setters go through the target builder, which applies each one to its dialog immediately.
        builder.setTitle(title)
            .setText(text)
            .setCloseShow(showClose)
            .setCancelable(cancelAble)
            .setCanceledOnTouchOutside(cancelAble)
        // The cancel callback becomes the left, non-bold button. The wrapper drops the clicked
        // view and passes only the dialog to the caller.
        onCancelClick?.let { click -> builder.setLeftButton(cancelText) { _, dialog -> click(dialog) } }
        // The confirm callback becomes the right button, always bold. Without a callback the right
        // button is never bound and stays hidden.
        onConfirmClick?.let { click -> builder.setRightButton(true, confirmText) { _, dialog -> click(dialog) } }
        // Returns the configured builder, not a dialog, so callers still call show on it.
        return builder
    }
}
