/*
 * Bottom-sheet dialog that lists area codes, highlights the current one, scrolls it into view and
 * reports the tapped entry. The companion show fetches the list through JDAuthVM while a loading
 * dialog covers the top activity. It then builds the dialog, wires the caller's block as the
 * listener, fills it through setData and shows it. A tap notifies the listener and dismisses the
 * sheet.
 */
package com.valneno.smileback.user.login.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.valneno.module.user.databinding.JdUserAuthDialogAreaCodeSelectBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.model.AreaCode
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.binding
import com.open.qskit.utils.QSToastUtil

class AreaCodeSelectDialog(context: Context) : JDBaseBottomSheetDialog2(context) {

    companion object {
        /**
         * Does nothing, not even the request, when the top activity is not a JDBaseActivity. On
         * failure only a toast with the error message appears and no dialog is built.
         */
        fun show(code: AreaCode?, block: (View, AreaCode) -> Unit) {
            val activity = ActivityUtils.getTopActivity()
            val act = (activity as? JDBaseActivity) ?: return
            JDAuthVM().getAreaCode(object : JDObserver<List<AreaCode>>() {
                override fun onStart() {
                    super.onStart()
                    act.showLoadingDialog()
                }

                override fun onSuccess(data: List<AreaCode>?) {
                    act.hideLoadingDialog()
                    val dialog = AreaCodeSelectDialog(act)
                    dialog.setOnAreaCodeSelectedListener(object : OnAreaCodeSelectedListener {
                        override fun onAreaCodeSelected(view: View?, code: AreaCode?) {
                            // The block takes non-null values, so a tap that yields a null view or
                            // item is dropped without calling it.
                            val code2 = view ?: return
                            val pcode = code ?: return
                            block.invoke(code2, pcode)
                        }

                    })
                    dialog.setData(data, code)
                    dialog.show()
                }

                override fun onFail(error: Throwable) {
                    act.hideLoadingDialog()
                    QSToastUtil.show(error.message)
                }

            })
        }
    }

    private val binding = contentLayout()
        .binding<JdUserAuthDialogAreaCodeSelectBinding>()
    private val mAdapter = AreaCodeSelectAdapter()
    private var mListener: OnAreaCodeSelectedListener? = null

    interface OnAreaCodeSelectedListener {

        fun onAreaCodeSelected(view: View?, code: AreaCode?)

    }

    init {
        changeHeightPercent(0.9f)
        showTitle("选择国际电话区号", 20.dp2px())
        showCloseView("取消") {
            dismiss()
        }
        binding.list.adapter = mAdapter
        // The listener is read at click time, so setting it after construction, as show does,
        // still takes effect.
        mAdapter.setOnItemClickListener { _, view, position ->
            mListener?.onAreaCodeSelected(view, mAdapter.getItem(position))
            dismiss()
        }
    }

    fun setData(list: List<AreaCode>?, code: AreaCode?) {
        // The adapter gets the data before the early return, so the list still shows when there is
        // no selection or the list is empty.
        mAdapter.setData(list, code)
        if (list.isNullOrEmpty() || code == null) return
        var index = -1
        for (i in list.indices) {
            // AreaCode equality compares codes, like the highlight.
            if (code == list[i]) {
                index = i
                break
            }
        }
        // -1 means not found and 0 is already at the top, so only a later index scrolls; e.g.
        // index 5 is brought to the top edge with offset 0.
        if (index <= 0) return
        val manager = binding.list.layoutManager
        if (manager is LinearLayoutManager) {
            // Posted so the scroll runs after the list has taken the new data, not before it is
            // laid out.
            binding.list.post {
                manager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    fun setOnAreaCodeSelectedListener(listener: OnAreaCodeSelectedListener?) {
        mListener = listener
    }

}
