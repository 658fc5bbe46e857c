/*
 * Shows a bottom sheet with a title, a confirm button and a cancel button. Builder only records
 * texts and callbacks; show passes them to the private constructor, which binds everything in
 * init, so each show makes a fresh dialog. Any text left null keeps the layout's own text. Each
 * button dismisses the dialog before calling its listener, if it has one.
 */
package com.valneno.module.common.dialog

import android.content.Context
import android.view.LayoutInflater
import com.valneno.module.common.databinding.JdCommonDialogBottomConfirmBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSSkinManager

/**
 * @description 通用的页面底部操作确认弹框
 */
class JDBottomConfirmDialog private constructor(
    context: Context,
    titleText: String?,
    confirmText: String?,
    private val confirmListener: ((JDBottomConfirmDialog) -> Unit)?,
    cancelText: String?,
    private val cancelListener: ((JDBottomConfirmDialog) -> Unit)? = null
) : JDBaseBottomSheetDialog(context) {

    /**
     * Inflated from the dialog's context before init runs, since property initializers run in
     * declaration order ahead of the init block below.
     */
    private val binding =
        JdCommonDialogBottomConfirmBinding.inflate(LayoutInflater.from(context))

    init {
        addContentView(binding.root)
        // Registers the skin manager looked up for this context on the sheet.
        setSkinManager(QSSkinManager.getSkinManager(context))

        // 绑定标题内容
        if (titleText != null)
            binding.titleView.text = titleText

        // 绑定确定按钮文本
        if (confirmText != null)
            binding.confirmView.text = confirmText

        // 绑定取消按钮文本
        if (cancelText != null)
            binding.cancelView.text = cancelText

        // 绑定确定点击操作
        binding.confirmView.onClick {
            // Dismissal runs first, so the listener receives an already closed dialog; with a null
            // listener the tap only closes it.
            dismiss()
            confirmListener?.invoke(this)
        }

        // 绑定取消点击操作
        binding.cancelView.onClick {
            dismiss()
            cancelListener?.invoke(this)
        }

    }

    class Builder(private val context: Context) {
        private var titleText: String? = null
        private var confirmText: String? = null
        private var confirmListener: ((JDBottomConfirmDialog) -> Unit)? = null
        private var cancelText: String? = null
        private var cancelListener: ((JDBottomConfirmDialog) -> Unit)? = null

        /** 标题 */
        fun setTitle(title: String?): Builder {
            titleText = title
            return this
        }

        /** 设置确定按钮的文案和回调 */
        fun setConfirm(
            text: String? = null,
            listener: ((JDBottomConfirmDialog) -> Unit)? = null
        ): Builder {
            confirmText = text
            confirmListener = listener
            return this
        }

        /** 设置取消按钮的文案和回调 */
        fun setCancel(
            text: String? = null,
            listener: ((JDBottomConfirmDialog) -> Unit)? = null
        ): Builder {
            cancelText = text
            cancelListener = listener
            return this
        }

        /** 展示弹框 */
        fun show(): JDBottomConfirmDialog {
            // Builder values are read at this moment, so later Builder calls do not change a
            // dialog that is already shown.
            val dialog = JDBottomConfirmDialog(
                context,
                titleText, confirmText, confirmListener, cancelText, cancelListener
            )
            dialog.show()
            return dialog
        }

    }

}
