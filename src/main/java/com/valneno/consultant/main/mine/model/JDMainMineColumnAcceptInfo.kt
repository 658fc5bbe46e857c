/*
 * Holds follow, like and comment counts, links and dot flags; format turns them into listEntity,
 * which stays null until format runs.
 */
package com.valneno.consultant.main.mine.model

data class JDMainMineColumnAcceptInfo(
    val followLink: String? = null,
    val likeLink: String? = null,
    val commentLink: String? = null,
    val followCount: Int? = null,
    val likeCount: Int? = null,
    val commentCount: Int? = null,
    val followShowDot: Int? = null,
    val likeShowDot: Int? = null,
    val commentShowDot: Int? = null,
    var listEntity: List<JDMainMineColumnAcceptEntity>? = null
) {

    fun format() {
        // Null counts become 0; a dot shows only when its flag equals 1.
        val followEntity = JDMainMineColumnAcceptEntity("collected_follow","关注", followCount ?: 0, followShowDot == 1,followLink)
        val likeEntity = JDMainMineColumnAcceptEntity("collected_encourageandcollection","鼓励收藏", likeCount ?: 0, likeShowDot == 1,likeLink)
        val commentEntity = JDMainMineColumnAcceptEntity("collected_comments","互动评论", commentCount ?: 0, commentShowDot == 1,commentLink)
        // Order is follow, like, comment; each call replaces the list.
        listEntity = listOf(followEntity,likeEntity,commentEntity)
    }
}
