/*
 * Renders the course block of the mine list as one row with three parts: an optional banner, a
 * horizontal list of internal chapters and a horizontal list of advanced courses. Each part is
 * hidden when its data is missing. Click listeners are attached once per view holder in
 * onCreateViewHolder and read the bound item only when a click happens. onBindViewHolder sets
 * visibility, then either passes new lists to the existing nested adapters or builds new adapters
 * on pull refresh. Every click navigates to a URL and then reports a tracking event through the
 * shared trackHelper, and advanced course cards choose their price layout from price_info.
 */
package com.valneno.consultant.main.mine.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valneno.consultant.databinding.JdMainMineItemCourseBinding
import com.valneno.consultant.databinding.JdMainMineItemCourseChildAdvanceBinding
import com.valneno.consultant.databinding.JdMainMineItemCourseChildInnerBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.getScreenWidth
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation
import com.open.qskit.utils.FormatUtil

/**
 * Delegate for the course row; the trackHelper passed in is shared by the four header clicks and
 * by the card clicks of both nested adapters, so all events from this block go through one helper.
 */
class JDMainMineCourseDelegate(private val trackHelper: JDMainMineTrackHelper) :
    BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemCourseBinding>() {

    override val itemType: String = "course"

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCourseBinding,
    ) {
        // Item animators are removed from both nested lists because their contents are replaced or
        // resubmitted on every bind, and the lists then update without change animations.
        binding.rvInnerCourse.itemAnimator = null
        binding.rvCourseAdvance.itemAnimator = null
        // Each handler is registered once per holder and gets the current item when clicked; when
        // the setting or its URL is null the click does nothing, and tracking only runs after
        // navigation has been started.
        bindClick(holder, binding.layoutMoreCourse) { view, item, _ ->
            item.courseStudySetting?.myCourseUrl?.let { myCourseUrl ->
                view.navigation(myCourseUrl)
                trackHelper.trackSelfActionClick(
                    view = view,
                    content = "我的课程",
                    itemId = myCourseUrl,
                    itemType = "course_learning",
                    actionId = "mycourse"
                )
            }
        }
        // Same pattern as above, using trainingUrl and the internal_training_all action id.
        bindClick(holder, binding.layoutAllInnerCourse) { view, item, _ ->
            item.courseStudySetting?.trainingUrl?.let { trainingUrl ->
                view.navigation(trainingUrl)
                trackHelper.trackSelfActionClick(
                    view = view,
                    content = "全部",
                    itemId = trainingUrl,
                    itemType = "course_learning",
                    actionId = "internal_training_all"
                )
            }
        }
        // Same pattern again, using allCourseUrl and the advanced_learning_all action id.
        bindClick(holder, binding.layoutAllAdvanceCourse) { view, item, _ ->
            item.courseStudySetting?.allCourseUrl?.let { allCourseUrl ->
                view.navigation(allCourseUrl)
                trackHelper.trackSelfActionClick(
                    view = view,
                    content = "全部",
                    itemId = allCourseUrl,
                    itemType = "course_learning",
                    actionId = "advanced_learning_all"
                )
            }
        }
        // The banner click needs three non-null levels, setting, then uni, then link, before it
        // navigates and tracks; a missing level at any point makes the click a no-op.
        bindClick(holder, binding.layoutAdvert) { view, item, _ ->
            item.courseStudySetting?.let { courseStudySetting ->
                courseStudySetting.uni?.let { uni ->
                    uni.link?.let { link ->
                        view.navigation(link)
                        trackHelper.trackSelfActionClick(
                            view = view,
                            content = "uni",
                            itemId = link,
                            itemType = "course_learning",
                            actionId = "uni_college"
                        )
                    }
                }
            }
        }
    }


    /**
     * Decides the whole row first, then each of the three sections on its own, so one empty
     * section never hides the others.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCourseBinding,
        item: JDMainMineMultiEntity,
        position: Int,
    ) {
        // The whole content is hidden when the setting is null, or when the banner is null and
        // both course lists are null or empty; for example a setting with only an empty
        // innerCourses list and no advanceCourses collapses the row.
        if (item.courseStudySetting == null || (item.courseStudySetting?.uni == null && item.courseStudySetting?.innerCourses.isNullOrEmpty() && item.courseStudySetting?.advanceCourses.isNullOrEmpty())) {
            binding.layoutContent.visibility = View.GONE
            // Clearing the banner image before returning keeps a recycled holder from still
            // holding the previous row's bitmap.
            binding.ivAdvert.setImageResource(0)
            return
        } else {
            // Visibility is only written when the content is not already visible.
            if (binding.layoutContent.visibility != View.VISIBLE) {
                binding.layoutContent.visibility = View.VISIBLE
            }
        }

        // Without a uni banner the advert layout is hidden and its image cleared, so a recycled
        // view never shows another row's banner.
        if (item.courseStudySetting?.uni == null) {
            binding.layoutAdvert.visibility = View.GONE
            binding.ivAdvert.setImageResource(0)
        } else {
            binding.layoutAdvert.visibility = View.VISIBLE
            binding.ivAdvert.loadImage(item.courseStudySetting?.uni?.image)
        }

        // An empty or null innerCourses list hides the section and drops its adapter, so the next
        // bind with data always takes the branch that builds a fresh InnerCourseAdapter.
        if (item.courseStudySetting?.innerCourses.isNullOrEmpty()) {
            binding.layoutInnerCourse.visibility = View.GONE
            binding.rvInnerCourse.adapter = null
        } else {
            binding.layoutInnerCourse.visibility = View.VISIBLE
            val innerAdapter = binding.rvInnerCourse.adapter
            // The existing adapter is reused through submitList only when this is not a pull
            // refresh (a null isPullRefresh counts as false) and the current adapter is an
            // InnerCourseAdapter; on pull refresh or on first bind a new adapter replaces it.
            if (item.courseStudySetting?.isPullRefresh != true && innerAdapter is InnerCourseAdapter) {
                innerAdapter.submitList(item.courseStudySetting?.innerCourses)
            } else {
                binding.rvInnerCourse.adapter =
                    InnerCourseAdapter(item.courseStudySetting?.innerCourses) { view, data, position ->
                        view.navigation(JDNetwork.getWebURL("/learn/contents/${data.id}"))
                        trackHelper.trackSelfActionClick(
                            view,
                            data.title,
                            data.id,
                            "course_learning",
                            "internal_training_card",
                            position
                        )
                    }
            }
        }

        // Unlike the inner list, hiding this section leaves the current adapter attached.
        if (item.courseStudySetting?.advanceCourses.isNullOrEmpty()) {
            binding.layoutAdvanceCourse.visibility = View.GONE
        } else {
            if (binding.layoutAdvanceCourse.visibility != View.VISIBLE) {
                binding.layoutAdvanceCourse.visibility = View.VISIBLE
            }
            val advanceAdapter = binding.rvCourseAdvance.adapter
            // Same reuse rule as the inner list: submitList on a non-refresh bind with an existing
            // AdvanceCourseAdapter, otherwise a new adapter is built.
            if (item.courseStudySetting?.isPullRefresh != true && advanceAdapter is AdvanceCourseAdapter) {
                advanceAdapter.submitList(item.courseStudySetting?.advanceCourses)
            } else {
                binding.rvCourseAdvance.adapter =
                    AdvanceCourseAdapter(item.courseStudySetting?.advanceCourses) { view, data, position ->
                        view.navigation(JDNetwork.getWebURL(data.course_url))
                        trackHelper.trackSelfActionClick(
                            view,
                            data.course_name,
                            data.course_id,
                            "course_learning",
                            "advanced_learning_cards",
                            position
                        )
                    }
            }
        }
    }

    /**
     * Adapter for internal chapter cards; it takes the list and a click callback, and forwards
     * each click with the view, the chapter and its position to that callback.
     */
    private class InnerCourseAdapter(
        data: List<JDMainMineListResponse.ChapterInfo>?,
        private val onItemClick: (View, JDMainMineListResponse.ChapterInfo, Int) -> Unit
    ) :
        BaseSingleTypeAdapter<JDMainMineListResponse.ChapterInfo, JdMainMineItemCourseChildInnerBinding>(
            data
        ) {

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCourseChildInnerBinding,
        ) {
            // Card width is the screen width minus 89dp, capped at 289dp; in dp terms a 360-wide
            // screen gives 271, while a 411-wide screen gives 322 and is capped to 289.
            val screenWidth = binding.root.context.getScreenWidth() - 89.dp2px()
            val width = kotlin.math.min(screenWidth, 289.dp2px())
            // The width is only applied when the root already has layout params; with null params
            // the card keeps its inflated width.
            binding.root.layoutParams?.width = width
            // The click is bound once here and delegates to onItemClick with the item and position
            // resolved at click time.
            bindClick(holder) { view, data, position -> onItemClick(view, data, position) }
        }

        /**
         * The start margin is reset on each bind because positions change when holders are
         * recycled: the first card gets 0 and every later card gets 10dp, which forms the gap
         * between cards.
         */
        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCourseChildInnerBinding,
            item: JDMainMineListResponse.ChapterInfo,
            position: Int
        ) {
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                if (position == 0) 0 else 10.dp2px()
            // The tag is shown with the isNew string, and hidden when that string is
            // null or empty.
            if (!item.chapterId?.isNew.isNullOrEmpty()) {
                binding.tvNewTag.visibility = View.VISIBLE
                binding.tvNewTag.text = item.chapterId?.isNew
            } else {
                binding.tvNewTag.visibility = View.GONE
            }
            // The last-learned marker shows only when last_learned is exactly true; null and false
            // both hide it.
            binding.ivLastLearn.visibility =
                if (item.last_learned == true) View.VISIBLE else View.GONE
            binding.tvType.text = item.typeCn()
            // The custom label shows only with a non-empty tagImage; otherwise its image is
            // cleared so a recycled card does not keep an old label.
            if (!item.chapterId?.tagImage.isNullOrEmpty()) {
                binding.ivCustomLabel.visibility = View.VISIBLE
                binding.ivCustomLabel.loadImage(item.chapterId?.tagImage)
            } else {
                binding.ivCustomLabel.visibility = View.GONE
                binding.ivCustomLabel.setImageResource(0)
            }
            binding.tvCourseName.text = item.title
            // A non-null progress shows the progress bar and a learned label; a null progress
            // hides the bar and shows the speaker line instead.
            val progress = item.progress
            if (progress != null) {
                binding.layoutProgress.visibility = View.VISIBLE
                // At exactly 100 the label becomes the finished text and the bar is set to full
                // width.
                if (progress == 100) {
                    binding.tvSpeaker.text = "已学完"
                    binding.vProgress.layoutParams?.let {
                        (it as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth =
                            1.0f
                    }
                } else {
                    // Any other value is shown as a percentage and scales the bar; for example
                    // progress 40 gives the text 已学40% and a match-constraint width of 0.4.
                    binding.tvSpeaker.text = "已学" + progress + "%"
                    binding.vProgress.layoutParams?.let {
                        (it as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth =
                            progress / 100.0f
                    }
                }
            } else {
                binding.layoutProgress.visibility = View.GONE
                // A null chapterId or name falls back to an empty name, so the label still reads
                // 主讲人： with nothing after it.
                val name = item.chapterId?.name ?: ""
                binding.tvSpeaker.text = "主讲人：${name}"
            }
        }
    }

    /**
     * Adapter for advanced course cards; it uses the same width and margin rules as the inner
     * cards and adds price rendering driven by each course's price_info list.
     */
    private class AdvanceCourseAdapter(
        data: List<JDMainMineListResponse.CourseInfo>?,
        val onItemClick: (View, JDMainMineListResponse.CourseInfo, Int) -> Unit
    ) :
        BaseSingleTypeAdapter<JDMainMineListResponse.CourseInfo, JdMainMineItemCourseChildAdvanceBinding>(
            data
        ) {

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCourseChildAdvanceBinding,
        ) {
            // Same width rule as the inner cards: screen width minus 89dp, capped at 289dp.
            val screenWidth = binding.root.context.getScreenWidth() - 89.dp2px()
            val width = kotlin.math.min(screenWidth, 289.dp2px())
            binding.root.layoutParams?.width = width
            bindClick(holder) { view, data, position -> onItemClick(view, data, position) }
        }

        /**
         * Each optional text line is hidden when its string is null or empty, so cards without a
         * start time, chapter count or learner count take less height.
         */
        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCourseChildAdvanceBinding,
            item: JDMainMineListResponse.CourseInfo,
            position: Int,
        ) {
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                if (position == 0) 0 else 10.dp2px()

            binding.ivCourseIcon.loadImage(item.index_image_url)
            binding.tvCourseName.text = item.course_name
            binding.tvCourseTime.text = item.start_time_str
            binding.tvCourseTime.visibility =
                if (item.start_time_str?.isNotEmpty() == true) View.VISIBLE else View.GONE
            binding.tvCourseChapters.text = item.time_or_chapters
            binding.tvCourseChapters.visibility =
                if (item.time_or_chapters?.isNotEmpty() == true) View.VISIBLE else View.GONE
            binding.tvCourseLearnNo.text = item.learn_no_str
            binding.tvCourseLearnNo.visibility =
                if (item.learn_no_str?.isNotEmpty() == true) View.VISIBLE else View.GONE
            binding.tvCourseTime.text = item.start_time_str
            // Price rendering runs last and depends on the reset inside setCourseItemPrice, which
            // clears anything left visible by an earlier bind of this holder.
            setCourseItemPrice(binding, item)
        }

        /**
         * Chooses price layouts from the number of price_info entries and their type codes,
         * writing only into layouts that were first hidden here.
         */
        private fun setCourseItemPrice(
            binding: JdMainMineItemCourseChildAdvanceBinding,
            item: JDMainMineListResponse.CourseInfo
        ) {
            // All nine price layouts are hidden first because holders are recycled; without this
            // reset a layout shown for a previous course would stay visible alongside the new one.
            binding.layoutCoursePrice.visibility = View.GONE
            binding.layoutVipPrice.visibility = View.GONE
            binding.layoutDeposit.visibility = View.GONE
            binding.layoutFlash.visibility = View.GONE
            binding.layoutTeam.visibility = View.GONE
            binding.layoutNormalPrice.visibility =
                View.GONE
            binding.layoutDefault.visibility = View.GONE
            binding.layoutFullOrCoupon.visibility = View.GONE
            binding.layoutInternalPrice.visibility = View.GONE
            val info = item.price_info
            // With no price entries the whole price block stays hidden.
            if (info.isNullOrEmpty()) return
            binding.layoutCoursePrice.visibility = View.VISIBLE
            when (info.size) {

                // A single entry is drawn by renderMainPrice alone, with no list passed, so type 5
                // takes its non-grey branch.
                1 -> {
                    renderMainPrice(binding, info[0])
                }

                // For two entries the first matching test wins; for example [type 2, type 5] shows
                // the VIP price plus the second entry at site 1 in red, while [type 5, type 2]
                // fails the first two tests and shows the first entry at the default site 2 in
                // grey, then the VIP price.
                2 -> {
                    if (info[0].type == 2) {
                        renderVipPrice(binding, info[0])
                        renderDefaultPrice(binding, info[1], 1)
                    } else if (info[0].type == 13) {
                        renderInternalPrice(binding, info[0])
                        renderDefaultPrice(binding, info[1], 1)
                    } else if (info[1].type == 2) {
                        renderDefaultPrice(binding, info[0])
                        renderVipPrice(binding, info[1])
                    } else if (info[1].type == 13) {
                        renderDefaultPrice(binding, info[0])
                        renderInternalPrice(binding, info[1])
                    } else if (info[0].type == 8) {
                        // When the first entry is type 8, the second entry is drawn as a default
                        // price at site 1, then the first goes through renderMainPrice, which
                        // shows the deposit remark only when it is non-empty.
                        renderDefaultPrice(binding, info[1], 1)
                        renderMainPrice(binding, info[0], info)
                    } else {
                        // Fallback pair: the first entry becomes a default price at site 2 and the
                        // second goes to renderMainPrice with the full list, which lets type 5
                        // check whether the first entry is type 10.
                        renderDefaultPrice(binding, info[0])
                        renderMainPrice(binding, info[1], info)
                    }
                }

                else -> {
                    // With three or more entries only the first one is rendered.
                    renderMainPrice(binding, info[0])
                }
            }
        }

        /**
         * Each type code turns on its own layout and fills in the price; a null price is formatted
         * as 0. The optional info list is only read by the type 5 branch.
         */
        private fun renderMainPrice(
            binding: JdMainMineItemCourseChildAdvanceBinding,
            priceInfo: JDMainMineListResponse.CourseInfo.PriceInfo,
            info: List<JDMainMineListResponse.CourseInfo.PriceInfo>? = null
        ) {
            when (priceInfo.type) {

                //秒杀
                1 -> {
                    binding.layoutFlash.visibility = View.VISIBLE
                    binding.textItemCourseFlashPrice.text = "¥${FormatUtil.price(
                        priceInfo.price ?: 0, true
                    )}"
                }
                //团购
                4 -> {
                    binding.layoutTeam.visibility = View.VISIBLE
                    binding.textItemCourseTeamPrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"
                }
                // Type 5 turns grey with a 原价 prefix only when the list has two entries and the
                // first is type 10; for example [type 10, type 5] reaches here through the
                // fallback pair and shows the grey original price.
                5 -> {
                    if (info?.size == 2 && info[0].type == 10) {
                        binding.textItemCourseType.setTextColor(Color.parseColor("#808080"))
                        binding.textItemCoursePrice.setTextColor(Color.parseColor("#808080"))
                        binding.textItemPriceMoreTag.setTextColor(Color.parseColor("#808080"))
                        binding.textItemCoursePrice.text =
                            "原价¥${FormatUtil.price(priceInfo.price ?: 0, true)}"
                        binding.layoutNormalPrice.visibility = View.VISIBLE
                        binding.textItemCourseType.visibility = View.GONE
                        binding.textItemPriceMoreTag.visibility = View.GONE
                    } else {
                        // Otherwise the normal layout shows the plain price, and the colors are
                        // set back because a recycled holder may still carry the grey from the
                        // branch above.
                        binding.layoutNormalPrice.visibility = View.VISIBLE
                        binding.textItemCoursePrice.text =
                            "¥${
                                FormatUtil.price(
                                    priceInfo.price ?: 0, true
                                )
                            }"
                        binding.textItemCourseType.visibility = View.GONE
                        binding.textItemPriceMoreTag.visibility = View.GONE
                        binding.textItemCourseType.setTextColor(Color.parseColor("#E64C4C"))
                        binding.textItemCoursePrice.setTextColor(Color.parseColor("#E64C4C"))
                        binding.textItemPriceMoreTag.setTextColor(Color.parseColor("#E64C4C"))
                    }
                }
                //定金
                8 -> {
                    // With an empty or null remark_text nothing inside the price block is made
                    // visible for this entry.
                    if (!priceInfo.remark_text.isNullOrEmpty()) {
                        binding.layoutDeposit.visibility = View.VISIBLE
                        binding.textDeposit.text = priceInfo.remark_text
                    }
                }

                //满减活动
                11 -> {
                    // Types 11 and 12 share one layout and differ only in the label written next
                    // to the price.
                    binding.layoutFullOrCoupon.visibility = View.VISIBLE
                    binding.textItemCourseFullOrCouponPrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"
                    binding.textItemCourseFullOrCoupon.text = "满减活动"
                }
                //券后
                12 -> {
                    binding.layoutFullOrCoupon.visibility = View.VISIBLE
                    binding.textItemCourseFullOrCouponPrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"
                    binding.textItemCourseFullOrCoupon.text = "券后"
                }
                //内部价
                13 -> {
                    // Same layout that renderInternalPrice uses, so both paths look alike for type
                    // 13.
                    binding.layoutInternalPrice.visibility = View.VISIBLE
                    binding.textInternalPrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"
                }
                //起
                90 -> {
                    binding.layoutNormalPrice.visibility = View.VISIBLE
                    binding.textItemCoursePrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"
                    binding.textItemCourseType.visibility = View.GONE
                    // Type 90 reuses the normal layout and shows the 起 suffix while hiding the
                    // type tag.
                    binding.textItemPriceMoreTag.visibility = View.VISIBLE
                    binding.textItemPriceMoreTag.text = "起"
                }

                //定金
                91 -> {
                    binding.layoutNormalPrice.visibility = View.VISIBLE
                    binding.textItemCoursePrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"
                    // Type 91 is the reverse of type 90: the 定金 type tag is shown and the suffix
                    // is hidden.
                    binding.textItemCourseType.visibility = View.VISIBLE
                    binding.textItemCourseType.text = "定金"
                    binding.textItemPriceMoreTag.visibility = View.GONE
                }

                else -> {
                    // Any other type shows the default layout with optional intro and suffix,
                    // always in the same color, unlike renderDefaultPrice which can turn grey.
                    binding.layoutDefault.visibility = View.VISIBLE
                    binding.textDefaultPrice.text =
                        "¥${
                            FormatUtil.price(
                                priceInfo.price ?: 0, true
                            )
                        }"

                    if (!priceInfo.default_text.isNullOrEmpty()) {
                        binding.textDefaultIntro.visibility = View.VISIBLE
                        binding.textDefaultIntro.text = priceInfo.default_text
                    } else {
                        binding.textDefaultIntro.visibility = View.GONE
                        // The text is still cleared to an empty string when hidden, so null never
                        // reaches the view.
                        binding.textDefaultIntro.text = priceInfo.default_text ?: ""
                    }

                    if (!priceInfo.default_suffix.isNullOrEmpty()) {
                        binding.textDefaultPriceEnd.visibility = View.VISIBLE
                        binding.textDefaultPriceEnd.text = priceInfo.default_suffix
                    } else {
                        binding.textDefaultPriceEnd.visibility = View.GONE
                        binding.textDefaultPriceEnd.text = priceInfo.default_suffix ?: ""
                    }

                    binding.textDefaultIntro.setTextColor(Color.parseColor("#c93d3d"))
                    binding.textDefaultPrice.setTextColor(Color.parseColor("#c93d3d"))
                    binding.textDefaultPriceEnd.setTextColor(Color.parseColor("#c93d3d"))
                }
            }
        }

        /**
         * Shows the member price only for a non-null price; otherwise the layout stays hidden from
         * the reset in setCourseItemPrice.
         */
        private fun renderVipPrice(
            binding: JdMainMineItemCourseChildAdvanceBinding,
            priceInfo: JDMainMineListResponse.CourseInfo.PriceInfo
        ) {
            if (priceInfo.price != null) {
                binding.layoutVipPrice.visibility = View.VISIBLE
                binding.memberPriceView.text =
                    "¥${
                        FormatUtil.price(
                            priceInfo.price ?: 0, true
                        )
                    }"
            }
        }

        /**
         * Same rule as renderVipPrice, writing into the internal price layout.
         */
        private fun renderInternalPrice(
            binding: JdMainMineItemCourseChildAdvanceBinding,
            priceInfo: JDMainMineListResponse.CourseInfo.PriceInfo
        ) {
            if (priceInfo.price != null) {
                binding.layoutInternalPrice.visibility = View.VISIBLE
                binding.textInternalPrice.text =
                    "¥${
                        FormatUtil.price(
                            priceInfo.price ?: 0, true
                        )
                    }"
            }
        }


        /**
         * Always shows the default layout. The site argument controls color: callers that pass 1
         * get the normal color, while calls that omit it use 2.
         */
        private fun renderDefaultPrice(
            binding: JdMainMineItemCourseChildAdvanceBinding,
            priceInfo: JDMainMineListResponse.CourseInfo.PriceInfo,
            site: Int? = 2,
        ) {
            binding.layoutDefault.visibility = View.VISIBLE
            binding.textDefaultPrice.text =
                "¥${
                    FormatUtil.price(
                        priceInfo.price ?: 0, true
                    )
                }"

            // Intro and suffix are each shown only when non-empty; when hidden their text is set
            // to an empty string so old text does not remain on a recycled view.
            if (!priceInfo.default_text.isNullOrEmpty()) {
                binding.textDefaultIntro.visibility = View.VISIBLE
                binding.textDefaultIntro.text = priceInfo.default_text
            } else {
                binding.textDefaultIntro.visibility = View.GONE
                binding.textDefaultIntro.text = priceInfo.default_text ?: ""
            }

            if (!priceInfo.default_suffix.isNullOrEmpty()) {
                binding.textDefaultPriceEnd.visibility = View.VISIBLE
                binding.textDefaultPriceEnd.text = priceInfo.default_suffix
            } else {
                binding.textDefaultPriceEnd.visibility = View.GONE
                binding.textDefaultPriceEnd.text = priceInfo.default_suffix ?: ""
            }

            // Grey applies only when both hold: type 5 and site 2, for example the first entry of
            // the fallback pair called without a site.
            if (priceInfo.type == 5 && site == 2) {
                // 类型 5 且位于第二位时置灰
                binding.textDefaultIntro.setTextColor(Color.parseColor("#808080"))
                binding.textDefaultPrice.setTextColor(Color.parseColor("#808080"))
                binding.textDefaultPriceEnd.setTextColor(Color.parseColor("#808080"))
            } else {
                // Every other case sets the normal color again, which undoes any grey left from a
                // previous bind of this holder.
                binding.textDefaultIntro.setTextColor(Color.parseColor("#c93d3d"))
                binding.textDefaultPrice.setTextColor(Color.parseColor("#c93d3d"))
                binding.textDefaultPriceEnd.setTextColor(Color.parseColor("#c93d3d"))
            }
        }
    }
}
