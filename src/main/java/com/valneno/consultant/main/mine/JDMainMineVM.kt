/*
 * Loads and assembles the sections of a logged-in user's personal dashboard and publishes each
 * result through UiStateLiveData holders. refresh fetches the main payload and trims its icon
 * list. It then runs up to seven side requests in parallel, each turning its own failure into
 * null, and gathers them into a SubRequestResult for buildFormatList. That method changes
 * sub-objects of the payload in place and returns an ordered list of tagged entries, which is
 * stored back on the payload. Separate loaders fill the notification, certificate and CM info
 * holders, all through one Api interface bound to two JDNetwork bases.
 */
package com.valneno.consultant.main.mine

import androidx.lifecycle.ViewModel
import com.valneno.consultant.main.mine.model.JDHomeBannerData
import com.valneno.consultant.main.mine.model.JDMainMineColumnAcceptInfo
import com.valneno.consultant.main.mine.model.JDMainMineColumnLink
import com.valneno.consultant.main.mine.model.JDMainMineCourse
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.valneno.consultant.main.mine.model.JDMainMineNotification
import com.valneno.consultant.main.mine.model.JDMainMineTodayCompleted
import com.valneno.consultant.main.mine.model.JDToppingQuestion
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Holds one piece of state across calls, lastRefreshTimeMs, which refresh reads to skip repeated
 * non-pull refreshes and writes only after a successful build.
 */
class JDMainMineVM : ViewModel() {

    companion object {
        /** 非下拉刷新的最小间隔 */
        private const val REFRESH_DEBOUNCE_INTERVAL_MS = 5000L
    }

    /**
     * Receives null when the user is not logged in or the main request returns no data, so
     * observers must handle a null payload.
     */
    val liveData = UiStateLiveData<JDMainMineListResponse?>()
    val notificationLiveData = UiStateLiveData<JDMainMineNotification?>()
    val certificateNotifyLiveData = UiStateLiveData<JDMainMineNotification?>()

    val cmInfoLiveData = UiStateLiveData<JDMainMineListResponse.CMInfo>()

    /**
     * Created on first use; refresh reads from it whether today's record reminder was closed.
     */
    private val sp: JDMineConfigSp by lazy { JDMineConfigSp() }

    /**
     * The same interface is bound to two bases. refresh, todayCompleted, toppingQuestions, the
     * course calls and closeToppingQuestion go through api; the rest go through webApi.
     */
    internal val api = JDNetwork.java().create(Api::class.java)
    internal val webApi = JDNetwork.web().create(Api::class.java)

    /**
     * Starts at 0, so the first non-pull refresh is never skipped.
     */
    private var lastRefreshTimeMs: Long = 0

    fun refresh(isPullRefresh: Boolean) {
        // Pull refreshes bypass the interval check. Example: a successful refresh finishes at
        // 10,000 ms; a non-pull call at 13,000 ms gives 3,000 < 5,000 and returns, while one at
        // 15,000 ms proceeds. Because the timestamp is set only at the end of a successful run,
        // two quick calls made while the first is still loading both pass.
        if (!isPullRefresh) {
            val now = System.currentTimeMillis()
            if (now - lastRefreshTimeMs < REFRESH_DEBOUNCE_INTERVAL_MS) {
                return
            }
        }
        execute(liveData) {
            if (!JDUserHelper.isLogin()) {
                return@execute null
            }

            // A missing data body ends the run with null; the icon trimming and side requests
            // below assume a non-null response.
            val response = response(api.refresh()).dataOrNull() ?: return@execute null
            //移除逻辑
            response.roleInfo?.roleTags()
            // Removes the first icon whose text equals the literal below only when the list has 1
            // item or more than 2. Example: sizes 1 and 3 lose it, while sizes 0 and 2 are left
            // unchanged.
            val size = response.iconList?.list?.size ?: 0
            if (size > 2 || response.iconList?.list?.size == 1) {
                response.iconList?.list?.firstOrNull { it.text == "消息" }?.let {
                    response.iconList?.list?.remove(it)
                }
            }
            // Read once before the parallel block so the todayCompleted request and
            // buildFormatList use the same flag.
            val todayRemind = sp.todayClosedRecordRemind()
            // 并行加载各模块的附加数据
            val subs = coroutineScope {
                val badgeLogs = async {
                    // Badge logs are fetched only for payloads flagged oldBadge; otherwise the
                    // badge comes from professionalInfluence in buildFormatList.
                    if (response.oldBadge == true) {
                        runCatching { webApi.badgeLogs().data }.getOrNull()
                    } else {
                        null
                    }
                }
                val banner = async {
                    runCatching { webApi.banner(emptyMap()).data }.getOrNull()
                }
                val course = async {
                    if (response.courseStudySetting != null) {
                        // fetchCourseData issues its own two requests in parallel; any exception
                        // it throws becomes null here.
                        runCatching { fetchCourseData(response) }.getOrNull()
                    } else {
                        null
                    }
                }
                val columnAcceptInfo = async {
                    // Both column requests share this condition, so columnAcceptInfo and
                    // columnLink are either both attempted or both null.
                    if (response.professionalInfluence?.specialColumnVo != null) {
                        runCatching { webApi.interaction().data?.also { it.format() } }.getOrNull()
                    } else {
                        null
                    }
                }
                val columnLink = async {
                    if (response.professionalInfluence?.specialColumnVo != null) {
                        runCatching { fetchColumnLink(response) }.getOrNull()
                    } else {
                        null
                    }
                }
                val todayCompleted = async {
                    // When the reminder was closed today, the completed count is not needed,
                    // because buildFormatList skips the red point.
                    if (!todayRemind) {
                        runCatching { api.todayCompleted().data }.getOrNull()
                    } else {
                        null
                    }
                }
                val toppingQuestions = async {
                    runCatching { api.toppingQuestions().data }.getOrNull()
                }
                // Course and banner are awaited first because the two derived flags below need
                // them. hasCourseList is true if either course list is non-empty. canShowBanner is
                // true whenever the banner request returned data, even if that data has no
                // content.
                val courseData = course.await()
                val bannerData = banner.await()
                SubRequestResult(
                    badgeLogs.await(),
                    bannerData,
                    courseData,
                    columnAcceptInfo.await(),
                    columnLink.await(),
                    todayCompleted.await(),
                    toppingQuestions.await(),
                    todayRemind,
                    !courseData?.innerCourses.isNullOrEmpty() || !courseData?.advanceCourses.isNullOrEmpty(),
                    bannerData != null
                )
            }

            response.formatList =
                buildFormatList(response, isPullRefresh, subs)

            // Set only here, after the list is built, so logged-out, empty or thrown runs do not
            // start the skip interval.
            lastRefreshTimeMs = System.currentTimeMillis()
            response
        }
    }

    /**
     * Appends sections in a fixed order: settle_in, manager, supervision, counselor, column,
     * banner, crisis_support, course, professional, community, then an unconditional space entry.
     * Each section is added only when its source data exists. It mutates objects inside response,
     * so it must run once per fresh payload.
     */
    private fun buildFormatList(
        response: JDMainMineListResponse,
        isPullRefresh: Boolean,
        result: SubRequestResult
    ): List<JDMainMineMultiEntity> {
        val list = ArrayList<JDMainMineMultiEntity>()
        if (response.settleIn != null) {
            list.add(JDMainMineMultiEntity("settle_in", null, response.settleIn))
        }
        val booking = response.bookingManagement
        if (booking != null) {
            // Sorts in place by sort, so the grid order and the firstOrNull lookup below follow
            // that order.
            booking.list?.sortBy { it.sort }

            // Counts items with a non-empty image, maps 0 or a null list to 1, then caps the
            // result at 3. Example: 5 imaged items give 3, 2 give 2, and none give 1.
            val spanCount = booking.list?.count { it.image.isNullOrEmpty().not() }.let {
                it ?: 0
            }.let {
                if (it == 0) 1 else it
            }

            booking.spanCount = if (spanCount > 2) 3 else spanCount

            list.add(JDMainMineMultiEntity("manager", null, null, null, null, booking))

            // When the reminder was closed today, redPoint keeps whatever value the server sent.
            if (!result.todayClosedRecordRemind) {
                //完成记录每日提示
                booking.list?.firstOrNull { it.isFillRecordItem() }?.let { item ->
                    val todayRecord = result.todayCompleted?.total ?: 0
                    // A missing completed result counts as 0, so no red point is shown.
                    item.redPoint = todayRecord > 0
                }
            }
        }

        val supervisorInfo = response.supervisorInfo
        if (supervisorInfo != null) {
            // The first item without an image is taken out of the grid list and kept separately as
            // moreItem. Only one such item is moved.
            val moreItem = supervisorInfo.list?.firstOrNull { it.image.isNullOrEmpty() }
            if (moreItem != null) {
                supervisorInfo.list?.remove(moreItem)
                supervisorInfo.moreItem = moreItem
            }
            list.add(JDMainMineMultiEntity("supervision", null, null, null, null, supervisorInfo))
        }

        val counselorForum = response.counselorForum
        if (counselorForum != null) {
            // Each slot holds the first entry with the matching actionId, or null when none
            // matches, so the forum view gets fixed named slots instead of a list.
            val item = JDMainMineListResponse.JDMainMineCounselorForumVo(
                title = counselorForum.title,
                itemType = counselorForum.itemType,
                enterItem = counselorForum.list?.firstOrNull { it.actionId == "enter_community" },
                supportItem = counselorForum.list?.firstOrNull { it.actionId == "crisis_support" },
                psychiatricItem = counselorForum.list?.firstOrNull { it.actionId == "contact_psychiatric" },
                actList = counselorForum.list?.firstOrNull { it.actionId == "registered_event" },
                normalList = counselorForum.list?.firstOrNull { it.actionId == "config_link" }
            )

            list.add(
                JDMainMineMultiEntity(
                    "counselor",
                    counselorForum = item
                )
            )
        }

        val column = response.professionalInfluence?.specialColumnVo
        if (column != null) {
            //专栏入驻链接
            column.link = result.columnLink?.link
            //专栏投稿、课程互动
            column.columnAcceptInfo = result.columnAcceptInfo
            // Both a missing button list and no button of type 2 give -1, which is stored as-is to
            // mean no video button.
            val index = column.publishButton?.indexOfFirst { it.type == 2 } ?: -1
            column.videoPubButtonIndex = index
            if (index >= 0) {
                // 专栏视频投稿按钮的新标记
                val videoBtn = column.publishButton?.getOrNull(index)
                if (videoBtn != null) {
                    // The video button is marked new exactly when a guide text is present.
                    videoBtn.newTag = !column.videoGuideText.isNullOrEmpty()
                }
            }
            list.add(
                JDMainMineMultiEntity(
                    "column",
                    roleInfo = response.roleInfo,
                    specialColumnVo = column,
                    promotionVo = response.professionalInfluence?.promotionVo,
                    toppingQuestions = result.toppingQuestions
                )
            )
        }

        if (result.canShowBanner) {
            list.add(
                JDMainMineMultiEntity(
                    "banner", banner = result.banner
                )
            )
        }

        if (response.crisisSupport != null) {
            list.add(
                JDMainMineMultiEntity(
                    "crisis_support", null, null, null, null,
                    response.crisisSupport
                )
            )
        }

        // The course section appears when the setting has uni or at least one course list is
        // non-empty. The fetched lists overwrite whatever the setting held before.
        response.courseStudySetting?.let { setting ->
            if (setting.uni != null || result.hasCourseList) {
                setting.isPullRefresh = isPullRefresh
                setting.innerCourses = result.course?.innerCourses
                setting.advanceCourses = result.course?.advanceCourses
                list.add(
                    JDMainMineMultiEntity(
                        "course",
                        roleInfo = response.roleInfo,
                        courseStudySetting = setting
                    )
                )
            }
        }

        // On the oldBadge path, a badge is built only for counselor, supervisor or
        // traineeSupervisor roles with non-null badge logs. Otherwise, the badge comes directly
        // from professionalInfluence.badgeInfo.
        val badgeInfo = if (response.oldBadge == true) {
            val roleInfo = response.roleInfo
            if (roleInfo?.counselor == true || roleInfo?.supervisor == true || roleInfo?.traineeSupervisor == true) {
                result.badgeLogs?.let {
                    response.defaultBadgeData(it)
                }
            } else {
                null
            }
        } else {
            val newBadgeData = response.professionalInfluence?.badgeInfo
            if (newBadgeData != null) {
                newBadgeData
            } else {
                null
            }
        }

        //专业影响力
        if (response.professionalInfluence?.promotionVo != null
            || response.professionalInfluence?.practiceDataVo != null
            || response.professionalInfluence?.practiceDataVoNew != null
            || badgeInfo != null
        ) {
            // Shown when any one of promotion, either practice data field, or a badge is present.
            list.add(
                JDMainMineMultiEntity(
                    "professional",
                    roleInfo = response.roleInfo,
                    badgeInfo = badgeInfo,
                    professionalInfluence = response.professionalInfluence
                )
            )
        }

        if (response.professionalCommunity != null) {
            list.add(
                JDMainMineMultiEntity(
                    "community", null, null, null, null,
                    response.professionalCommunity
                )
            )
        }
        // Added on every build, so the list is never empty even when every section is missing.
        list.add(JDMainMineMultiEntity("space"))

        return list
    }

    /**
     * 获取专栏入驻链接
     */
    internal suspend fun fetchColumnLink(response: JDMainMineListResponse): JDMainMineColumnLink {
        // The request body carries the current user's uid, while the returned object uses the
        // payload's userId.
        val user = JDUserHelper.user()
        val data = webApi.columnResources(mapOf("userId" to user?.uid)).data
        // A null response, a null categoryId or an empty categoryId all return an object with no
        // link, which leaves column.link null.
        if (data?.categoryId.isNullOrEmpty()) {
            return JDMainMineColumnLink(userId = response.user?.userId)
        }

        val url =
            JDNetwork.getWebURL("/columns/authors/${data?.categoryId}?utm_medium=experts-center&utm_medium=experts-center&jdxl_utm_source=partner_center&jdxl_utm_source=partner_center")
        return JDMainMineColumnLink(userId = response.user?.userId, link = url)
    }

    /**
     * Posts null to its holder when the response has no data.
     */
    fun certificateNotify() {
        execute(certificateNotifyLiveData) {
            response(webApi.certificateNotify()).dataOrNull()
        }
    }

    fun notification() {
        execute(notificationLiveData) {
            response(webApi.notification()).dataOrNull()
        }

    }

    /**
     * Same pattern as notification, but for the CM info holder.
     */
    fun loadCmInfo() {
        execute(cmInfoLiveData) {
            response(webApi.cmInfoInPartner()).dataOrNull()!!
        }
    }

    /**
     * Suspends and must be called from a coroutine. A numeric id is sent as a Long and anything
     * else as the raw string, for example "123" becomes 123L and "abc" stays "abc". It returns
     * true whenever the call does not throw, whatever Boolean the body holds, and false on any
     * exception.
     */
    suspend fun closeToppingQuestion(questionId: String): Boolean {
        return try {
            val query = mapOf<String, Any>("questionId" to (questionId.toLongOrNull() ?: questionId))
            response(api.closeToppingQuestion(query)).dataOrNull()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Collects the non-null chapter ids. With none, the inner-training request is skipped and its
     * list stays null, while the study-course request is still made. Both run in parallel, and
     * each failure becomes null.
     */
    internal suspend fun fetchCourseData(response: JDMainMineListResponse): JDMainMineCourse {
        val courseParams: ArrayList<String> = arrayListOf()
        response.courseStudySetting?.chapterIds?.forEach {
            it.id?.let { id ->
                courseParams.add(id)
            }
        }
        return coroutineScope {
            val innerCourses = async {
                if (courseParams.isEmpty()) {
                    null
                } else {
                    runCatching { api.getInnerTraining(mapOf("ids" to courseParams)).data }.getOrNull()
                }
            }
            val advanceCourses = async {
                runCatching { api.getStudyCourse().data }.getOrNull()
            }
            JDMainMineCourse(response.user?.userId, innerCourses.await(), advanceCourses.await())
        }
    }


    /**
     * JvmSuppressWildcards keeps Kotlin from emitting wildcard types for the Map body parameters,
     * which Retrofit would otherwise reject.
     */
    @JvmSuppressWildcards
    internal interface Api {

        /**
         * 数据
         */
        @GET("/capi/consultation/gallery/workData/v2")
        suspend fun refresh(): JDResponse<JDMainMineListResponse>

        /**
         * 今日已完成
         */
        @GET("/capi/consultation/gallery/todayCompleted")
        suspend fun todayCompleted(): JDResponse<JDMainMineTodayCompleted>


        /**
         * 徽章记录
         */
        @GET("/api/v1/badge_logs")
        suspend fun badgeLogs(): JDResponse<List<JDMainMineListResponse.BadgeVo>>


        /**
         * 专栏互动数据
         */
        @GET("/xapi/posts/api/interaction/data/info")
        suspend fun interaction(): JDResponse<JDMainMineColumnAcceptInfo>

        /**
         * 专栏入驻
         */
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/xapi/posts/api/detail/consultantResources")
        suspend fun columnResources(@Body map: Map<String, String?>): JDResponse<JDMainMineListResponse.ExpertMeCountVo>

        //查询自学课程ids
        @GET("/jcourse/v2/course/consultant/getInternalList")
        suspend fun getStudyCourse(): JDResponse<List<JDMainMineListResponse.CourseInfo>>

        //课程详情
        @POST("/jcourse/v1/chapter/listConsultInternal")
        suspend fun getInnerTraining(@Body map: Map<String, Any?>): JDResponse<List<JDMainMineListResponse.ChapterInfo>>


        /**
         * refresh calls this with an empty map as the body.
         */
        @POST("/xapi/posts/api/banner/info")
        suspend fun banner(@Body map: Map<String, String?>): JDResponse<JDHomeBannerData>


        @GET("/capi/consultation/gallery/certificate/notify")
        suspend fun certificateNotify(): JDResponse<JDMainMineNotification>

        @GET("/capi/settleAccount/back/notification")
        @Headers("Content-type:application/json;charset=UTF-8")
        suspend fun notification(): JDResponse<JDMainMineNotification>

        @GET("/capi/consultation/consultants/cmInfoInPartner")
        @Headers("Content-type:application/json;charset=UTF-8")
        suspend fun cmInfoInPartner(): JDResponse<JDMainMineListResponse.CMInfo>


        @GET("/capi/forum/toppingQuestion/list")
        suspend fun toppingQuestions(): JDResponse<List<JDToppingQuestion>>

        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/capi/forum/toppingQuestion/close")
        suspend fun closeToppingQuestion(@Body map: Map<String, Any>): JDResponse<Boolean>
    }

    /**
     * Holds the side-request results of one refresh; the last three fields are flags derived in
     * refresh, not values returned by the server.
     */
    private data class SubRequestResult(
        val badgeLogs: List<JDMainMineListResponse.BadgeVo>?,
        val banner: JDHomeBannerData?,
        val course: JDMainMineCourse?,
        val columnAcceptInfo: JDMainMineColumnAcceptInfo?,
        val columnLink: JDMainMineColumnLink?,
        val todayCompleted: JDMainMineTodayCompleted?,
        val toppingQuestions: List<JDToppingQuestion>?,
        val todayClosedRecordRemind: Boolean,
        val hasCourseList: Boolean,
        val canShowBanner: Boolean
    )

}
