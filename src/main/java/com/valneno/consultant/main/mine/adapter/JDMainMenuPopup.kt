/*
 * Builds a vertical list of menu rows from the given layers, sizes a QMUI popup to the widest row
 * text, and shows it anchored to a view with an arrow, rounded corners and a shadow. Each row's
 * click hands the tapped view and its layer to the caller, then dismisses the popup kept in the
 * pop field.
 */
package com.valneno.consultant.main.mine.adapter

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valneno.consultant.databinding.JdMainMineItemPopupBinding
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.extension.sp2px
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class JDMainMenuPopup {

    /**
     * Holds the popup from the latest showPop call so row click handlers can dismiss it, and is
     * replaced on each call.
     */
    private var pop: QMUIPopup? = null

    fun showPop(
        anchor: View,
        offsetY: Int,
        innerList: List<JDMainMineListResponse.JDMainMineLayer>,
        onClickItem: (View,JDMainMineListResponse.JDMainMineLayer) -> Unit,
    ) {
        val ll = LinearLayout(anchor.context)
        ll.orientation = LinearLayout.VERTICAL

        val paint = Paint()
        val bounds = Rect()
        // Widths come from this 12sp paint, not from the inflated row TextViews.
        paint.textSize = sp2px( 12f)
        // Widest item text, used to size the popup
        var itemMaxWidth = 0

        innerList.forEachIndexed { index, item ->
            val viewBinding =
                JdMainMineItemPopupBinding.inflate(LayoutInflater.from(anchor.context))
            viewBinding.tvMenuName.text = item.text
            // The divider is shown above every row except the first.
            viewBinding.vLine.visibility = if (index > 0) View.VISIBLE else View.GONE
            viewBinding.root.onClick {
                onClickItem(it,item)
                pop?.dismiss()
            }
            ll.addView(viewBinding.root, LinearLayout.LayoutParams(-1, -2))
            // A layer with null text still adds a row but adds nothing to the measured width.
            item.text?.let {
                paint.getTextBounds(it, 0, it.length, bounds)
                if (bounds.width() > itemMaxWidth) {
                    itemMaxWidth = bounds.width()
                }
            }
        }
        // The widest text plus 20dp converted to pixels; for example, 80px of text at density 2
        // gives 80 + 40 = 120px.
        val popWidth = itemMaxWidth + dp2px(20)
        // Assigned before show returns, so pop is already set by the time any row can be tapped.
        pop = QMUIPopups.popup(anchor.context, popWidth)
            .animStyle(4)
            .preferredDirection(1)
            .arrowSize(dp2px( 10), dp2px( 5))
            .removeBorderWhenShadow(true)
            .edgeProtection(dp2px( 20) , 0, dp2px(20) , 0)
            .arrow(true)
            .view(ll)
            .bgColor(Color.WHITE)
            .borderWidth(0)
            .radius(dp2px( 4))
            .offsetYIfTop(offsetY)
            .offsetYIfBottom(offsetY)
            .shadow(true)
            .edgeProtection(0, dp2px( 25), 0, dp2px( 50))
            .shadowElevation(dp2px( 8), 0.4f)
            .show(anchor)
    }
}
