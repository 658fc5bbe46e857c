/*
 * Builds a course summary from up to two concurrent web requests started in the caller's scope,
 * plus the user id from the given list response. Each inner-training item gets the chapter entry
 * keyed by its id, or null when the map has none.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineCourse
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.open.qskit.mvvm.core.response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class JDMainMineCourseFetcher(
    private val vm: JDMainMineVM,
    private val chapterIds: List<String>,
    private val response: JDMainMineListResponse,
    private val chapterMap: Map<String, JDMainMineListResponse.ChapterId>
) {
    suspend fun fetch(scope: CoroutineScope): JDMainMineCourse = scope.let { coroutineScope ->
        val innerTraining = if (chapterIds.isNotEmpty()) {
            coroutineScope.async {
                vm.webApi.getInnerTraining(mapOf("ids" to chapterIds)).response().dataOrNull()
            }
        } else {
            null
        }
        // This request starts only when the show flag is true; a null or false flag skips it.
        val advanceCourse = response.courseStudySetting?.show?.takeIf {
            it
        }?.let {
            coroutineScope.async { vm.webApi.getStudyCourse().response().dataOrNull() }
        }
        // Awaiting only after both requests have started lets the two run at the same time.
        val innerTrainingData = innerTraining?.await()?.also { list ->
            list.forEach { item ->
                item.chapterId = chapterMap[item.id]
            }
        }
        val advanceCourseData = advanceCourse?.await()
        JDMainMineCourse(
            response.user?.userId,
            innerTrainingData,
            advanceCourseData
        )
    }
}
