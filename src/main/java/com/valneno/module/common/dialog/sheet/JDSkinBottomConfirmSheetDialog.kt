/*
 * A chainable bottom sheet dialog with a description, a confirm button and a cancel button. Each
 * setter writes into the inflated binding, wires a click handler and returns the dialog. A button
 * tap records a type in lastTouchButtonType. When the dialog leaves the window, the detach
 * listener receives that value.
 */
package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.valneno.module.common.databinding.JdCommonSheetDialogBottomConfirmBinding
import com.open.qskit.extension.onClick

/*
 * 带皮肤的底部弹窗
 * */
class JDSkinBottomConfirmSheetDialog(
    context: Context,
    val openSkin: Boolean = true
) : JDBaseBottomSheetDialog(context) {

    /**
     * Declared above init so the binding already exists when init adds its root; Kotlin runs
     * initializers in declaration order.
     */
    private val binding = JdCommonSheetDialogBottomConfirmBinding.inflate(LayoutInflater.from(context))

    companion object {
        const val STYLE_NORMAL = 0
        const val STYLE_RED = 1
        const val STYLE_BLUE = 2
    }

    init {
        addContentView(binding.root)
        if(openSkin) {
            useContextSkinManager()
        }
    }

    private var onDetachedFromWindowListener: ((buttonType: Int?) -> Unit)? = null
    /**
     * Set only by button taps and never cleared in this class, so it is null until a tap and keeps
     * its last value if the dialog is reused.
     */
    private var lastTouchButtonType: Int? = null

    // 设置描述
    fun setDesc(desc: CharSequence?): JDSkinBottomConfirmSheetDialog {
        binding.tvDesc.text = desc
        return this@JDSkinBottomConfirmSheetDialog
    }

    // 设置红色确认按钮
    fun setConfirmButtonRed(confirm: CharSequence? = "确定", action: ((View, JDSkinBottomConfirmSheetDialog) -> Unit)? = null): JDSkinBottomConfirmSheetDialog {
        setConfirmButton(confirm, STYLE_RED, action)
        return this@JDSkinBottomConfirmSheetDialog
    }

    // 设置蓝色确认按钮
    fun setConfirmButtonBlue(confirm: CharSequence? = "确定", action: ((View, JDSkinBottomConfirmSheetDialog) -> Unit)? = null): JDSkinBottomConfirmSheetDialog {
        setConfirmButton(confirm, STYLE_BLUE, action)
        return this@JDSkinBottomConfirmSheetDialog
    }

    // 设置确认按钮
    fun setConfirmButton(confirm: CharSequence? = "确定", style: Int = STYLE_NORMAL, action: ((View, JDSkinBottomConfirmSheetDialog) -> Unit)? = null): JDSkinBottomConfirmSheetDialog {
        binding.btnConfirm.text = confirm
        // The normal style passes two different colors, while red and blue pass one color twice;
        // any unknown style falls to the normal branch.
        when(style) {
            STYLE_RED -> {
                binding.btnConfirm.setSkinTextColor(0xFFE54D4D, 0xFFE54D4D)
            }
            STYLE_BLUE -> {
                binding.btnConfirm.setSkinTextColor(0xFF6288DB, 0xFF6288DB)
            }
            else -> {
                binding.btnConfirm.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
            }
        }
        binding.btnConfirm.onClick {
            // A confirm tap is recorded as STYLE_RED whatever style was chosen, and a cancel tap
            // as STYLE_BLUE.
            lastTouchButtonType = STYLE_RED
            // When an action is given, the dialog is not dismissed here; the action receives the
            // dialog and must dismiss it.
            if (action != null) action(it, this@JDSkinBottomConfirmSheetDialog) else {
                dismiss()
            }
        }
        return this@JDSkinBottomConfirmSheetDialog
    }

    // 设置取消按钮
    fun setCancelButton(cancel: CharSequence? = "取消", action: ((View, JDSkinBottomConfirmSheetDialog) -> Unit)? = null): JDSkinBottomConfirmSheetDialog {
        binding.btnCancel.text = cancel
        binding.btnCancel.onClick {
            lastTouchButtonType = STYLE_BLUE
            if (action != null) action(it, this@JDSkinBottomConfirmSheetDialog) else {
                dismiss()
            }
        }
        return this@JDSkinBottomConfirmSheetDialog
    }

    fun setOnDetachedFromWindowListener(listener: (chooseButtonType: Int?) -> Unit): JDSkinBottomConfirmSheetDialog {
        this.onDetachedFromWindowListener = listener
        return this@JDSkinBottomConfirmSheetDialog
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Runs after super; the listener gets null if the dialog closes before any button was
        // tapped.
        onDetachedFromWindowListener?.invoke(lastTouchButtonType)
    }
}
