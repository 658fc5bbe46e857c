/*
 * Shows the preview fragment's whole form in a bottom sheet sized with a height percent of 0.9,
 * hiding the sheet's commit and close views and dismissing from the inflated layout's own close
 * button.
 */
package com.valneno.consultant.record.edit

import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentActivity

import com.valneno.consultant.databinding.DialogConsultRecordContentFullBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.open.qskit.extension.inflateBinding
import com.open.qskit.extension.onClick

class JDConsultProcessRecordContentFullDialog(activity: FragmentActivity, private val fragment: JDConsultProcessRecordPreviewFragment) : JDBaseBottomSheetDialog2(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeHeightPercent(.9f)
        showTitle("本次咨询内容")
        hideCommitView()
        hideCloseView()
        val container = contentLayout()
        val inflater = LayoutInflater.from(container.context)
        val mBinding = inflateBinding(DialogConsultRecordContentFullBinding::class.java, inflater, container, true)
        // Filled from the fragment's current form data; with no data yet the freshly inflated
        // container stays empty.
        fragment.buildFormContent(mBinding.dialogFormContent)
        mBinding.btnDialogClose.onClick {
            dismiss()
        }
    }
}
