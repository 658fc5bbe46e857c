/*
 * Builds a titled sheet on top of the base dialog. A single vertical, skinned layout, rounded at
 * the top, holds the title row, close and commit buttons and a content frame, and is added as the
 * container's only child. The title, its line and the commit button start hidden and are shown by
 * showTitle and showCommitView. Callers put their own views into contentLayout(). From
 * construction on, the skin follows the dialog's context.
 */
package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.valneno.module.common.databinding.JdCommonDialogSheetRootBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.skin.view.QSSkinLinearLayout

/**
 * 带标题栏的底部弹框：顶部拖动条、标题、关闭或提交按钮，内容放入 contentLayout()
 */
open class JDBaseBottomSheetDialog2(context: Context) : JDBaseBottomSheetDialog(context) {

    private val sheetRoot = QSSkinLinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /**
     * Inflated with sheetRoot as parent, so the title, buttons and content frame all live inside
     * sheetRoot.
     */
    private val rootBinding = JdCommonDialogSheetRootBinding.inflate(layoutInflater, sheetRoot)

    init {
        sheetRoot.setSkinBackgroundColor(0xFFFFFFFF, 0xFF1F1F1F)
        sheetRoot.setRadius(16.dp2px(), 16.dp2px(), 0, 0)
        // Added at MATCH_PARENT width and WRAP_CONTENT height; changeHeightPercent later replaces
        // that height.
        addContentView(sheetRoot)
        rootBinding.titleLayout.visibility = View.GONE
        rootBinding.titleLineView.visibility = View.GONE
        rootBinding.commitView.visibility = View.GONE
        useContextSkinManager()
    }

    fun sheetRoot(): QSSkinLinearLayout = sheetRoot

    fun contentLayout(): FrameLayout = rootBinding.contentLayout

    /** 弹框高度为屏幕高度的 percent */
    fun changeHeightPercent(percent: Float) {
        sheetRoot.layoutParams = sheetRoot.layoutParams.apply {
            // Example: 0.5 on a 1920 px screen gives 960 px. The params object is the one
            // addContentView set in init.
            height = (ScreenUtils.getScreenHeight() * percent).toInt()
        }
    }

    fun showTitle(title: String, topMargin: Int = 0) {
        rootBinding.titleView.text = title
        rootBinding.titleLayout.visibility = View.VISIBLE
        rootBinding.titleLineView.visibility = View.VISIBLE
        (rootBinding.titleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
    }

    fun showCloseView(text: String? = null, listener: () -> Unit) {
        // A null text keeps whatever text the close view already shows.
        text?.let { rootBinding.closeView.text = it }
        rootBinding.closeView.visibility = View.VISIBLE
        rootBinding.closeView.onClick { listener() }
    }

    fun hideCloseView() {
        rootBinding.closeView.visibility = View.GONE
    }

    fun showCommitView(listener: () -> Unit) {
        rootBinding.commitView.visibility = View.VISIBLE
        rootBinding.commitView.onClick { listener() }
    }

    fun hideCommitView() {
        rootBinding.commitView.visibility = View.GONE
    }
}
