/*
 * Fetches course data for the given list response, returning null instead of propagating any
 * exception the fetch throws.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineCourse
import com.valneno.consultant.main.mine.model.JDMainMineListResponse

suspend fun JDMainMineVM.courseDeferred(res: JDMainMineListResponse): JDMainMineCourse? {
    return runCatching { fetchCourseData(res) }.getOrNull()
}
