/*
 * Renders a card that lists counselors from the consultants array in a nested list, one row per
 * JSON object. Name, photo, address, reason and consultation type come from the row's JSON. Price,
 * reservation time and follow state come from the per-id info held by JDAiMainCounselorHelper, so
 * a row hides those parts when that info is absent or unavailable. Tapping follow flips the stored
 * state, tracks it, asks the helper to follow or unfollow, and redraws the button when the result
 * arrives. Tapping the row opens its link.
 */
package com.valneno.module.ai.main2.style

import androidx.core.view.isVisible
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerBinding
import com.valneno.module.ai.databinding.JdAiMainStyleRecyclerCounselorBinding
import com.valneno.module.ai.main2.JDAiMainCounselorHelper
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
import org.json.JSONObject

/**
 * 意向咨询师卡片
 */
@Suppress("DEPRECATION")
class JDAiMainCounselorStyleDelegate(private val counselorHelper: JDAiMainCounselorHelper) :
    BaseTypeDelegate<JSONObject, JdAiMainStyleRecyclerBinding>() {

    override val itemType = "consultants"

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMainStyleRecyclerBinding, data: JSONObject, position: Int
    ) {
        val array = data.optJSONArray("consultants")
        // The nested adapter is created on the first bind of this holder and reused after that, so
        // a rebind only submits a new list.
        val adapter = binding.recyclerView.adapter as CounselorAdapter? ?: CounselorAdapter().also {
            binding.recyclerView.adapter = it
        }
        adapter.submitList(array.toList())
        counselorHelper.check(adapter)
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerBinding) {}

    inner class CounselorAdapter : BaseSingleTypeAdapter<JSONObject, JdAiMainStyleRecyclerCounselorBinding>() {
        var tag: String? = null

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainStyleRecyclerCounselorBinding) {
            bindClick(holder, binding.followLayout) { view, data, _ ->
                val id = data.optInt("id")
                val info = counselorHelper.getInfo(id)
                // Rows without helper info ignore follow taps. This matches onBindViewHolder,
                // which hides the follow layout in that case.
                if (info == null) return@bindClick

                // The state is flipped before the request, so the tracked event names the new
                // state: turning it on tracks focus, and turning it off tracks cancel_focus.
                info.showStatus = !info.showStatus
                if (info.showStatus) {
                    QSTrackerSensorsClick.trackButtonClick(view, "focus")
                    QSTrackerClick.track(view, "focus")
                } else {
                    QSTrackerSensorsClick.trackButtonClick(view, "cancel_focus")
                    QSTrackerClick.track(view, "cancel_focus")
                }

                // When the returned observable emits, the button is redrawn from info.showStatus
                // rather than from the emitted value. The binding captured here is this holder's
                // own.
                counselorHelper.follow(id, info.showStatus).observeForever {
                    setFollow(binding, info.showStatus)
                }
            }

            bindClick(holder) { view, data, _ ->
                QSRouters.build(view.context).navigation(data.optString("link"))
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder, binding: JdAiMainStyleRecyclerCounselorBinding, data: JSONObject, position: Int
        ) {
            binding.nameView.text = data.optString("name")
            binding.imageView.loadImage(data.optString("thumbUrl"))
            binding.addressView.text = getAddress(data)

            val des = data.optString("recommendReason")
            // optString never returns null, so the reason block is hidden exactly when
            // recommendReason is missing or empty.
            binding.descLayout.isVisible = des.isNullOrEmpty().not()
            binding.desView.text = des

            binding.typeView.text = getConsultationType(data)

            val id = data.optInt("id")
            val info = counselorHelper.getInfo(id)
            // Unknown or unavailable counselors show no time, price or follow button; only the
            // JSON fields above are drawn.
            if (info == null || info.available.not()) {
                binding.timeView.isVisible = false
                binding.priceView.isVisible = false
                binding.followLayout.isVisible = false
            } else {
                binding.priceView.isVisible = true
                binding.priceView.text = "¥" + FormatUtil.price(info.price, true) + "/次"

                binding.followLayout.isVisible = true
                setFollow(binding, info.showStatus)

                // For reducible counselors, the first free slot is shown only when one is given
                // and hasShips is false; otherwise the time view is hidden. Other counselors show
                // reservation_status instead, in a second set of colors.
                if (info.isReducible()) {
                    if (info.first_reservation_time.isNullOrEmpty().not() && info.hasShips.not()) {
                        binding.timeView.text = DateUtils.mill2DateBJ(info.first_reservation_time, "MM月dd日 HH:mm 可约")
                        binding.timeView.setSkinTextColor(0xffa2864e, 0xffd1af6b)
                        binding.timeView.setBackgroundColor(0x29d9c8a4)
                        binding.timeView.isVisible = true
                    } else {
                        binding.timeView.isVisible = false
                    }
                } else {
                    binding.timeView.text = info.reservation_status
                    binding.timeView.setSkinTextColor(0xff808080, 0xff999999)
                    binding.timeView.setBackgroundColor(0x1a999999)
                    binding.timeView.isVisible = true
                }
            }
        }

        /**
         * Joins one label per non-empty city entry, separated by '/'. Each entry is split on
         * commas: with more than three parts the second-to-last part is taken, otherwise the last.
         * When a rooms array exists, the room at the same index is appended after a space.
         * Example: cities ["a,b,c,d", "e,f"] with rooms ["R1", "R2"] gives "c R1/f R2".
         */
        private fun getAddress(data: JSONObject): String {
            val cities = data.optJSONArray("cities")
            val rooms = data.optJSONArray("rooms")
            if (cities == null || cities.length() == 0) return ""

            val value = StringBuilder()
            var city: String?
            var parts: Array<String>
            for (i in 0 until cities.length()) {
                city = cities.optString(i)
                if (city.isNullOrEmpty()) continue
                if (value.isNotEmpty()) value.append("/")

                parts = city.split(",").toTypedArray()
                if (parts.size > 3) {
                    value.append(parts[parts.size - 2])
                } else {
                    value.append(parts[parts.size - 1])
                }

                if (rooms != null) {
                    city = rooms.optString(i)
                    if (city != null) {
                        value.append(" ").append(city)
                    }
                }
            }

            return value.toString()
        }

        /**
         * Called both on bind and after a follow request returns, so the view tracks
         * info.showStatus. A followed row hides the icon and changes its text and color.
         */
        private fun setFollow(binding: JdAiMainStyleRecyclerCounselorBinding, follow: Boolean) {
            binding.followImageView.isVisible = follow.not()
            binding.followTextView.text = if (follow) "已关注" else "关注"
            binding.followTextView.setTextColor(
                if (follow) {
                    0xb26288db.toInt()
                } else {
                    0xff6288db.toInt()
                }
            )
        }

        /**
         * Any value other than offlineOrVideo or offline, including a missing field, falls back to
         * the video label.
         */
        private fun getConsultationType(data: JSONObject): String {
            val value = data.optString("consultationType")
            return if (value == "offlineOrVideo") {
                "面对面/视频"
            } else if (value == "offline") {
                "面对面咨询"
            } else {
                "视频咨询"
            }
        }
    }
}
