package com.valneno.consultant.main.mine.model

/**
 * 进修课
 * @param innerCourses 院内进修课
 * @param advanceCourses 进阶课
 */
data class JDMainMineCourse(
    val userId: Int?,
    var innerCourses: List<JDMainMineListResponse.ChapterInfo>?,
    var advanceCourses: List<JDMainMineListResponse.CourseInfo>?
)
