/*
 * Renders the "professional influence" card of the mine page: a title, a practice-data block whose
 * layout and figures depend on the user's role flags, and a horizontal list of achievement badges.
 * onCreateViewHolder wires clicks once per holder, and onBindViewHolder fills the views from each
 * JDMainMineMultiEntity. Both methods choose between practiceDataVo and practiceDataVoNew with the
 * same role test, so the data a button opens matches the data on screen. Each click navigates to a
 * link and may report it through the shared trackHelper.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.valneno.consultant.databinding.JdMainMineItemProfessionalBinding
import com.valneno.consultant.databinding.JdMainMineItemProfessionalChildAchievementBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation

class JDMainMineProfessionalDelegate(private val trackHelper: JDMainMineTrackHelper) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemProfessionalBinding>() {

    override val itemType: String = "professional"

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemProfessionalBinding) {
        // Counselors and student counselors whose settledType is not 4 use practiceDataVo, and
        // every other role uses practiceDataVoNew, as in onBindViewHolder. Navigation always runs;
        // tracking runs only when the chosen block has an actionId.
        bindClick(holder, binding.btnDataDetail, block = { view, data, _ ->
            //Action类型的数据
            val practiceDataVo =
                if ((data.roleInfo?.counselor == true || data.roleInfo?.studentCounselor == true) && data.roleInfo?.settledType != 4) {
                    data.professionalInfluence?.practiceDataVo
                } else {
                    data.professionalInfluence?.practiceDataVoNew
                }
            view.navigation(practiceDataVo?.link)
            if (practiceDataVo?.actionId != null) {
                trackHelper.trackSelfActionClick(
                    view,
                    "执业数据-查看完整数据",
                    practiceDataVo?.link,
                    data.professionalInfluence?.itemType,
                    practiceDataVo.actionId
                )
            }
        })

        // Repeats the btnDataDetail handler exactly, so a change to the role rule or the tracking
        // must be made in both places.
        bindClick(holder, binding.btnDataDetail2, block = { view, data, _ ->
            //Action类型的数据
            val practiceDataVo =
                if ((data.roleInfo?.counselor == true || data.roleInfo?.studentCounselor == true) && data.roleInfo?.settledType != 4) {
                    data.professionalInfluence?.practiceDataVo
                } else {
                    data.professionalInfluence?.practiceDataVoNew
                }
            view.navigation(practiceDataVo?.link)
            if (practiceDataVo?.actionId != null) {
                trackHelper.trackSelfActionClick(
                    view,
                    "执业数据-查看完整数据",
                    practiceDataVo?.link,
                    data.professionalInfluence?.itemType,
                    practiceDataVo.actionId
                )
            }
        })

        //我的成就更多
        bindClick(holder, binding.layoutAchievementMore, block = { view, data, _ ->
            view.navigation(data.badgeInfo?.link)
        })
    }

    /**
     * Every branch sets the visibility of each view it controls, so a recycled holder keeps no
     * state from an earlier item.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemProfessionalBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {

        binding.tvPTitle.text = data.professionalInfluence?.title ?: "专业影响力"

        val practiceDataVo = data.professionalInfluence?.practiceDataVo
        val practiceDataVoNew = data.professionalInfluence?.practiceDataVoNew
        // With neither data block present, the whole data area is hidden and no role branch runs.
        if (practiceDataVo == null && practiceDataVoNew == null) {
            binding.layoutData.isVisible = false
        } else {
            // Branch order decides the layout when several flags are true. For example, a user who
            // is both counselor and supervisor gets the counselor layout. A counselor whose
            // settledType is 4 falls through to the supervisor and case-manager checks.
            if (data.roleInfo?.counselor == true && data.roleInfo?.settledType != 4) {
                //咨询师
                binding.layoutData.isVisible = true
                binding.layoutData1.isVisible = true
                binding.layoutData2.isVisible = false
                binding.tvMonthCount.text = "本月咨询 ${practiceDataVo?.thisTimeCount ?: 0} 次"
                val thisTimeEapCount = practiceDataVo?.thisTimeEapCount ?: 0
                // The self-paid/corporate split is shown only when there is corporate work. With
                // thisTimeSelfCount 3 and thisTimeEapCount 2, the line reads "自费3次 企业咨询2次" and
                // vConsultData moves down to a 60 dp top margin instead of 51 dp.
                if (thisTimeEapCount > 0) {
                    binding.tvMonthCountSmall.isVisible = true
                    binding.tvMonthCountSmall.text =
                        "自费${practiceDataVo?.thisTimeSelfCount ?: 0}次 企业咨询${practiceDataVo?.thisTimeEapCount ?: 0}次"
                    (binding.vConsultData.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 60.dp2px()
                } else {
                    binding.tvMonthCountSmall.isVisible = false
                    // Clearing the text as well as hiding the view keeps a reused holder from
                    // holding an earlier item's split.
                    binding.tvMonthCountSmall.text = null
                    (binding.vConsultData.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 51.dp2px()
                }
                binding.vConsultData.setData(practiceDataVo)
            } else if (data.roleInfo?.studentCounselor == true && data.roleInfo?.settledType != 4) {
                //咨询师-实习生（旧）
                binding.layoutData.isVisible = true
                // Student counselors reuse the two-figure layoutData2 with practiceDataVo counts,
                // and missing counts show as 0.
                binding.layoutData1.isVisible = false
                binding.layoutData2.isVisible = true
                binding.tvConsultDataCount2.text = "${practiceDataVo?.thisTimeCount ?: 0}"
                binding.tvConsultDataCount2After.text = "次"
                binding.tvConsultDataCount2Title.text = "本月咨询次数"
                binding.tvConsultDataVisitor.text = "${practiceDataVo?.thisTimeUserCount ?: 0}"
                binding.tvConsultDataVisitorAfter.text = "位"
                binding.tvConsultDataVisitorTitle.text = "本月来访者数量"
            } else if ((data.roleInfo?.supervisor == true || data.roleInfo?.traineeSupervisor == true)) {
                //督导
                binding.layoutData.isVisible = true
                // Supervisor and trainee-supervisor figures come from practiceDataVoNew, even when
                // practiceDataVo is the only block present. In that case both figures show 0.
                binding.layoutData1.isVisible = false
                binding.layoutData2.isVisible = true
                binding.tvConsultDataCount2.text = "${practiceDataVoNew?.supervisorThisMonthCount ?: 0}"
                binding.tvConsultDataCount2After.text = "次"
                binding.tvConsultDataCount2Title.text = "本月督导次数"
                binding.tvConsultDataVisitor.text = "${practiceDataVoNew?.supervisorThisMonthUserCount ?: 0}"
                binding.tvConsultDataVisitorAfter.text = "位"
                binding.tvConsultDataVisitorTitle.text = "本月受督者数量"
            } else if (data.roleInfo?.caseManager == true) {
                //案例分析师
                binding.layoutData.isVisible = true
                // For case managers, the first figure is last month's intake count and the second
                // is this month's, both shown in "次".
                binding.layoutData1.isVisible = false
                binding.layoutData2.isVisible = true
                binding.tvConsultDataCount2.text = "${practiceDataVoNew?.intakeLastMonthRecordCount ?: 0}"
                binding.tvConsultDataCount2After.text = "次"
                binding.tvConsultDataCount2Title.text = "上月完成intake节数"
                binding.tvConsultDataVisitor.text = "${practiceDataVoNew?.intakeThisMonthCount ?: 0}"
                binding.tvConsultDataVisitorAfter.text = "次"
                binding.tvConsultDataVisitorTitle.text = "本月完成intake节数"
            } else {
                // No role flag matched, so the data area is hidden even though data exists.
                binding.layoutData.isVisible = false
            }
        }

        //我的成就

        if (data.badgeInfo?.badgeVo.isNullOrEmpty()) {
            // Removing the adapter when there are no badges means the next non-empty bind creates
            // a fresh adapter.
            binding.layoutMyAchievement.isVisible = false
            binding.rvAchievement.adapter = null
        } else {
            binding.layoutMyAchievement.isVisible = true
            binding.layoutAchievementMore.visibility = if (data.badgeInfo.link.isNullOrEmpty()) View.GONE else View.VISIBLE
            // An existing AchievementAdapter is reused, and only its list is replaced. Its click
            // lambda keeps the entity captured at creation, so the tracked itemType comes from the
            // bind that built the adapter.
            val adapter = binding.rvAchievement.adapter
            if (adapter is AchievementAdapter) {
                adapter.submitList(data.badgeInfo?.badgeVo)
            } else {
                binding.rvAchievement.adapter = AchievementAdapter(data.badgeInfo?.badgeVo) { view, item, position ->
                    view.navigation(item.link)
                    //点击埋点
                    trackHelper.trackSelfActionClick(
                        view,
                        item.title,
                        item.link,
                        data.professionalInfluence?.itemType,
                        "badge"
                    )
                }
            }
        }


    }

    /**
     * Each badge cell shows its title, icon and an optional "new" tag. Clicks go to the
     * onItemClick passed in by the outer delegate.
     */
    private class AchievementAdapter(
        data: List<JDMainMineListResponse.BadgeVo>?,
        private val onItemClick: (view: View, data: JDMainMineListResponse.BadgeVo, position: Int) -> Unit
    ) : BaseSingleTypeAdapter<JDMainMineListResponse.BadgeVo, JdMainMineItemProfessionalChildAchievementBinding>(data) {
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemProfessionalChildAchievementBinding
        ) {
            bindClick(holder, block = onItemClick)
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemProfessionalChildAchievementBinding,
            data: JDMainMineListResponse.BadgeVo,
            position: Int
        ) {
            binding.tvName.text = data.title
            // The colors are ARGB values: unlocked badges get a partly transparent grey title, and
            // all others get an opaque near-black one.
            if (data.unlock == true) {
                binding.tvName.setTextColor(0xB3999999.toInt())
            } else {
                binding.tvName.setTextColor(0xFF191919.toInt())
            }
            binding.ivIcon.loadImage(image = data.image)
            //是否有new图片
            if (data.newImag.isNullOrEmpty()) {
                // The tag is hidden explicitly when there is no image, so a reused row does not
                // keep an earlier badge's tag.
                binding.tagNew.isVisible = false
            } else {
                binding.tagNew.isVisible = true
                binding.tagNew.loadImage(data.newImag, false, 0, 0)
            }
        }

    }
}
