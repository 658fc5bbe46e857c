/*
 * Builds a centered alert dialog by chaining setters, each of which returns the same dialog. The
 * init block hides every optional section (text list, edit field, tip, cancel, confirm), and a
 * section appears only when its setter is called, so a bare dialog shows just its title. Texts
 * from addText stack in order inside a scroll view. The cancel button always dismisses before
 * running its callback, while confirm can stay open. show() opens the keyboard only if setEditText
 * ran before it.
 */
package com.valneno.module.ai.tank.dialog

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.valneno.module.ai.databinding.JdAiTankDialogAlertBinding
import com.valneno.module.common.dialog.center.JDCenterBaseDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class JDAiTankAlertDialog(private val context: Context) : JDCenterBaseDialog(context) {

    private val binding = JdAiTankDialogAlertBinding.inflate(LayoutInflater.from(context))

    init {
        hideClose()
        addContentView(binding.root)
        binding.textScrollView.visibility = View.GONE
        binding.editLayout.visibility = View.GONE
        binding.tipView.visibility = View.GONE
        binding.cancelView.visibility = View.GONE
        binding.confirmView.visibility = View.GONE
    }

    fun setTitle(text: String?): JDAiTankAlertDialog {
        binding.titleView.text = text
        return this
    }

    /**
     * Passing null still reveals the field, just with no preset text. The entered value is read
     * back through getEditText, for example inside a confirm callback.
     */
    fun setEditText(text: String? = null): JDAiTankAlertDialog {
        binding.editView.setText(text)
        binding.editLayout.visibility = View.VISIBLE
        return this
    }

    fun getEditText(): String? {
        return binding.editView.text?.toString()
    }

    fun setTip(text: String?): JDAiTankAlertDialog {
        binding.tipView.text = text
        binding.tipView.visibility = View.VISIBLE
        return this
    }

    /**
     * Each call adds a new text view below the earlier ones. Only the first gets no top margin:
     * three calls give margins of 0, 4dp and 4dp, so the space falls only between entries.
     */
    fun addText(
        text: CharSequence?,
        gravity: Int = Gravity.CENTER,
        link: Boolean = false,
        maxLines: Int? = null,
        matchParent: Boolean = false
    ): JDAiTankAlertDialog {
        binding.textScrollView.visibility = View.VISIBLE
        val textView = AppCompatTextView(context)
        textView.setTextColor(0xFF808080.toInt())
        textView.textSize = 12f
        textView.setEllipsize(TextUtils.TruncateAt.END)
        textView.text = text
        textView.gravity = gravity
        // Without LinkMovementMethod, link spans in the text would show but not respond to taps.
        if (link) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        // With the END ellipsize set above, text past maxLines is cut off and ends in an ellipsis.
        // A null value keeps the default line limit.
        if (maxLines != null) {
            textView.maxLines = maxLines
        }
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (matchParent) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (binding.textLayout.childCount != 0) {
            layoutParams.topMargin = 4.dp2px()
        }
        binding.textLayout.addView(textView, layoutParams)
        return this
    }

    /**
     * A null text keeps the label set in the layout. A tap dismisses first, then passes this
     * dialog to the callback.
     */
    fun setCancel(text: String? = null, onClick: ((JDAiTankAlertDialog) -> Unit)? = null): JDAiTankAlertDialog {
        binding.cancelView.visibility = View.VISIBLE
        if (text != null) {
            binding.cancelView.text = text
        }
        binding.cancelView.onClick {
            dismiss()
            onClick?.invoke(this)
        }
        return this
    }

    fun setConfirm(
        text: String? = null,
        dismiss: Boolean = true,
        onClick: ((JDAiTankAlertDialog, View) -> Unit)? = null
    ): JDAiTankAlertDialog {
        binding.confirmView.visibility = View.VISIBLE
        if (text != null) {
            binding.confirmView.text = text
        }
        // When dismiss is false the dialog stays open after a tap, so the callback can check
        // getEditText and decide whether to close it. The callback also receives the tapped view.
        binding.confirmView.onClick {
            if (dismiss) {
                this.dismiss()
            }
            onClick?.invoke(this, it)
        }
        return this
    }

    override fun show() {
        super.show()
        // The keyboard is requested after super.show() so the dialog window already exists, and
        // only when setEditText has made the field visible.
        if (binding.editLayout.visibility == View.VISIBLE) {
            QMUIKeyboardHelper.showKeyboard(binding.editView, true)
        }
    }

}
