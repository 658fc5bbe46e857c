/*
 * Binds area codes to list rows, showing each as its text followed by "+code", and colors the row
 * whose code matches the selection passed to setData with a different color pair.
 */
package com.valneno.smileback.user.login.dialog

import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserAuthItemAreaCodeBinding
import com.valneno.smileback.user.login.model.AreaCode
import com.open.qskit.extension.findBinding

class AreaCodeSelectAdapter : BaseQuickAdapter<AreaCode, BaseViewHolder>(R.layout.jd_user_auth_item_area_code) {

    /**
     * A row is highlighted when its code equals this entry's code, even if it is a different
     * AreaCode instance; null highlights no row.
     */
    private var mSelected: AreaCode? = null

    override fun convert(helper: BaseViewHolder, item: AreaCode) {
        val isSelected = isSelected(item)
        findBinding(JdUserAuthItemAreaCodeBinding::class.java, helper.itemView).apply {
            if (isSelected) {
                name.setSkinTextColor(0xFF171D33, 0xFFF5B9BE)
            } else {
                name.setSkinTextColor(0xFF808080, 0xFF999999)
            }
            name.text = "${item.text} +${item.code}"
        }
    }

    fun setData(data: List<AreaCode>?, select: AreaCode?) {
        // Stored before setNewData, so the rows bound during the refresh already see the new
        // selection.
        mSelected = select
        setNewData(data as MutableList<AreaCode>?)
    }

    private fun isSelected(item: AreaCode): Boolean {
        return mSelected?.code == item.code
    }
}
