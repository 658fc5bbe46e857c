/*
 * Builds a dark, rounded popup with an arrow that holds a horizontal row of tappable text items
 * for a chat message. Callers add items with addItem and then call show or showAtLocation. Both
 * show methods do nothing while the row is empty. Each item's callback receives the popup and the
 * clicked view.
 */
package com.open.qskit.im.chat.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.im.R
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.skin.view.QSSkinView
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup

class QSIMMessagePopup(context: Context) : QMUINormalPopup<QSIMMessagePopup>(context,
    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) {

    /**
     * This row is the popup's only content view. addItem appends to it, and its child count
     * decides whether the popup may show.
     */
    private val group = LinearLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        // Keeps the popup window from taking focus while it is displayed.
        mWindow.isFocusable = false
        skinManager(QSSkinManager.getCommonSkinManager())
        borderWidth(0)
        bgColorAttr(R.attr.qs_skin_popup_bg_black)
        radius(dp2px(4))
        arrowSize(dp2px(8), dp2px(4))
        edgeProtection(dp2px(10), dp2px(20), dp2px(10), dp2px(80))
        offsetYIfTop(dp2px(4))
        offsetYIfBottom(dp2px(4))
        view(group)
    }

    override fun show(anchor: View): QSIMMessagePopup {
        // Returns this even when nothing is shown, so chained calls still work, but an empty popup
        // never appears.
        if (group.childCount != 0) {
            super.show(anchor)
        }
        return this
    }

    override fun showAtLocation(parent: View, x: Int, y: Int) {
        if (group.childCount != 0) {
            super.showAtLocation(parent, x, y)
        }
    }

    fun addItem(text: CharSequence?, block: (QSIMMessagePopup, View) -> Unit) : AppCompatTextView {
        val context = group.context
        // A divider goes before every item except the first, so n items give n-1 dividers. For
        // example, three items make five children: item, divider, item, divider, item.
        if (group.childCount > 0) {
            group.addView(QSSkinView(context).apply {
                val divideWidth = dp2px(0.5f)
                // The divider is 0.5dp wide and fills the row height, less 6dp at the top and
                // bottom.
                layoutParams = LinearLayout.LayoutParams(divideWidth, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    topMargin = dp2px(6)
                    bottomMargin = topMargin
                }
                setSkinBackgroundColor(0xFF646568, 0x1A000000)
            })
        }
        // The returned text view is already attached to the row, so callers can restyle it after
        // adding.
        return QSSkinTextView(context).apply {
            gravity = Gravity.CENTER
            val horizontalPadding = dp2px(15)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(32))
            textSize = 12f
            setSkinTextColor(0xFFFAFAFA, 0xFF191919)
            this.text = text
            group.addView(this)
            // The popup itself is passed to the block, so the callback can dismiss it.
            onClick {
                block.invoke(this@QSIMMessagePopup, it)
            }
        }
    }
}
