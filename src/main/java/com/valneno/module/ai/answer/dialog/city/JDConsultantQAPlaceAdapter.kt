/*
 * Binds one place-filter entry per row and serves both the province list and the city list of the
 * place sheet. A row counts as chosen when it equals choiceValue, which the caller sets before
 * refreshing the list. The chosen row gets the tag and a bold name, and the other rows fall back
 * to a colour picked by type. The entry keyed "location" also shows a locating hint taken from its
 * locationInfo.
 */
package com.valneno.module.ai.answer.dialog.city

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valneno.module.ai.answer.model.JDConsultFilterValue
import com.valneno.module.ai.databinding.JdAiAnswerItemRmdPlaceBinding
import com.open.qskit.extension.BaseQuickViewBindingHolder

class JDConsultantQAPlaceAdapter(private val type: Int, data: List<JDConsultFilterValue>? = null):
    BaseQuickAdapter<JDConsultFilterValue, BaseQuickViewBindingHolder<JdAiAnswerItemRmdPlaceBinding>>
        (data ?: ArrayList()) {

    /**
     * The row whose item equals this value under == (so equals() decides) is drawn as chosen, and
     * null means no row is chosen. Setting it does not redraw any rows, so the caller must refresh
     * the list after changing it.
     */
    var choiceValue: JDConsultFilterValue? = null

    override fun onBindViewHolder(holder: BaseQuickViewBindingHolder<JdAiAnswerItemRmdPlaceBinding>, position: Int, item: JDConsultFilterValue?) {
        val binding = holder.binding

        if (choiceValue != null && choiceValue == item) {
            binding.ivChoiceTag.visibility = View.VISIBLE
            binding.tvCityName.typeface = Typeface.DEFAULT_BOLD
            binding.tvCityName.setSkinTextColor(0xFF171D33L, 0xFFF5B9BEL)
            binding.ivLocation.visibility = View.INVISIBLE
            binding.tvLocation.visibility = if (item?.key == "location") View.VISIBLE else View.GONE
        } else {
            binding.ivChoiceTag.visibility = View.INVISIBLE
            binding.tvCityName.typeface = Typeface.DEFAULT
            // Only type 2 gets this colour pair. The sheet builds its lists with types 0 and 1, so
            // both of them take the else branch.
            if (type == 2) {
                binding.tvCityName.setSkinTextColor(0xFF191919L, 0xFFFAFAFAL)
            } else {
                binding.tvCityName.setSkinTextColor(0xFF808080L, 0xFF999999L)
            }
            if (item?.key == "location") {
                binding.ivLocation.visibility = View.VISIBLE
                val info = item.locationInfo
                // Status 0 hides the hint, and statuses 1 and 2 set their own text below. A null
                // info or any other status shows the hint but keeps whatever text the view already
                // held.
                binding.tvLocation.visibility = if (info != null && info.status == 0) View.GONE else View.VISIBLE
                if (info != null && info.status == 1) {
                    binding.tvLocation.text = "当前定位"
                } else if (info != null && info.status == 2) {
                    binding.tvLocation.text = "定位中..."
                }
            } else {
                binding.ivLocation.visibility = View.INVISIBLE
                binding.tvLocation.visibility = View.GONE
            }
        }

        // This runs for chosen and unchosen rows alike. The location row shows info.showName only
        // when status is 1, so a row with status 2 still reads 当前城市.
        if (item?.key == "location") {
            val info = item.locationInfo
            if (info != null && info.status == 1) {
                binding.tvCityName.text = info.showName
            } else {
                binding.tvCityName.text = "当前城市"
            }
        } else {
            binding.tvCityName.text = item?.name
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseQuickViewBindingHolder<JdAiAnswerItemRmdPlaceBinding> {
        return BaseQuickViewBindingHolder(
            JdAiAnswerItemRmdPlaceBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }
}
