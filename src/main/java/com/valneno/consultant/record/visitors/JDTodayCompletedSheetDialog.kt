/*
 * Builds a bottom sheet covering most of the screen that lists today's completed consultations
 * from an already-loaded response. Tapping a row opens that record's edit page. Choosing another
 * consultation or closing simply exits. Each of these three actions dismisses the sheet and then
 * calls the optional onDismiss callback.
 */
package com.valneno.consultant.record.visitors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valneno.consultant.databinding.JdDialogTodayCompletedBinding
import com.valneno.consultant.record.visitors.model.JDTodayCompletedResponse
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.open.qskit.extension.inflateBinding
import com.open.qskit.router.QSRouters
import com.qmuiteam.qmui.kotlin.onClick

class JDTodayCompletedSheetDialog(
    private val context: Context,
    private val data: JDTodayCompletedResponse,
    private val onDismiss: (() -> Unit)? = null
) : JDBaseBottomSheetDialog2(context) {

    /**
     * All content is created and wired in the constructor, so the sheet is ready before show() is
     * called.
     */
    init {
        val v = inflateBinding(
            JdDialogTodayCompletedBinding::class.java,
            inflater = LayoutInflater.from(contentLayout().context),
            parent = contentLayout(),
            attachToParent = true
        )

        // The sheet's height is set to 90 percent.
        changeHeightPercent(0.9f)

        showTitle("今日完成咨询")
        hideCommitView()
        hideCloseView()

        // 设置日期和记录数
        v.tvDate.text = data.day_with_weekday ?: ""
        // A null total renders as "| 共0次咨询".
        v.tvTotal.text = "| 共${data.total ?: 0}次咨询"

        // 设置列表
        v.recyclerView.layoutManager = LinearLayoutManager(context)
        v.recyclerView.addItemDecoration(JDTodayCompletedItemDecoration())
        v.recyclerView.isNestedScrollingEnabled = false
        v.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // A null list yields an empty adapter instead of a crash.
        v.recyclerView.adapter = JDTodayCompletedAdapter(
            items = data.todayCompleted ?: emptyList(),
            onItemClick = { item ->
                // 跳转到咨询记录编辑页面，传递记录的id
                QSRouters.build(context).navigation("/artificial/record/${item.id}/edit")
                dismiss()
                onDismiss?.invoke()
            }
        )

        // 选择其他咨询按钮
        v.tvSelectOther.onClick {
            // onDismiss is private and invoked only from these three handlers. Dismissing the
            // sheet any other way does not call it.
            dismiss()
            onDismiss?.invoke()
        }

        // 关闭按钮
        v.btnClose.onClick {
            dismiss()
            onDismiss?.invoke()
        }
    }
}
