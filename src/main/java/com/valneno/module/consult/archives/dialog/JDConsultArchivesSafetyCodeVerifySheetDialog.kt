/*
 * Collects a six-digit safety code in a bottom sheet through a custom keyboard and verifies it
 * with the view model. Each key press appends to or removes from a shared digit list, and the
 * adapter redraws its six masked cells from that list. Reaching six digits starts verification.
 * Success runs the callback and closes the sheet, while an API error with a message shows it
 * inline and clears the digits for a retry.
 */
package com.valneno.module.consult.archives.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valneno.consultant.databinding.DialogConsultArchivesSafetyCodeVerifySheetBinding
import com.valneno.consultant.databinding.DialogConsultArchivesSafetyCodeVerifySheetItemBinding
import com.valneno.consultant.safety.JDConsultSafeCodeVM
import com.valneno.consultant.safety.view.JDConsultSafeKeyboardView
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.getScreenWidth
import com.open.qskit.extension.showToast
import com.open.qskit.extension.onClick
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.core.ApiResponseException
import com.open.qskit.router.navigation
import kotlin.math.min

/**
 * The view model runs the verification request, and onSetSuccess runs only after a successful
 * check, just before the sheet is dismissed.
 */
class JDConsultArchivesSafetyCodeVerifySheetDialog(
    val activity: Activity,
    vm: JDConsultSafeCodeVM,
    private val onSetSuccess: () -> Unit
) : JDBaseBottomSheetDialog(activity) {
    private val binding = DialogConsultArchivesSafetyCodeVerifySheetBinding.inflate(LayoutInflater.from(context))
    /**
     * The adapter holds this same list instance, so each change here must be followed by
     * notifyDataSetChanged for the cells to update.
     */
    private val code = mutableListOf<Int>()
    private val adapter = InputAdapter(code)
    /**
     * Must match the adapter's fixed item count of 6, or cells and accepted digits drift apart.
     */
    private val length = 6

    init {
        addContentView(binding.root)

        // Width is capped at 400dp so the cells do not spread out on wide screens.
        val screenWidth = min(activity.getScreenWidth(), 400.dp2px())
        // Side padding so that the input cells line up with the sheet's content width
        val padding =
            (20.dp2px() - (screenWidth - 48.dp2px() * length - 40.dp2px()) / (length - 1) / 2)
        binding.rvInput.layoutParams?.width = screenWidth
        // Worked example at density 1 with a 400-pixel width: 20 - (400 - 288 - 40) / 5 / 2 = 20 -
        // 14 / 2 = 13 pixels each side. This uses integer division, and a result of zero or less
        // keeps the default padding.
        if (padding > 0) {
            binding.rvInput.setPadding(padding, 0, padding, 0)
        }
        binding.rvInput.adapter = adapter

        binding.keyboardView.listener = object : JDConsultSafeKeyboardView.InputListener {
            override fun onInput(number: Int) {
                // Once six digits are held, further key presses do nothing until a delete or a
                // failed check shortens the list.
                if (code.size < length) {

                    code.add(number)
                    adapter.notifyDataSetChanged()

                    // Typing again hides any previous error message.
                    if (binding.layoutVerifyError.isVisible) {
                        binding.layoutVerifyError.visibility = View.GONE
                    }

                    // This branch runs only on the press that fills the last cell, so each
                    // complete code sends one request.
                    if (code.size == length) {
                        //verify
                        vm.verifySafetyCode(code.joinToString("")) {
                            addCallback(UiLoadingStateCallback())
                            onSuccess {
                                onSetSuccess.invoke()
                                dismiss()
                            }
                            onFail {
                                // Failures other than an API error with a message only show a
                                // toast and keep all six digits, so the user must delete before
                                // typing again.
                                when {
                                    (it is ApiResponseException) && (it.message.isNullOrEmpty().not()) -> {
                                        binding.layoutVerifyError.visibility = View.VISIBLE
                                        binding.tvErrorMsg.text = it.message
                                        code.clear()
                                        adapter.notifyDataSetChanged()
                                    }
                                    else -> {
                                        showToast(it.message)
                                    }
                                }
                            }
                        }
                    }

                }
            }

            override fun onDelete() {
                // Delete on an empty code still hides the error message.
                if (code.size > 0) {
                    code.removeLastOrNull()
                    adapter.notifyDataSetChanged()
                }

                if (binding.layoutVerifyError.isVisible) {
                    binding.layoutVerifyError.visibility = View.GONE
                }
            }
        }

        // Opens the reset-code route and closes the sheet, so verification is abandoned.
        binding.tvSetPassword.onClick {
            it.navigation("/user/reset_security_code")
            dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
        // displays.
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private class InputAdapter(val code: List<Int>) :
        RecyclerView.Adapter<InputViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InputViewHolder {
            val holder = InputViewHolder(
                DialogConsultArchivesSafetyCodeVerifySheetItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            return holder
        }

        override fun getItemCount(): Int {
            // Always six cells, matching the dialog's length.
            return 6
        }

        override fun onBindViewHolder(holder: InputViewHolder, position: Int) {
            // Filled positions show an asterisk and never the digit itself.
            if (position < code.size) {
                holder.binding.showText.text = "*"
            } else {
                holder.binding.showText.text = null
            }
        }

    }

    private class InputViewHolder(val binding: DialogConsultArchivesSafetyCodeVerifySheetItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}
