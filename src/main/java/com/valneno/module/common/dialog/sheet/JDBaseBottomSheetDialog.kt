package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonDialogBaseSheetBinding
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.layout.IQMUILayout
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

/**
 * 从底部弹出的弹框：内容通过 addContentView 依次纵向放入底部容器，点击容器以外的区域取消弹框
 */
open class JDBaseBottomSheetDialog(context: Context) :
    QMUIBaseDialog(context, R.style.jd_common_BottomSheetDialog) {

    protected val baseBinding = JdCommonDialogBaseSheetBinding.inflate(layoutInflater)

    /** 底部容器 */
    val sheetRootView: JDBottomSheetRootLayout get() = baseBinding.mBottomSheetRootView

    private var sheetCancelable = true

    init {
        baseBinding.mTouchOutside.setOnClickListener {
            if (sheetCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                cancel()
            }
        }
        // 容器自己消费点击，避免穿透到外部区域
        baseBinding.mBottomSheetRootView.setOnTouchListener { _, _ -> true }
        super.setContentView(
            baseBinding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun addContentView(view: View) {
        baseBinding.mBottomSheetRootView.addView(
            view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /** 顶部两个圆角 */
    fun setRadius(radius: Int) {
        baseBinding.mBottomSheetRootView.setRadius(radius, IQMUILayout.HIDE_RADIUS_SIDE_BOTTOM)
    }

    /** 跟随 context 所在页面的皮肤 */
    fun useContextSkinManager(context: Context = this.context) {
        setSkinManager(QSSkinManager.getSkinManager(context))
    }

    override fun onSetCancelable(cancelable: Boolean) {
        super.onSetCancelable(cancelable)
        sheetCancelable = cancelable
    }
}
