/*
 * Draws a numeric keypad as a list of integer keys and forwards presses to an InputListener.
 * Non-negative codes go to onInput, -2 goes to onDelete, and -1 is ignored. The adapter picks a
 * number or action delegate by the key's sign, and both delegates share the click handler set in
 * the constructor. The constructor also sets the bottom padding, raising it when the window may
 * have a display cutout.
 */
package com.valneno.consultant.safety.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valneno.consultant.R
import com.valneno.consultant.databinding.ViewConsultSafeKeboardBinding
import com.valneno.consultant.databinding.ViewConsultSafeKeboardItemActionBinding
import com.valneno.consultant.databinding.ViewConsultSafeKeboardItemNumberBinding
import com.open.qskit.adapter.BaseMultiTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.view.QSSkinLinearLayout

class JDConsultSafeKeyboardView : QSSkinLinearLayout {
    interface InputListener {
        fun onInput(number: Int)
        fun onDelete()
    }

    /**
     * Inflated and attached to this layout at construction, before the constructor body runs.
     */
    private val binding: ViewConsultSafeKeboardBinding = ViewConsultSafeKeboardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * May be null; presses are then dropped without error.
     */
    var listener: InputListener? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // -1 is an empty key, -2 is delete
        binding.rvSafeKeyboard.adapter = KeyboardAdapter(keys) { _, code, _ ->
            if (code < 0) {
                // Any other negative code, such as -1, returns without calling the listener, so
                // the blank key does nothing.
                if (code == -2) {
                    listener?.onDelete()
                }
                return@KeyboardAdapter
            }
            listener?.onInput(code)
        }

        // displayCutout is only available from API 28, so older versions always get the small
        // fixed padding.
        if (Build.VERSION.SDK_INT < 28) {
            binding.content.setPadding(0, dp2px(6), 0, dp2px(10))
            return
        }
        // Null when the context is not an Activity or the decor view reports no insets.
        val insets = (context as? Activity)?.window?.decorView?.rootWindowInsets
        // Unknown insets are treated like a display cutout
        val cut = insets == null || insets.displayCutout != null
        // Example: with a cutout, or with unknown insets, the bottom padding is 55dp; otherwise it
        // is 10dp. The top is always 6dp.
        binding.content.setPadding(0, dp2px(6), 0,
            if (cut) dp2px(55) else dp2px(10)
        )
    }

    private class KeyboardNumberDelegate(private val onClickCode: ((View, Int, Int) -> Unit)) : BaseTypeDelegate<Int, ViewConsultSafeKeboardItemNumberBinding>() {
        override val itemType: String = "number"
        override fun onBindViewHolder(holder: BindingViewHolder, binding: ViewConsultSafeKeboardItemNumberBinding, data: Int, position: Int) {
            binding.number.text = data.toString()
        }
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: ViewConsultSafeKeboardItemNumberBinding) {
            bindClick(holder, block = onClickCode)
        }
    }

    /**
     * Handles every negative key. Only -2 gets the delete icon in its light and dark forms; -1 is
     * cleared to no image.
     */
    private class KeyboardActionDelegate(private val onClickCode: ((View, Int, Int) -> Unit)) : BaseTypeDelegate<Int, ViewConsultSafeKeboardItemActionBinding>() {
        override val itemType: String = "action"
        override fun onBindViewHolder(holder: BindingViewHolder, binding: ViewConsultSafeKeboardItemActionBinding, data: Int, position: Int) {
            if (data == -2) {
                binding.ivAction.setSkinSrc(
                    R.drawable.consult_safe_keyboard_delete,
                    R.drawable.consult_safe_keyboard_delete_dark
                )
                return
            }
            binding.ivAction.setSkinSrc(0, 0)
        }
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: ViewConsultSafeKeboardItemActionBinding) {
            bindClick(holder, block = onClickCode)
        }
    }

    private class KeyboardAdapter(keys: List<Int>, onClickCode: (View, Int, Int) -> Unit) : BaseMultiTypeAdapter<Int>(keys) {
        init {
            addDelegate(KeyboardNumberDelegate(onClickCode))
            addDelegate(KeyboardActionDelegate(onClickCode))
        }
        override fun getItemType(data: Int, position: Int): String {
            // Zero counts as a number, so the 0 key is shown as a digit.
            return if (data >= 0) "number" else "action"
        }
    }

    companion object {

        /**
         * In list order: 1 to 9, then a blank key, 0, and delete. The position of each code sets
         * where the key appears.
         */
        private val keys = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2)

    }

}
