/*
 * Renders the appointment-management card of the mine list: a title, an optional bubble hint with
 * an arrow, and a nested grid of entries taken from card.list. Entries with an image use the icon
 * cell type "1" and take one grid column, while entries without an image use the text row type "2"
 * and span the whole row. A click on an entry goes from the inner cell delegate through
 * GridAdapter's callback into the handler built in onBindViewHolder. That handler navigates,
 * tracks the click, and clears the fill-record reminders in both the item data and the preference
 * store.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainMineViewAppointmentManageBinding
import com.valneno.consultant.databinding.JdMainMineViewAppointmentManageChild1Binding
import com.valneno.consultant.databinding.JdMainMineViewAppointmentManageChild2Binding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.JDMineConfigSp
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseMultiTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation

//预约管理
class JDMainMineAppointmentManageDelegate(
    private val trackHelper: JDMainMineTrackHelper,
) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineViewAppointmentManageBinding>() {

    /**
     * Type key for this card, matching the scheme GridAdapter uses below, where getItemType
     * returns a delegate's itemType string.
     */
    override val itemType: String = "manager"

    /**
     * The preference store is built on first use; both reminder-closing calls in the click handler
     * go through this one instance.
     */
    private val sp by lazy {
        JDMineConfigSp()
    }

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineViewAppointmentManageBinding
    ) {
        val manager = GridLayoutManager(binding.rvScheduleManage.context, 2)
        binding.rvScheduleManage.layoutManager = manager
        // The lookup is set once per view holder, but it reads the holder's current data on every
        // call, so it follows whatever entity is bound later.
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val entity = holder.getData<JDMainMineMultiEntity>()
                val item = entity?.card?.list?.get(position)
                // With spanCount 3, an item without an image spans all 3 columns, while items with
                // an image take one column each, three to a row.
                return if (item?.image.isNullOrEmpty()) {
                    manager.spanCount
                } else {
                    1
                }
            }
        })
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineViewAppointmentManageBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {
        binding.tvTitle.text = data.card?.title
        //grid
        val manage = binding.rvScheduleManage.layoutManager
        // A missing spanCount falls back to 1, which gives a single-column list; the same value is
        // the divisor for the arrow margin further down.
        val spanCount = data.card?.spanCount ?: 1
        (manage as? GridLayoutManager)?.spanCount = spanCount
        // A new GridAdapter is built on every bind, so the nested grid always shows this entity's
        // card.list, which may be null.
        val innerAdapter = GridAdapter(data.card?.list, { it, item, _ ->
            it.context.navigation(item.link)
            val actionId = item.actionId
            if (actionId != null) {
                trackHelper.trackSelfActionClick(
                    it,
                    item.text,
                    item.link,
                    data.card?.itemType ?: "reservation_management",
                    actionId
                )
            }
            // Only the fill-record entry clears reminders, and this runs after CardDelegate1 has
            // already hidden its tag and dot views.
            if (item.isFillRecordItem()) {
                if (item.newTag) {
                    // Clearing the flag in the model keeps the new tag hidden when the cell is
                    // rebound; redPoint stays set in the model and is handled through the store
                    // below.
                    item.newTag = false
                }
                // The bubble is hidden and the process reminder is closed only while the bubble is
                // still showing, so a second click does nothing here.
                if (binding.popContent.isVisible) {
                    binding.popContent.visibility = View.GONE
                    binding.popArrow.visibility = View.GONE
                    sp.closeProcessRemind()
                }
                if (item.redPoint) {
                    sp.closeTodayRecordRemind()
                }
            }
        })
        binding.rvScheduleManage.adapter = innerAdapter
        //气泡提示框
        if (data.card?.popHint.isNullOrEmpty()) {
            binding.popContent.visibility = View.GONE
            binding.popArrow.visibility = View.GONE
        } else {
            binding.popContent.visibility = View.VISIBLE
            binding.popArrow.visibility = View.VISIBLE
            binding.popContent.text = data.card?.popHint
            // Posted so that the grid has been laid out and its width is no longer zero when the
            // margin is computed.
            binding.rvScheduleManage.post {
                val params = binding.popArrow.layoutParams as ConstraintLayout.LayoutParams
                // This puts the arrow half a column's width from the end: for a 900 px grid with 3
                // columns, the margin is 900/3/2 = 150 px less 6 dp, using integer division.
                params.marginEnd = (binding.rvScheduleManage.width / spanCount / 2) - 6.dp2px()
                binding.popArrow.layoutParams = params
            }
        }
    }

    private class GridAdapter(
        list: List<JDMainMineListResponse.JDMainMineLayer>?,
        onItemClick: (View, JDMainMineListResponse.JDMainMineLayer, Int) -> Unit
    ) : BaseMultiTypeAdapter<JDMainMineListResponse.JDMainMineLayer>(list) {
        init {
            addDelegate(CardDelegate1(onItemClick))
            addDelegate(CardDelegate2(onItemClick))
        }

        override fun getItemType(
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ): String {
            // The returned keys must equal the itemType strings of CardDelegate1 and
            // CardDelegate2, and the image test is the same one the span lookup uses, so type "2"
            // rows span the full width.
            if (data.image.isNullOrEmpty()) {
                return "2"
            } else {
                return "1"
            }
        }
    }

    private class CardDelegate1(
        private val onItemClick: ((view: View, data: JDMainMineListResponse.JDMainMineLayer, position: Int) -> Unit)
    ) :
        BaseTypeDelegate<JDMainMineListResponse.JDMainMineLayer, JdMainMineViewAppointmentManageChild1Binding>() {
        override val itemType: String = "1"

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineViewAppointmentManageChild1Binding
        ) {
            // The views are hidden before onItemClick runs because the outer handler sets newTag
            // to false; if it were called first, the tag check here would fail and the tag would
            // stay visible.
            bindClick(holder) { v, d, i ->
                if (d.isFillRecordItem()) {
                    if (d.newTag) {
                        binding.ivLeftTag.visibility = View.GONE
                    }
                    if (d.redPoint) {
                        binding.ivPoint.visibility = View.GONE
                    }
                }
                onItemClick.invoke(v, d, i)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineViewAppointmentManageChild1Binding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.ivIcon.loadImage(data.image)
            binding.tvName.text = data.text
            //new
            if (data.newTag) {
                binding.ivLeftTag.visibility = View.VISIBLE
                binding.ivLeftTag.setImageResource(R.drawable.consult_label_new)
            } else {
                binding.ivLeftTag.visibility = View.GONE
                // Clearing the drawable stops a recycled cell from keeping another item's tag
                // image.
                binding.ivLeftTag.setImageResource(0)
            }
            //red point
            if (data.redPoint) {
                binding.ivPoint.visibility = View.VISIBLE
            } else {
                binding.ivPoint.visibility = View.GONE
            }
        }
    }

    private class CardDelegate2(
        private val onItemClick: ((view: View, data: JDMainMineListResponse.JDMainMineLayer, position: Int) -> Unit)
    ) :
        BaseTypeDelegate<JDMainMineListResponse.JDMainMineLayer, JdMainMineViewAppointmentManageChild2Binding>() {
        override val itemType: String = "2"

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineViewAppointmentManageChild2Binding
        ) {
            // Text rows have no tag or dot to hide, so clicks are passed on unchanged.
            bindClick(holder) { view, item, position -> onItemClick(view, item, position) }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineViewAppointmentManageChild2Binding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.tvName.text = data.text
            // The small icon is optional; hiding it when the icon is empty keeps a recycled row
            // from showing a stale image.
            if (data.smallIcon.isNullOrEmpty()) {
                binding.ivSIcon.visibility = View.GONE
            } else {
                binding.ivSIcon.visibility = View.VISIBLE
                binding.ivSIcon.loadImage(data.smallIcon)
            }
        }
    }
}
