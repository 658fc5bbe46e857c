/*
 * Shows views as a bottom sheet inside a dialog whose window and content root both fill the
 * screen. Callers stack views into the sheet container with addContentView, top to bottom in call
 * order. Two paths cancel the dialog: a click on mTouchOutside, and a release on the container
 * more than a quarter of its height below where the press began. Both paths check sheetCancelable,
 * which onSetCancelable keeps equal to the last setCancelable value. Only the drag path also
 * checks isAllowDrag.
 */
package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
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

    /**
     * Starts true because a new dialog is cancelable; after that, only onSetCancelable changes it.
     */
    private var sheetCancelable = true

    /** 是否可以向下拖动底部容器关闭弹框 */
    @set:JvmName("updateAllowDrag")
    var isAllowDrag = true

    /**
     * Screen-relative rawY of the last ACTION_DOWN on the container, compared on ACTION_UP.
     */
    private var dragStartY = 0f

    init {
        baseBinding.mTouchOutside.setOnClickListener {
            if (sheetCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                cancel()
            }
        }
        // 容器自己消费点击，避免穿透到外部区域；向下拖过容器高度的四分之一时关闭
        baseBinding.mBottomSheetRootView.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> dragStartY = event.rawY
                // Example: with an 800 px container the threshold is 200 px, so a release 250 px
                // below the press cancels and one 150 px below does not. The sheet does not follow
                // the finger in between.
                MotionEvent.ACTION_UP -> if (isAllowDrag && sheetCancelable && event.rawY - dragStartY > v.height / 4f) cancel()
            }
            // Returning true consumes every event, so a touch on the container never falls through
            // to mTouchOutside. Touches that child views consume do not reach this listener.
            true
        }
        super.setContentView(
            baseBinding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the window to the full screen to match the MATCH_PARENT root set in init.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun addContentView(view: View) {
        baseBinding.mBottomSheetRootView.addView(
            view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /** 内容高度为屏幕高度的 heightRatio */
    fun addContentView(view: View, heightRatio: Float) {
        // Example: a ratio of 0.5 on a 1920 px screen gives a height of 960 px, taken from the
        // full screen height.
        baseBinding.mBottomSheetRootView.addView(
            view,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenHeight() * heightRatio).toInt())
        )
    }

    /**
     * This stays a plain function while the property setter is renamed to updateAllowDrag on the
     * JVM. Otherwise both would compile to setAllowDrag(boolean).
     */
    fun setAllowDrag(allow: Boolean) {
        isAllowDrag = allow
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
