/*
 * Bottom sheet where a six-digit safety code is typed twice on a custom keypad and, if both
 * entries match, sent to JDConsultSafeCodeVM. Digits go into code1 or code2 depending on focus,
 * which the input rows and auto-advance switch. Each change redraws the masked text and
 * re-evaluates the confirm button. Confirm compares the two entries, calls the view model, and
 * wires its callback to a loading indicator, a success notice or a failure toast. onSetSuccess
 * runs only after the success notice closes.
 */
package com.valneno.module.consult.archives.dialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager

import com.valneno.consultant.databinding.DialogConsultArchivesSafetyCodeSetSheetBinding
import com.valneno.consultant.safety.ConsultSafetyCodeStatus
import com.valneno.consultant.safety.JDConsultSafeCodeVM
import com.valneno.consultant.safety.view.JDConsultSafeKeyboardView
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.core.UiStateCallbackFun

/**
 * 个案档案安全码设置
 */
class JDConsultArchivesSafetyCodeSetSheetDialog(
    val activity: Activity,
    private val vm: JDConsultSafeCodeVM,
    private val onSetSuccess: () -> Unit
) : JDBaseBottomSheetDialog(activity) {

    private val binding: DialogConsultArchivesSafetyCodeSetSheetBinding = DialogConsultArchivesSafetyCodeSetSheetBinding.inflate(LayoutInflater.from(context))
    /**
     * Required digit count; confirm is enabled only when both entries reach it.
     */
    private val length = 6
    /**
     * Digits of the first entry in typed order; onInput checks the size first, so it never holds
     * more than length digits.
     */
    private val code1 = mutableListOf<Int>()
    private val code2 = mutableListOf<Int>()
    /**
     * Which entry the keypad writes to, 1 or 2. It starts at 0 so that the changeFocus(1) call in
     * init is not skipped by the same-focus early return.
     */
    private var focus = 0

    init {
        addContentView(binding.root)

        // 无刘海屏时使用较小的按钮区域内边距和提示上边距，否则使用较大的间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Null when context is not an Activity or the decor view is not attached yet, in which
            // case the larger-spacing branch runs.
            val insets = (context as? Activity)?.window?.decorView?.rootWindowInsets
            if (insets != null && insets.displayCutout == null) {
                binding.layoutBtn.setPadding(dp2px(20), dp2px(10), dp2px(20), dp2px(10))
                (binding.hintDesc.layoutParams as? MarginLayoutParams)?.topMargin = dp2px(10)
            } else {
                binding.layoutBtn.setPadding(dp2px(20), dp2px(15), dp2px(20), dp2px(15))
                (binding.hintDesc.layoutParams as? MarginLayoutParams)?.topMargin = dp2px(19)
            }
        } else {
            binding.layoutBtn.setPadding(dp2px(20), dp2px(10), dp2px(20), dp2px(10))
            (binding.hintDesc.layoutParams as? MarginLayoutParams)?.topMargin = dp2px(10)
        }

        binding.keyboardView.listener = object : JDConsultSafeKeyboardView.InputListener {
            override fun onInput(number: Int) {
                if (focus == 1) {
                    if (code1.size < length) {
                        code1.add(number)
                        onCode1Changed()
                        // After the sixth digit, focus moves to the second entry only if that
                        // entry is still empty; otherwise it stays on the first.
                        if (code1.size == length && code2.size == 0) {
                            changeFocus(2)
                        }
                    }
                    // Any keypress while focus is on the first entry hides the incomplete-code
                    // hint that changeFocus shows.
                    if (binding.layoutErrorHint1.visibility == View.VISIBLE) {
                        binding.layoutErrorHint1.visibility = View.GONE
                    }
                } else if (focus == 2) {
                    if (code2.size < length) {
                        code2.add(number)
                        onCode2Changed()
                    }
                }
            }

            // Removes the last digit of the focused entry; an empty list is left unchanged.
            override fun onDelete() {
                if (focus == 1) {
                    if (code1.size > 0) {
                        code1.removeLastOrNull()
                        onCode1Changed()
                    }
                } else if (focus == 2) {
                    if (code2.size > 0) {
                        code2.removeLastOrNull()
                        onCode2Changed()
                    }
                }
            }
        }
        binding.layoutInput1.onClick {
            changeFocus(1)
        }
        binding.layoutInput2.onClick {
            changeFocus(2)
        }
        binding.btnCancel.onClick {
            dismiss()
        }
        binding.btnConfirm.onClick {
            // Joins the digits into a string, for example [1,2,3,4,5,6] gives 123456. The button
            // is enabled only when each entry has six digits.
            var firstCode = code1.joinToString("")
            var secondCode = code2.joinToString("")
            if (firstCode == secondCode) {
                // The lambda's receiver is the view model's state callback, which is passed on to
                // attach loading, success and failure handling.
                vm.setSafetyCode(firstCode) {
                    configureSetSafetyCode(this@JDConsultArchivesSafetyCodeSetSheetDialog, this)
                }
            } else {
                // Stays visible until the next digit change, when judgeConfirmStatus sets it to
                // INVISIBLE.
                binding.layoutVerifyError.visibility = View.VISIBLE
            }
        }

        // Sets the initial focus, then draws the disabled confirm button and the placeholders for
        // both empty entries.
        changeFocus(1)
        judgeConfirmStatus()
        onCode1Changed()
        onCode2Changed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 禁止截图和录屏，并隐藏预览缩略图
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Moves keypad focus and redraws both input borders. Leaving the first entry for the second
     * with fewer than six digits marks the first row with error colours and shows its hint.
     * Returning to 1 clears only the second row's border.
     */
    private fun changeFocus(destination: Int) {
        if (focus == destination) {
            return
        }
        val last = focus
        focus = destination
        var first = false
        if (last == 1 && code1.size != length) {
            first = true
        }
        if (focus == 1) {
            binding.layoutInput1.setSkinBorderColor(0x99000000, 0x66FFFFFF)
            binding.layoutInput2.setSkinBorderColor(0, 0)
        } else if (focus == 2) {
            binding.layoutInput2.setSkinBorderColor(0x99000000, 0x66FFFFFF)
            if (first) {
                binding.layoutInput1.setSkinBorderColor(0xFFE54D4D, 0xFFE54D4D)
                binding.layoutErrorHint1.visibility = View.VISIBLE
            } else {
                binding.layoutInput1.setSkinBorderColor(0, 0)
            }
        }
    }

    /**
     * Shows the placeholder when empty, otherwise one asterisk per digit, so 3 digits give ***. It
     * also hides a shown mismatch error and re-checks the confirm button.
     */
    private fun onCode1Changed() {
        if (code1.isEmpty()) {
            binding.etCode1.text = "请输入6位数字"
            binding.etCode1.setSkinTextColor(0xB3999999, 0xB3999999)
        } else {
            binding.etCode1.text = code1.joinToString("") { "*" }
            binding.etCode1.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
        }
        if (binding.layoutVerifyError.visibility == View.VISIBLE) {
            binding.layoutVerifyError.visibility = View.INVISIBLE
        }
        judgeConfirmStatus()
    }

    /**
     * Same as onCode1Changed for the second entry; the mismatch error is hidden inside
     * judgeConfirmStatus.
     */
    private fun onCode2Changed() {
        if (code2.isEmpty()) {
            binding.etCode2.text = "请再次输入"
            binding.etCode2.setSkinTextColor(0xB3999999, 0xB3999999)
        } else {
            binding.etCode2.text = code2.joinToString("") { "*" }
            binding.etCode2.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
        }
        judgeConfirmStatus()
    }

    /**
     * Enables confirm with full-opacity colours only when both entries hold exactly length digits;
     * otherwise disables it with translucent colours.
     */
    private fun judgeConfirmStatus() {
        if (binding.layoutVerifyError.visibility == View.VISIBLE) {
            binding.layoutVerifyError.visibility = View.INVISIBLE
        }
        if (code1.size == length && code2.size == length) {
            binding.btnConfirm.isEnabled = true
            binding.btnConfirm.setSkinBackgroundColor(0xFF171D33, 0xFFF5B9BE)
            binding.btnConfirm.setSkinTextColor(0xFFFAFAFA, 0xFF191919)
        } else {
            binding.btnConfirm.isEnabled = false
            binding.btnConfirm.setSkinBackgroundColor(0x66171D33, 0x66F5B9BE)
            binding.btnConfirm.setSkinTextColor(0x66FAFAFA, 0x66191919)
        }
    }

    companion object {
        /**
         * 设置安全码
         */
        private fun configureSetSafetyCode(self: JDConsultArchivesSafetyCodeSetSheetDialog, callback: UiStateCallbackFun<ConsultSafetyCodeStatus>) {
            // Adds a loading-state callback before the success and failure handlers are
            // registered.
            callback.addCallback(UiLoadingStateCallback())
            callback.onSuccess {
                showSuccessDialog(self, it)
            }
            callback.onFail {
                showFailToast(self, it)
            }
        }

        /**
         *  显示设置安全码成功对话框
         */
        private fun showSuccessDialog(self: JDConsultArchivesSafetyCodeSetSheetDialog, it: ConsultSafetyCodeStatus) {
            // Opens a notice that cannot be closed by touching outside it; dismissing the notice
            // triggers onSetSuccess.
            JDSkinCenterDialog
                .titleTextBuilder(self.activity)
                .setTitle("安全验证已开启，访问私密信息时需要输入安全码，请务必牢记此安全码！")
                .setRightButton()
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener {
                    notifySetSuccess(self)
                }
                .show()
            // The sheet closes right after the notice is shown, while onSetSuccess waits for the
            // notice to be dismissed.
            self.dismiss()
        }

        /**
         * 通知设置成功
         */
        private fun notifySetSuccess(self: JDConsultArchivesSafetyCodeSetSheetDialog) {
            self.onSetSuccess.invoke()
        }

        /**
         * 失败提示
         */
        private fun showFailToast(self: JDConsultArchivesSafetyCodeSetSheetDialog, it: Throwable) {
            // Shows the failure's message as a toast; the sheet is not dismissed on this path.
            self.showToast(it.message)
        }

    }

}
