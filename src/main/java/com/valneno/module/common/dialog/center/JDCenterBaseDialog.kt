/*
 * Base for centered dialogs. It inflates a shell layout with a rounded content card and a
 * top-right close button, and sets it as the dialog's content. Subclasses stack their own views
 * into the card via addContentView. The close button dismisses the dialog, and showCloseButton and
 * hideClose toggle its visibility.
 */
package com.valneno.module.common.dialog.center

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonBaseCenterDialogBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

/**
 * 居中弹框的基类：圆角卡片 + 右上角关闭按钮，内容通过 addContentView 放入卡片
 */
open class JDCenterBaseDialog(context: Context) :
    QMUIBaseDialog(context, R.style.jd_common_CommonDialog) {

    /**
     * Inflated during construction with the dialog's own inflater and no parent. The init block
     * then hands its root to the dialog.
     */
    val rootBinding = JdCommonBaseCenterDialogBinding.inflate(layoutInflater)

    init {
        super.setContentView(rootBinding.root)
        // The card uses two background colours, one per skin mode, and a 12 dp corner radius.
        rootBinding.dialogContent.setSkinBackgroundColor(0xFFFFFFFF, 0xFF2A2A2A)
        rootBinding.dialogContent.setRadius(12.dp2px())
        rootBinding.ivCloseCenterDialogTR.onClick { dismiss() }
        // Makes the window full width while its height follows the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /** 内容放入卡片，宽度撑满 */
    fun addContentView(view: View) {
        // Each added view is full width with wrapped height; the LinearLayout params match the
        // card's layout.
        rootBinding.dialogContent.addView(
            view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun showCloseButton() {
        rootBinding.ivCloseCenterDialogTR.visibility = View.VISIBLE
    }

    fun hideClose() {
        rootBinding.ivCloseCenterDialogTR.visibility = View.GONE
    }

    /** 跟随 context 所在页面的皮肤 */
    fun useContextSkinManager(context: Context = this.context) {
        // Replaces the dialog's skin manager with the one found for the given context, which
        // defaults to the dialog's own context.
        setSkinManager(QSSkinManager.getSkinManager(context))
    }
}
