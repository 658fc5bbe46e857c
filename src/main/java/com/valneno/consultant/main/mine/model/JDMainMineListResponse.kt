/*
 * Models the response for the personal resource page. The top-level response holds nullable
 * sections such as menus, course settings, influence data, user and role info, and each section
 * has its own nested value type. The fields are filled from JSON by Gson, as the SerializedName
 * annotations on ExpertMeCountVo show. A few types turn raw fields into display data.
 * defaultBadgeData builds four fallback badges from level entries, roleTags derives role labels,
 * columnAcceptList supplies default counters, and typeCn names a chapter's media type. formatList
 * and the other var fields can be set or replaced after parsing, so these objects are mutable
 * state that callers share and change, not fixed snapshots.
 */
package com.valneno.consultant.main.mine.model

import com.google.gson.annotations.SerializedName
import com.valneno.consultant.app.config.JDEnvConfig

/**
 * 我的资源列表Response
 */
data class JDMainMineListResponse(
    val bookingManagement: JDMainMineMenuCardVo?,
    val courseStudySetting: CourseStudySetting?,
    val iconList: JDMainMineMenuCardVo?,
    val counselorForum: JDMainMineMenuCardVo?,
    val professionalCommunity: JDMainMineMenuCardVo?,
    val professionalInfluence: ProfessionalInfluence?,
    val supervisorInfo: JDMainMineMenuCardVo?,
    val crisisSupport: JDMainMineMenuCardVo? = null,
    // 头像 昵称
    val user: User?,
    val roleInfo: RoleInfo?,
    val settleIn: JDMainMineLayer? = null,
    val oldBadge: Boolean?,
    val haveNewSupervisorEvaluation: Boolean?,

    // 当前界面对象
    var formatList: List<JDMainMineMultiEntity>? = null
) {

    /**
     * Builds a BadgeInfo with exactly four badges in a fixed order: post, answer, video, wxclass.
     * Each badge gets a partner link from JDEnvConfig.getPartnerUrl, a fixed title and an image
     * chosen by that key's level. A missing key, a null level or an unhandled level falls to the
     * final else image. For example, levelInfo holding only post_badge at level 2 gives the
     * level-2 post image and the fallback image for the other three badges.
     */
    fun defaultBadgeData(levelInfo: List<BadgeVo>): BadgeInfo {
        val badgeVo = mutableListOf<BadgeVo>()
        // associateBy keeps the last entry for each key, so if two BadgeVo share a key, the later
        // one's level decides the image.
        val levelInfoMap = levelInfo.associateBy { it.key }
        val postBadgeLevel = levelInfoMap["post_badge"]?.level
        // Levels 1 to 5 each pick their own image; any other value, including null, 0 or 6, takes
        // the else branch.
        val postBadgeImage =
            if(postBadgeLevel == 1){
                "https://files.app.example/20240614/aa57701e8ad341ecbd513bb3f1e5fd24.png"
            }else if(postBadgeLevel == 2){
                "https://files.app.example/20240614/9ed058cc15a742e3832f067919503b35.png"
            }else if(postBadgeLevel == 3){
                "https://files.app.example/20240614/7757b976931642c6b8c1d725970b800f.png"
            }else if(postBadgeLevel == 4){
                "https://files.app.example/20240614/15ea6c46e8d3442f9345ae217cdc72bb.png"
            }else if(postBadgeLevel == 5){
                "https://files.app.example/20240614/650d5f432c644e1db01fc7036297e401.png"
            }else{
                "https://files.app.example/20240614/cd7a62bee1db45e8b6fdfe793ec6653b.png"
            }
        // Badges are appended in a fixed order, so index 0 is always the post badge, and the tag
        // value in each URL equals the badge's index in the list.
        badgeVo.add(
            BadgeVo(
                JDEnvConfig.getPartnerUrl("personal-center/center/badges?tag=0&utm_medium=experts-center&utm_medium=experts-center&jdxl_utm_source=partner_center&jdxl_utm_source=partner_center"),
                "笔酣墨饱",
                postBadgeImage
            )
        )
        val answerBadgeLevel = levelInfoMap["answer_badge"]?.level
        // Uses the same scheme as the post badge: levels 1 to 5 each select one image, and
        // anything else gets this badge's default image.
        val answerBadgeImage =
            if(answerBadgeLevel==1){
                "https://files.app.example/20240614/51d0300c94434139bbd3d324d1f744ac.png"
            }else if(answerBadgeLevel==2){
                "https://files.app.example/20240614/c1b2d217551844448d462334b966e1c6.png"
            }else if(answerBadgeLevel==3){
                "https://files.app.example/20240614/64500aa192c94c6f94817ec3e5381efd.png"
            }else if(answerBadgeLevel==4){
                "https://files.app.example/20240614/4a70044b419d44338ce343d435894366.png"
            }else if(answerBadgeLevel==5){
                "https://files.app.example/20240614/db187d18f7ee4def8e9f57670995fc79.png"}
            else{
                "https://files.app.example/20240614/eccb19756f59425fa78ab92feb44376a.png"
            }
        badgeVo.add(
            BadgeVo(
                JDEnvConfig.getPartnerUrl("personal-center/center/badges?tag=1&utm_medium=experts-center&utm_medium=experts-center&jdxl_utm_source=partner_center&jdxl_utm_source=partner_center"),
                "应答如响",
                answerBadgeImage
            )
        )
        val videoBadgeLevel = levelInfoMap["video_badge"]?.level
        // Follows the same five-level scheme for video_badge, with its own fallback image.
        val videoBadgeImage =
            if(videoBadgeLevel==1){
                "https://files.app.example/20240614/a956d8c333a940cc88ebaa3109d05e9e.png"
            }else if(videoBadgeLevel==2){
                "https://files.app.example/20240614/f1b7615b55b846da8753ffc9a94bdd58.png"
            }else if(videoBadgeLevel==3){
                "https://files.app.example/20240614/7757b976931642c6b8c1d725970b800f.png"
            }else if(videoBadgeLevel==4){
                "https://files.app.example/20240614/edf81b43f6444be181dae99c4e8df0dd.png"
            }else if(videoBadgeLevel==5){
                "https://files.app.example/20240614/d9abeafc3faa4f2da367254280a16602.png"
            }else{
                "https://files.app.example/20240614/337a904067574eed99f960657cd0eacd.png"
            }
        badgeVo.add(
            BadgeVo(
                JDEnvConfig.getPartnerUrl("personal-center/center/badges?tag=2&utm_medium=experts-center&utm_medium=experts-center&jdxl_utm_source=partner_center&jdxl_utm_source=partner_center"),
                "娓娓动听",
                videoBadgeImage
            )
        )
        val wxclassBadgeLevel = levelInfoMap["wxclass_badge"]?.level
        // Unlike the other three badges, wxclass has only two images. Level 1 gets one image, and
        // every other level, including 2 or higher, shows the same image as having no level.
        val wxclassBadgeImage =
            if(wxclassBadgeLevel==1){
                "https://files.app.example/20240614/8da22dcd472e414d916b5ad3e00ae1fd.png"
            }else{
                "https://files.app.example/20240614/07267e740fa94e33beb31ddfe99fda19.png"
            }
        badgeVo.add(
            BadgeVo(
                JDEnvConfig.getPartnerUrl("personal-center/center/badges?tag=3&utm_medium=experts-center&utm_medium=experts-center&jdxl_utm_source=partner_center&jdxl_utm_source=partner_center"),
                "以心传心",
                wxclassBadgeImage
            )
        )
        // The outer link is always null on this path, so callers that need a top-level link must
        // take it from a parsed BadgeInfo instead.
        return BadgeInfo(null,badgeVo)
    }


    /**
     * Returned by defaultBadgeData and also held in ProfessionalInfluence.badgeInfo after parsing;
     * both fields may be null.
     */
    data class BadgeInfo (
        val link:String?,
        val badgeVo:List<BadgeVo>?
    )

    /**
     * Serves as both input and output of defaultBadgeData. As input, only key and level are read;
     * as output, only link, title and image are set, and the rest keep their null defaults.
     */
    data class BadgeVo (
        val link:String?,
        val title:String?,
        val image:String?,
        val newImag:String?=null,
        val key:String?=null,
        val level: Int?=null,
        val unlock:Boolean?=null
    )

    // 用户信息
    data class User(
        val avatar: String?,
        val name: String?,
        val userId: Int?
    )

    // 核心：角色信息
    data class RoleInfo(
        val counselor: Boolean?,
        val settledType: Int?,
        val psychiatrist: Boolean?,
        val student: Boolean?,
        val studentCounselor: Boolean?,
        val supervisor: Boolean?,
        val lowPriceSupervisor: Boolean?,
        val traineeSupervisor: Boolean?,
        val caseManager: Boolean?,
        val identity: String?,
        var tags: MutableList<String>?
    ){
        /**
         * Replaces tags with a fresh list on each call, so repeated calls never duplicate labels.
         * Until this runs, tags holds whatever it was constructed with. A null flag counts as
         * false. The labels are added in this order: counselor, supervisor, psychiatrist, CM.
         */
        fun roleTags(){
            tags = mutableListOf()
            if(counselor == true){
                tags?.add("咨询师")
            }
            // supervisor and traineeSupervisor share one label, which is added once even when both
            // are true. lowPriceSupervisor, student, studentCounselor and settledType never
            // produce a tag.
            if(supervisor == true || traineeSupervisor == true){
                tags?.add("督导师")
            }
            if(psychiatrist == true){
                tags?.add("精神科顾问")
            }
            if(caseManager == true){
                tags?.add("CM")
            }
        }
    }

    //收录信息
    data class SpecialColumnVo(
        val acceptedList: List<SpecialColumnNum>?=null,
        var link: String?=null,
        var videoPubButtonIndex: Int?=null,
        val publishButton: List<JDMainMineLayer>?=null,
        val publishedList: List<SpecialColumnNum>?=null,
        var hasPubContent: Boolean?,
        val text: String?=null,
        val remark: List<String>?=null,
        val actionId:String?=null,
        var columnAcceptInfo: JDMainMineColumnAcceptInfo?=null,
        var videoGuideText: String?=null,
        val itemType: String?=null,
        val hasCreatedContent: Boolean?=null
    ){
        /**
         * Returns columnAcceptInfo.listEntity when both it and columnAcceptInfo are non-null.
         * Otherwise it returns three placeholder entries, each with 0 and false as the last two
         * arguments.
         */
        fun columnAcceptList() : List<JDMainMineColumnAcceptEntity> {
            // A non-null but empty listEntity is returned as it is; the defaults below are used
            // only when the list or its holder is null.
            columnAcceptInfo?.listEntity?.let {
                return it
            }
            return listOf(
                JDMainMineColumnAcceptEntity("collected_follow", "关注", 0, false),
                JDMainMineColumnAcceptEntity("collected_encourageandcollection", "鼓励收藏", 0, false),
                JDMainMineColumnAcceptEntity("collected_comments", "互动评论", 0, false),
            )
        }
    }

    // 二级课程
    data class CourseStudySetting(
        val allCourseUrl: String?,
        val chapterIds: List<ChapterId>?,
        var innerCourses: List<ChapterInfo>?,
        val show: Boolean?,
        var advanceCourses: List<CourseInfo>?,
        val myCourseUrl: String?,
        val trainingUrl: String?,
        val uni: JDMainMineLayer?,
        var isPullRefresh: Boolean?
    )

    // 专业影响力
    data class ProfessionalInfluence(
        val practiceDataVo: PracticeDataVo?,
        val practiceDataVoNew: PracticeDataVo?,
        val promotionVo: PromotionVo?,
        val specialColumnVo: SpecialColumnVo?,
        val badgeInfo: BadgeInfo?,
        val title: String?,
        val itemType: String?
    )

    data class CMInfo (
        val cmImage:String?=null,
        val cmName: String?=null,
        val title: String?=null,
        val description:String?=null
    )

    // 服务数据
    data class PracticeDataVo(
        val thisTimeCount: Int?,
        val thisTimeSelfCount: Int?,
        val thisTimeEapCount: Int?,
        val thisTimeUserCount: Int?,
        val thisTimeTop1RecordCount: Int?,
        val thisTimeTopRecordCount: Int?,
        val supervisorThisMonthUserCount: Int?,
        val supervisorThisMonthCount: Int?,
        val intakeThisMonthCount: Int?,
        val intakeLastMonthRecordCount: Int?,
        val link:String?,
        val actionId:String?
    )

    // 收录信息
    data class SpecialColumnNum(
        val text: String?,
        val number: Int?,
        val link: String?,
        val type: Int?
    )

    // 推广
    data class PromotionVo(
        val actionId: String?,
        val link: String?,
        val text: String?
    )

    // 专业社区
    data class JDMainMineCounselorForumVo(
        val title: String?, val itemType: String?,
        var enterItem: JDMainMineLayer? = null,
        var supportItem: JDMainMineLayer? = null,
        var psychiatricItem: JDMainMineLayer? = null,
        val actList:JDMainMineLayer?, val normalList: JDMainMineLayer?
    )

    // 菜单
    data class JDMainMineMenuCardVo(
        val list: MutableList<JDMainMineLayer>?, val title: String?,
        val itemType: String?, val viewAllLink: String? = null,
        var moreItem: JDMainMineLayer? = null, var spanCount: Int = 3,
        var popHint: String? = null, var popAnchorIndex: Int = -1,
        var needQueryTodayComplete:Boolean? = null
    )

    // 图标
    data class JDMainMineLayer(
        val link: String?, val text: String?,
        val endTime: Long?, val status: Int?,
        val type: Int?, val image: String? = null,
        val smallIcon: String? = null, val popUp: String? = null, val actionId: String? = null,
        var innerList: MutableList<JDMainMineLayer>? = null, var linkList: MutableList<JDMainMineLayer>? = null,
        var redPoint: Boolean = false,
        var newTag: Boolean = false,
        val sort: Int? = null
    ){
        // True only when actionId is exactly fill_in_record; a null or any other value gives
        // false.
        fun isFillRecordItem():Boolean{
            return actionId == "fill_in_record"
        }
    }

    /**
     * chapterId is a var, so a chapter can be linked to its ChapterId after parsing; media_type
     * drives typeCn.
     */
    data class ChapterInfo(
        val id:String?,
        val title:String?,
        val media_type: Int?,
        val progress:Int?,
        val last_learned:Boolean?,
        var chapterId:ChapterId?
    ){
        /**
         * Maps media_type 1 to the audio label and 2 to the video label; any other value,
         * including null, gets the article label.
         */
        fun typeCn():String{
            if(media_type==1){
                return "音频"
            }else if(media_type==2){
                return "视频"
            }else{
                return "文章"
            }
        }
    }

    /**
     * Referenced from both CourseStudySetting.chapterIds and each ChapterInfo.chapterId. isNew is
     * a String here, not a Boolean, so comparisons must use its text value.
     */
    data class ChapterId(
        val id: String?,
        val isNew: String?,
        val name: String?,
        val tagImage:String?
    )

    /**
     * The snake_case property names carry no SerializedName, so Gson maps them only when the JSON
     * keys match these names exactly.
     */
    data class CourseInfo(
        val id: String?,
        val course_id:String?,
        val long_course_id:String?,
        val course_name:String?,
        val long_course:Int?,
        val index_image_url:String?,
        val course_url:String?,
        val price_info: List<PriceInfo>?,
        val time_or_chapters:String?,
        val start_time_str:String?,
        val learn_no_str:String?
    ){
        /**
         * Each CourseInfo holds a nullable list of these in price_info, so readers must handle
         * both a null list and null fields within each entry.
         */
        data class PriceInfo(
            val price: Int?,
            val default_text: String?,
            val type: Int?,
            val remark_text: String?,
            val default_suffix:String?
        )
    }

    /**
     * SerializedName maps snake_case JSON keys onto the two camelCase properties. categoryId has
     * no annotation, so its JSON key must match the property name exactly.
     */
    data class ExpertMeCountVo(
        @SerializedName("evaluate_record_form_respondents")
        val evaluateRecordFormRespondents: Boolean?,
        @SerializedName("answers_count")
        val answersCount: Int?,
        val categoryId:String?
    )
}
