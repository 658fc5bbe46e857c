/*
 * Shows a dialog for choosing between two lines, with "线路1" as false and "线路2" as true, and
 * reports the choice through onConfirm. The pending choice starts at currentSw. Tapping the
 * current row opens or closes the list. Picking an item updates the label and closes the list, and
 * confirm passes the pending choice to onConfirm, then dismisses. Close and taps on the root view
 * dismiss without calling onConfirm.
 */
package com.valneno.module.msg.videoConsult

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valneno.module.msg.databinding.JdMsgDialogVideoSdkSwitchBinding
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.isLandscape
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class JDVideoConsultSdkTypeChangeDialog(val mContext: JDBaseActivity,
                                        private val currentSw: Boolean,
                                        private val onConfirm: (selectSw: Boolean) -> Unit) : QMUIDialog(mContext) {

    private val binding = JdMsgDialogVideoSdkSwitchBinding.inflate(LayoutInflater.from(mContext))
    /**
     * Whether the dropdown list is open; it starts closed and setSelectListShow applies it to
     * layoutSelect.
     */
    private var showSelectList = false
    /**
     * The pending choice, delivered only on confirm. False shows "线路1" and true shows "线路2".
     */
    private var selectSw = currentSw


    init {

        binding.contentBox.layoutParams.apply {
            if (mContext.isLandscape()) {
                // A landscape screen gets a fixed 295dp width instead of a width based on the
                // screen.
                width = 295.dp2px()
            } else {
                // The screen width in pixels minus an 80dp margin; a 1080px screen at density 3
                // gives 1080 - 240 = 840px.
                width = QMUIDisplayHelper.getScreenWidth(context) - 80.dp2px()
            }
        }

        setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // 当前按钮
        binding.tvCurrent1.visibility = if (currentSw) View.GONE else View.VISIBLE
        // These two markers flag the line in use when the dialog opened; they follow currentSw and
        // do not move when the pending choice changes.
        binding.tvCurrent2.visibility = if (currentSw) View.VISIBLE else View.GONE

        // 点击当前按钮打开选择列表
        binding.layoutCurrent.onClick {
            showSelectList = !showSelectList
            setSelectListShow()
        }

        // 选择1
        binding.layoutSdk1.onClick {
            // The label is rewritten only when the choice really changes, but the list closes
            // either way.
            if (selectSw) {
                selectSw = false
                resetSelectText()
            }
            showSelectList = false
            setSelectListShow()
        }

        // 选择2
        binding.layoutSdk2.onClick {
            if (!selectSw) {
                selectSw = true
                resetSelectText()
            }
            showSelectList = false
            setSelectListShow()
        }

        // 关闭
        binding.btnClose.onClick { dismiss() }

        // 确认
        binding.btnConfirm.onClick {
            // The callback gets selectSw even when it still equals currentSw.
            onConfirm.invoke(selectSw)
            dismiss()
        }

        // 点空白关闭
        binding.root.onClick { dismiss() }


        // Sets the label from currentSw and hides the list before the first display.
        resetSelectText()
        setSelectListShow()
    }

    private fun setSelectListShow() {
        binding.layoutSelect.visibility = if (showSelectList) View.VISIBLE else View.GONE
    }

    private fun resetSelectText() {
        binding.tvCurrentText.text = if (selectSw) "线路2" else "线路1"
    }
}
