/*
 * Builds a bottom sheet of tappable text rows with a cancel button below them. Builder collects
 * the rows and cancel settings, then show passes them to setBuilder. setBuilder clears and
 * rebuilds the row container each time, so a dialog passed back into show is reused with the new
 * rows. An optional title is stored as the first row and is drawn like any action, in grey at
 * 12sp.
 */
package com.valneno.module.common.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valneno.module.common.databinding.JdCommonDialogBottomActionBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

/**
 * @description 通用的页面底部的功能列表弹框样式
 */
class JDBottomActionDialog private constructor(context: Context) :
    JDBaseBottomSheetDialog(context) {

    /**
     * Inflated once per dialog; setBuilder refills its buttonLayout on every show.
     */
    private val binding = JdCommonDialogBottomActionBinding.inflate(layoutInflater)

    init {
        addContentView(binding.root)
    }

    private fun setBuilder(
        actions: List<Item>,
        cancelText: String?,
        cancelListener: ((JDBottomActionDialog) -> Unit)? = null
    ) {
        // 绑定功能列表
        binding.buttonLayout.removeAllViews()
        actions.forEachIndexed { index, item ->
            if (index != 0) {
                // Dividers go only between rows: three rows get two dividers, with none before the
                // first row or after the last.
                binding.buttonLayout.addView(createLineView())
            }
            binding.buttonLayout.addView(createActionView(item))
        }

        // 绑定取消操作
        if (cancelText != null) {
            // With a null text, the layout's own cancel label stays; on a reused dialog, the label
            // from the previous show stays.
            binding.cancelView.text = cancelText
        }
        binding.cancelView.onClick {
            // Dismissal comes before the cancel listener and happens even when no listener was
            // given.
            dismiss()
            cancelListener?.invoke(this)
        }
    }

    private fun createActionView(item: Item): View {
        val actionView = TextView(context).apply {
            gravity = Gravity.CENTER
            text = item.text
            setTextColor(item.textColor)
            textSize = item.textSize.toFloat()
            onClick {
                // The title row also takes this path: its autoDismiss is true and its listener
                // null, so tapping the title only closes the dialog.
                if (item.autoDismiss)
                    dismiss()
                item.listener?.invoke(this@JDBottomActionDialog)
            }
        }
        // Each row is full width and 48dp tall.
        actionView.layoutParams = LinearLayout.LayoutParams(-1, dp2px(48))
        return actionView
    }

    private fun createLineView(): View {
        val lineView = View(context)
        lineView.setBackgroundColor(0x0A000000)
        // The divider is a 1dp line spanning the width, inset 20dp at start and end.
        val layoutParams = LinearLayout.LayoutParams(-1, dp2px(1))
        layoutParams.setMarginStart(dp2px(20))
        layoutParams.setMarginEnd(dp2px(20))
        lineView.layoutParams = layoutParams
        return lineView
    }

    class Builder(private val context: Context) {

        private val actions = mutableListOf<Item>()
        private var cancelText: String? = null
        private var cancelListener: ((JDBottomActionDialog) -> Unit)? = null

        /** 标题 */
        fun setTitle(title: String?): Builder {
            // Only one title is kept. It always sits at index 0, where a new title replaces it, so
            // it leads the list whatever the order of setTitle and addAction calls.
            actions.getOrNull(0)?.let {
                if (it.isTitle)
                    actions.removeAt(0)
            }
            actions.add(0, Item(true, title, 0xff7D7E82.toInt(), 12, true, null))
            return this
        }

        /**
         * 添加功能点击事件
         *
         * @param text          标题文本
         * @param textColor     标题颜色
         * @param textSize      标题大小
         * @param autoDismiss   是否自动关闭弹框
         * @param listener      点击回调
         * */
        fun addAction(
            text: String?,
            textColor: Int = 0xFF171D33.toInt(),
            textSize: Int = 16,
            autoDismiss: Boolean = true,
            listener: (JDBottomActionDialog) -> Unit
        ): Builder {
            // Rows appear in the order they were added, after the title if there is one.
            actions.add(Item(false, text, textColor, textSize, autoDismiss, listener))
            return this
        }

        /**
         * 添加取消按钮
         * */
        fun setCancel(
            text: String? = null,
            listener: ((JDBottomActionDialog) -> Unit)? = null
        ): Builder {
            cancelText = text
            cancelListener = listener
            return this
        }

        /**
         * 展示弹框
         * */
        fun show(dialog: JDBottomActionDialog? = null): JDBottomActionDialog {
            // Without a dialog, a new one is made from the builder's context. Each show reads the
            // builder's current rows, so calling show twice without a dialog gives two dialogs
            // with the same rows.
            val actionDialog = dialog ?: JDBottomActionDialog(context)
            actionDialog.setBuilder(actions, cancelText, cancelListener)
            actionDialog.show()
            return actionDialog
        }

    }

    /**
     * Describes one row of the sheet. isTitle is read only by Builder.setTitle, which uses it to
     * find and replace an earlier title.
     */
    class Item(
        val isTitle: Boolean,
        val text: String?,
        val textColor: Int,
        val textSize: Int,
        val autoDismiss: Boolean,
        val listener: ((JDBottomActionDialog) -> Unit)?,
    )

}
