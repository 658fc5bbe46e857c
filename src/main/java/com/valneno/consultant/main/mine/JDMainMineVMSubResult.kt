/*
 * Decides, from a loaded mine list response, which follow-up requests to run, launches them
 * concurrently as async children of the caller's scope, then awaits each one and packs the results
 * and visibility flags into one JDMainMineVM.SubRequestResult. Every request except the column
 * accept-info one runs only when its role, setting or content check passes, and a skipped request
 * leaves its field null. It also changes the response in place, setting hasPubContent and
 * needQueryTodayComplete.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun CoroutineScope.subResult(
    response: JDMainMineListResponse,
    todayClosedRecordRemind: Boolean,
    vm: JDMainMineVM
): JDMainMineVM.SubRequestResult {
    // Badge logs are fetched only when oldBadge is true and the user holds a counselor, supervisor
    // or trainee-supervisor role.
    val oldBadgeRequest = if (
            response.oldBadge == true
            && (response.roleInfo?.counselor == true
            || response.roleInfo?.supervisor == true
            || response.roleInfo?.traineeSupervisor == true)) {
        async { badgeLogsDeferred(vm) }
    } else {
        null
    }

    // The banner is requested for any of five roles, unless the user id equals the fixed value
    // compared here.
    val bannerRequest = if (
        response.user?.userId != 5476729
        && (response.roleInfo?.caseManager == true
        || response.roleInfo?.counselor == true
        || response.roleInfo?.supervisor == true
        || response.roleInfo?.traineeSupervisor == true
        || response.roleInfo?.psychiatrist == true)) {
        async { bannerDeferred(vm) }
    } else {
        null
    }

    val courseData = response.courseStudySetting
    // True when settings exist and either chapterIds is non-empty or show is true; for example,
    // empty chapterIds with show null gives false, so no course request is made.
    val showCourseData = (courseData != null && !(courseData.chapterIds.isNullOrEmpty() && courseData.show != true))
    val courseRequest = if (showCourseData) {
        async { courseDeferred(vm, response) }
    } else {
        null
    }

    val specialCourseVo = response.professionalInfluence?.specialColumnVo
    // Marks the column as having published content when any published lecture has a number above
    // zero; a null number counts as 0.
    specialCourseVo?.let {
        val lectureVO = it.publishedList?.firstOrNull {
            (it.number ?: 0) > 0
        }
        it.hasPubContent = lectureVO != null
    }

    // Always launched, so columnAcceptInfo is the one result awaited without a null check.
    val columnInfoRequest = async {
        columnAcceptInfoDeferred(vm)
    }

    val columnLinkRequest = if (response.professionalInfluence?.specialColumnVo != null) {
        async { columnLinkDeferred(vm, response) }
    } else {
        null
    }

    val recordRemindData = response.bookingManagement
    // Needs at least one fill-record item in the booking list and the reminder not closed today.
    val showRecordRemindData = (recordRemindData != null
            && recordRemindData.list?.firstOrNull { it.isFillRecordItem } != null
            && !todayClosedRecordRemind)
    val recordRemindRequest = if (showRecordRemindData) {
        // Flagged on the response before launching, so the response records that a today-complete
        // query was made.
        recordRemindData?.needQueryTodayComplete = true
        async { todayCompletedDeferred(vm) }
    } else {
        null
    }

    val toppingQuestionRequest = if (response.professionalInfluence?.specialColumnVo != null) {
        async { toppingQuestionsDeferred(vm) }
    } else {
        null
    }

    // 等待所有请求完成
    val oldBadgeData = oldBadgeRequest?.await()
    // The requests above already run in parallel, so awaiting them one after another only fixes
    // the order in which results are collected; any await rethrows its request's failure.
    val bannerData = bannerRequest?.await()
    val courseLogsData = courseRequest?.await()
    val columnAcceptInfo = columnInfoRequest.await()
    val columnLink = columnLinkRequest?.await()
    val todayCompleted = recordRemindRequest?.await()
    val queryToppingQuestions = toppingQuestionRequest?.await()

    // showBannerData tells whether the banner request was launched, not whether it returned data.
    return JDMainMineVM.SubRequestResult(
        oldBadgeData = oldBadgeData,
        bannerData = bannerData,
        courseLogsData = courseLogsData,
        columnAcceptInfo = columnAcceptInfo,
        columnLink = columnLink,
        todayCompleted = todayCompleted,
        queryToppingQuestions = queryToppingQuestions,
        todayClosedRecordRemind = todayClosedRecordRemind,
        showCourseData = showCourseData,
        showBannerData = bannerRequest != null
    )
}
