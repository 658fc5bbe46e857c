/*
 * A simple sheet with an optional title, a content area and one bottom button, added to the base
 * container as a single view. The bottom button starts in the filled style, and its default click
 * dismisses the dialog. The window draws behind the system bars. The insets listener set in init
 * passes each insets update to onApplySheetWindowInsets, which pads the sheet above the navigation
 * bar. Subclasses can override that method to react to other insets.
 */
package com.valneno.module.common.dialog.sheet

import android.os.Bundle
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.blankj.utilcode.util.ScreenUtils
import com.valneno.module.common.databinding.JdCommonDialogSimpleSheetBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

/**
 * 简单底部弹框：标题、内容和底部按钮，高度可以固定或按屏幕比例设置
 */
open class JDSimpleBottomSheetDialog(context: Context) : JDBaseBottomSheetDialog(context) {

    protected val mRootBinding = JdCommonDialogSimpleSheetBinding.inflate(layoutInflater)

    init {
        mRootBinding.sheetRootContent.setSkinBackgroundColor(0xFFFFFFFF, 0xFF1F1F1F)
        mRootBinding.sheetRootContent.setRadius(16.dp2px(), 16.dp2px(), 0, 0)
        // Added at WRAP_CONTENT height; setSheetHeight can fix the height later.
        addContentView(mRootBinding.root)
        mRootBinding.titleView.visibility = View.GONE
        setBottomButtonStyleFill(true)
        // This dismiss is the default action until setBottomButtonClick is called.
        mRootBinding.bottomButton.onClick { dismiss() }
        ViewCompat.setOnApplyWindowInsetsListener(mRootBinding.root) { _, insets ->
            onApplySheetWindowInsets(insets)
            // The insets are returned unchanged, so they are not marked consumed here.
            insets
        }
        useContextSkinManager()
    }

    /**
     * Turning off decor fitting after super.onCreate lets the content receive navigation bar
     * insets instead of the window padding for them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 由内容自己处理导航栏和键盘的留白
        window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    }

    fun setSheetHeight(height: Int) {
        // Reuses the params set by addContentView, so only the height changes.
        mRootBinding.root.layoutParams = mRootBinding.root.layoutParams.apply { this.height = height }
    }

    fun setSheetHeightPercent(percent: Float) {
        // Example: 0.7 on a 2400 px screen gives 1680 px.
        setSheetHeight((ScreenUtils.getScreenHeight() * percent).toInt())
    }

    fun addContent(
        view: View,
        params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    ) {
        mRootBinding.contentLayout.addView(view, params)
    }

    /** 标题为空时隐藏标题栏 */
    override fun setTitle(title: CharSequence?) {
        mRootBinding.titleView.text = title
        // Null and "" both hide the title view; the text is set in either case.
        mRootBinding.titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setBottomButtonShow(show: Boolean) {
        mRootBinding.bottomButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setBottomButtonClick(listener: (View) -> Unit) {
        mRootBinding.bottomButton.onClick(block = listener)
    }

    /** 实心（可提交）或浅色（不可提交）样式 */
    fun setBottomButtonStyleFill(fill: Boolean) {
        if (fill) {
            mRootBinding.bottomButton.setSkinBackgroundColor(0xFF6288DB, 0xFF6288DB)
            mRootBinding.bottomButton.setSkinTextColor(0xFFFFFFFF, 0xFFFFFFFF)
        } else {
            mRootBinding.bottomButton.setSkinBackgroundColor(0x336288DB, 0x336288DB)
            mRootBinding.bottomButton.setSkinTextColor(0x99FFFFFF, 0x99FFFFFF)
        }
    }

    /** 底部留出导航栏的高度 */
    open fun onApplySheetWindowInsets(insets: WindowInsetsCompat) {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        // Only the bottom padding is changed, so the other padding of sheetRootContent stays as
        // laid out.
        mRootBinding.sheetRootContent.updatePadding(bottom = bottom)
    }
}
