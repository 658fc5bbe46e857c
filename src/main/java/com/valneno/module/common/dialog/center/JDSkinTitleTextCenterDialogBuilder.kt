/*
 * Fluent wrapper that owns one JDSkinCenterDialog, created with the wrapper, and forwards each
 * setting to it at once. Button setters fill the text, show the button, set its weight and install
 * a click handler. show displays that same dialog instance and returns it. Because the dialog
 * already exists, settings made after show change the visible dialog.
 */
package com.valneno.module.common.dialog.center

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.open.qskit.extension.onClick
import com.open.qskit.skin.view.QSSkinButtonView

/**
 * 标题 + 正文 + 左右按钮的居中弹框。设置立即作用在弹框上，所以展示后再调用 setTitle 等也会更新内容
 */
class JDSkinTitleTextCenterDialogBuilder(context: Context) {

    /**
     * Created eagerly, so each builder instance maps to exactly one dialog.
     */
    private val dialog = JDSkinCenterDialog(context)

    fun setTitle(title: CharSequence?): JDSkinTitleTextCenterDialogBuilder {
        dialog.setTitleText(title)
        return this
    }

    fun setText(text: CharSequence?): JDSkinTitleTextCenterDialogBuilder {
        dialog.setContentText(text)
        return this
    }

    /** 左侧按钮；没有 action 时点击只关闭弹框 */
    fun setLeftButton(
        text: CharSequence? = "取消",
        action: ((view: View, dialog: Dialog) -> Unit)? = null
    ) = setLeftButton(false, text, action)

    fun setLeftButton(
        bold: Boolean,
        text: CharSequence?,
        action: ((view: View, dialog: Dialog) -> Unit)? = null
    ): JDSkinTitleTextCenterDialogBuilder {
        // The left button is shown as soon as this runs, even when text is null.
        bindButton(dialog.leftButton, bold, text, action)
        return this
    }

    /** 右侧按钮；没有 action 时点击只关闭弹框 */
    fun setRightButton(
        text: CharSequence? = "确定",
        action: ((view: View, dialog: Dialog) -> Unit)? = null
    ) = setRightButton(false, text, action)

    fun setRightButton(
        bold: Boolean,
        text: CharSequence?,
        action: ((view: View, dialog: Dialog) -> Unit)? = null
    ): JDSkinTitleTextCenterDialogBuilder {
        // Same path as the left button, applied to the right one.
        bindButton(dialog.rightButton, bold, text, action)
        return this
    }

    private fun bindButton(
        button: QSSkinButtonView,
        bold: Boolean,
        text: CharSequence?,
        action: ((view: View, dialog: Dialog) -> Unit)?
    ) {
        button.text = text
        // Visibility is only ever set to VISIBLE here, so once configured a button stays shown.
        button.visibility = View.VISIBLE
        dialog.setButtonBold(button, bold)
        button.onClick {
            // With no action, a click only dismisses. With an action, the dialog stays open unless
            // the action itself dismisses it.
            if (action != null) action(it, dialog) else dialog.dismiss()
        }
    }

    fun setOnDismissListener(listener: (DialogInterface) -> Unit): JDSkinTitleTextCenterDialogBuilder {
        dialog.setOnDismissListener(listener)
        return this
    }

    fun setCancelable(cancelable: Boolean): JDSkinTitleTextCenterDialogBuilder {
        dialog.setCancelable(cancelable)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): JDSkinTitleTextCenterDialogBuilder {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    /** 右上角关闭按钮 */
    fun setCloseShow(show: Boolean): JDSkinTitleTextCenterDialogBuilder {
        // true shows the top-right close icon that JDSkinCenterDialog hid in its init.
        if (show) dialog.showCloseButton() else dialog.hideClose()
        return this
    }

    /**
     * Returns the wrapped dialog whether or not it has been shown.
     */
    fun dialog(): Dialog? = dialog

    fun show(): Dialog {
        // Shows the same instance the setters changed, so calling show again re-shows that dialog
        // rather than building a new one.
        dialog.show()
        return dialog
    }
}
