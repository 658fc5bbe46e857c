/*
 * A centered dialog with an optional title, scrollable body text and two bottom buttons, built on
 * the base card. At construction it inflates the content layout into the card and puts the body
 * text view into its scroll view. It then adds a row of two equal-width buttons and hides the
 * title, body, edit view, both buttons and the close icon. setTitleText and setContentText reveal
 * their section only for non-empty text, and JDSkinTitleTextCenterDialogBuilder reveals the
 * buttons. The skin follows the context's page.
 */
package com.valneno.module.common.dialog.center

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valneno.module.common.databinding.JdCommonDialogCenterContentBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.skin.view.QSSkinButtonView
import com.open.qskit.skin.view.QSSkinTextView

/**
 * 带皮肤的居中弹框：标题、正文和底部左右两个按钮，内容由 JDSkinTitleTextCenterDialogBuilder 设置
 */
class JDSkinCenterDialog(context: Context) : JDCenterBaseDialog(context) {

    companion object {
        fun titleTextBuilder(context: Context) = JDSkinTitleTextCenterDialogBuilder(context)
    }

    /**
     * Inflated without a parent; the init block adds its root to the card through addContentView.
     */
    val contentBinding = JdCommonDialogCenterContentBinding.inflate(layoutInflater)

    /** 正文 */
    val textView = QSSkinTextView(context).apply {
        textSize = 15f
        setLineSpacing(0f, 1.2f)
        setSkinTextColor(0xFF666666, 0xFF999999)
        setPadding(24.dp2px(), 0, 24.dp2px(), 0)
    }

    /** 左侧（次要）按钮 */
    val leftButton = createButton(0xFF666666, 0xFFB3B3B3)

    /** 右侧（主要）按钮 */
    val rightButton = createButton(0xFF6288DB, 0xFF6288DB)

    init {
        // The close icon starts hidden for this dialog; the builder's setCloseShow can show it
        // again.
        hideClose()
        addContentView(contentBinding.root)
        // The body text sits inside the scroll view, so setContentText toggles the scroll view's
        // visibility rather than the text view's.
        contentBinding.scrollView.addView(textView)
        contentBinding.titleView.visibility = View.GONE
        contentBinding.scrollView.visibility = View.GONE
        contentBinding.editView.visibility = View.GONE
        // Each button has width 0 and weight 1, so the two split the row's width left after the 12
        // dp gap and inner padding evenly. Both are 40 dp tall.
        val buttonLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(16.dp2px(), 20.dp2px(), 16.dp2px(), 16.dp2px())
            addView(leftButton, LinearLayout.LayoutParams(0, 40.dp2px(), 1f))
            addView(rightButton, LinearLayout.LayoutParams(0, 40.dp2px(), 1f).apply {
                marginStart = 12.dp2px()
            })
        }
        contentBinding.contentLayout.addView(
            buttonLayout,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Both buttons start hidden. bindButton in the builder makes a button visible only once it
        // is configured.
        leftButton.visibility = View.GONE
        rightButton.visibility = View.GONE
        // Runs last, so the skin manager from the dialog's context is in place once construction
        // ends.
        useContextSkinManager()
    }

    /**
     * Shared look for both buttons, where only the text colour pair differs per button. A 20 dp
     * radius on a 40 dp tall button gives fully rounded ends.
     */
    private fun createButton(lightColor: Long, darkColor: Long) = QSSkinButtonView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        setSkinTextColor(lightColor, darkColor)
        setSkinBackgroundColor(0xFFF5F5F5, 0xFF333333)
        setRadius(20.dp2px())
    }

    fun setTitleText(title: CharSequence?) {
        contentBinding.titleView.text = title
        // Null or empty text hides the title, and any other text shows it.
        contentBinding.titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setContentText(text: CharSequence?) {
        textView.text = text
        // The visibility of the scroll view wrapping the body follows the same null-or-empty rule
        // as the title.
        contentBinding.scrollView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setButtonBold(button: QSSkinButtonView, bold: Boolean) {
        // Switches between the default bold and default regular typefaces; any custom typeface set
        // earlier is replaced.
        button.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
