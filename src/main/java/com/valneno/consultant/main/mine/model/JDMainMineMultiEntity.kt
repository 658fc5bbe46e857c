/*
 * Holds one entry of a mixed list: the `type` string tags the entry, and every payload field is
 * nullable and defaults to null, so a caller fills only the fields that entry needs. Two fields,
 * `menu` and `card`, share the same class, and `banner` is a var, so it can be replaced after the
 * entry is built.
 */
package com.valneno.consultant.main.mine.model

data class JDMainMineMultiEntity(
    val type: String,
    val user: JDMainMineListResponse.User? = null,
    val settleIn: JDMainMineListResponse.JDMainMineLayer? = null,
    val roleInfo: JDMainMineListResponse.RoleInfo? = null,
    val menu: JDMainMineListResponse.JDMainMineMenuCardVo? = null,
    val card: JDMainMineListResponse.JDMainMineMenuCardVo? = null,
    val courseStudySetting: JDMainMineListResponse.CourseStudySetting? = null,
    val professionalInfluence: JDMainMineListResponse.ProfessionalInfluence? = null,
    val specialColumnVo: JDMainMineListResponse.SpecialColumnVo? = null,
    val promotionVo: JDMainMineListResponse.PromotionVo? = null,
    val badgeInfo: JDMainMineListResponse.BadgeInfo? = null,
    val counselorForum: JDMainMineListResponse.JDMainMineCounselorForumVo? = null,
    var banner: JDHomeBannerData? = null,
    val toppingQuestions: List<JDToppingQuestion>? = null
) {
    /**
     * The tag values for `type`; each constant holds a distinct string, so each tag matches
     * exactly one constant.
     */
    companion object {
        const val TYPE_HEADER = "header"
        const val TYPE_SETTLE_IN = "settle_in"
        const val TYPE_MANAGER = "manager"
        const val TYPE_PROFESSIONAL = "professional"
        const val TYPE_COLUMN = "column"
        const val TYPE_BANNER = "banner"
        const val TYPE_COUNSELOR_FORUM = "counselor"
        const val TYPE_COMMUNITY = "community"
        const val TYPE_COURSE = "course"
        const val TYPE_CRISIS_SUPPORT = "crisis_support"
        const val TYPE_SUPERVISION = "supervision"
        /**
         * The name and value differ here: the tag stored for this constant is "space".
         */
        const val TYPE_BOTTOM = "space"
    }
}
