/*
 * Shows a "consultants" JSON item as a nested list of counselor cards. Each card combines static
 * fields from the item's JSON with live info that JDAiMainCounselorHelper looks up by the
 * counselor's integer id. The helper supplies the price, follow state and reservation status, and
 * sends follow and unfollow requests. The outer delegate reuses one inner adapter per row, submits
 * the array, and then passes that adapter to the helper's check. Inside a card, tapping the follow
 * area toggles the follow state, and tapping anywhere else opens the counselor's link.
 */
package com.valneno.module.ai.main.style

import androidx.core.view.isVisible
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerBinding
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerCounselorBinding
import com.valneno.module.ai.main.JDAiMainCounselorHelper
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.toList
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.DateUtils
import com.open.qskit.utils.FormatUtil
import org.json.JSONArray
import org.json.JSONObject

class JDAiMainCounselorStyleDelegate(private val counselorHelper: JDAiMainCounselorHelper) : BaseTypeDelegate<JSONObject, JdAiMainStyleRecyclerBinding>() {

    override val itemType: String = "consultants"

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainStyleRecyclerBinding,
        data: JSONObject,
        position: Int
    ) {
        val array = data.optJSONArray("consultants")
        // A recycled row keeps its CounselorAdapter, so the adapter is created and attached only
        // the first time that row is bound.
        val adapter = binding.recyclerView.adapter as CounselorAdapter? ?: CounselorAdapter().also {
            binding.recyclerView.adapter = it
        }
        adapter.submitList(array.toList())
        // Runs after every submitList, so the helper always receives the adapter that holds the
        // newly submitted list.
        counselorHelper.check(adapter)
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerBinding) {

    }

    inner class CounselorAdapter : BaseSingleTypeAdapter<JSONObject, JdAiMainStyleRecyclerCounselorBinding>() {

        var tag: String? = null

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerCounselorBinding) {
            // Toggles showStatus on the shared info object before the request is sent, then tracks
            // "focus" or "cancel_focus" to match the new state. When the result emits, the button
            // is redrawn from that state.
            bindClick(holder, binding.followLayout) { view, data, position ->
                val id = data.optInt("id")

                // If the helper has no info for this id, the tap is ignored.
                val info = counselorHelper.getInfo(id) ?: return@bindClick
                info.showStatus = !info.showStatus
                if (info.showStatus) {
                    QSTrackerSensorsClick.trackButtonClick(view, "focus")
                    QSTrackerClick.track(view, "focus")
                } else {
                    QSTrackerSensorsClick.trackButtonClick(view, "cancel_focus")
                    QSTrackerClick.track(view, "cancel_focus")
                }
                counselorHelper.follow(id, info.showStatus).observeForever { setFollow(binding, info.showStatus) }
            }

            // A tap on the card itself navigates to the item's "link" string.
            bindClick(holder) { view, data, position ->
                QSRouters.build(view.context).navigation(data.optString("link"))
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiMainStyleRecyclerCounselorBinding,
            data: JSONObject,
            position: Int
        ) {
            binding.nameView.text = data.optString("name")
            binding.imageView.loadImage(data.optString("thumbUrl"))
            binding.addressView.text = getAddress(data)

            // 推荐理由
            val reason = data.optString("recommendReason")
            // An empty or missing reason hides the whole reason block rather than showing an empty
            // line.
            binding.descLayout.isVisible = !reason.isNullOrEmpty()
            binding.desView.text = reason

            binding.typeView.text = getConsultationType(data)

            val id = data.optInt("id")
            val info = counselorHelper.getInfo(id)
            // Price, follow button and time label appear only when live info exists and is marked
            // available; otherwise all three are hidden in the else branch.
            if (info != null && info.available) {
                binding.priceView.isVisible = true
                binding.priceView.text = "¥${FormatUtil.price(info.price, true)}/次"

                binding.followLayout.isVisible = true
                setFollow(binding, info.showStatus)

                if (info.isReducible()) {
                    // A reducible counselor shows a first bookable time only when that time is
                    // present and hasShips is false.
                    if (info.first_reservation_time.isNullOrEmpty() || info.hasShips) {
                        binding.timeView.isVisible = false
                    } else {
                        binding.timeView.text = DateUtils.mill2DateBJ(info.first_reservation_time, "MM月dd日 HH:mm 可约")
                        // The two colours are the light-skin and dark-skin variants. The grey pair
                        // below marks a counselor who is not reducible.
                        binding.timeView.setSkinTextColor(0xFFA2864E, 0xFFD1AF6B)
                        binding.timeView.setBackgroundColor(0x29D9C8A4)
                        binding.timeView.isVisible = true
                    }
                } else {
                    // A counselor who is not reducible shows the status text from info instead of
                    // a date.
                    binding.timeView.text = info.reservation_status
                    binding.timeView.setSkinTextColor(0xFF808080, 0xFF999999)
                    binding.timeView.setBackgroundColor(0x1A999999)
                    binding.timeView.isVisible = true
                }
            } else {
                binding.timeView.isVisible = false
                binding.priceView.isVisible = false
                binding.followLayout.isVisible = false
            }
        }

        /**
         * Joins the cities with "/" and puts each city's room, at the same index, after a space. A
         * city entry is a comma list: with more than three parts the second-to-last part is used,
         * otherwise the last. For example, cities ["X,Y,Z,W","P,Q"] with rooms ["r1","r2"] gives
         * "Z r1/Q r2". Empty city entries are skipped without adding a separator.
         */
        private fun getAddress(data: JSONObject): String {
            val cities: JSONArray? = data.optJSONArray("cities")
            val rooms: JSONArray? = data.optJSONArray("rooms")
            if (cities == null || cities.length() == 0) {
                return ""
            }
            val builder = StringBuilder()
            val length = cities.length()
            for (i in 0 until length) {
                val city = cities.optString(i)
                if (city.isNullOrEmpty()) {
                    continue
                }
                if (builder.isNotEmpty()) {
                    builder.append("/")
                }
                val split = city.split(",")
                if (split.size > 3) {
                    builder.append(split[split.size - 2])
                } else {
                    builder.append(split[split.size - 1])
                }

                if (rooms != null) {
                    rooms.optString(i)?.also { room ->
                        builder.append(" ").append(room)
                    }
                }
            }
            return builder.toString()
        }

        /**
         * A followed counselor hides the follow icon and shows "已关注" in a semi-transparent blue;
         * otherwise it shows "关注" in opaque blue.
         */
        private fun setFollow(binding: JdAiMainStyleRecyclerCounselorBinding, follow: Boolean) {
            binding.followImageView.isVisible = !follow
            binding.followTextView.text = if (follow) "已关注" else "关注"
            binding.followTextView.setTextColor(if (follow) 0xB26288DB.toInt() else 0xFF6288DB.toInt())
        }

        /**
         * A missing or unrecognised type falls back to the video-only label.
         */
        private fun getConsultationType(data: JSONObject): String {
            val type = data.optString("consultationType")
            return when {
                type == "offlineOrVideo" -> "面对面/视频"
                type == "offline" -> "面对面咨询"
                else -> "视频咨询"
            }
        }

    }
}
