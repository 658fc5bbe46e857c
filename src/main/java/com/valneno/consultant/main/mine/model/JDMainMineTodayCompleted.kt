/*
 * Wraps a single nullable total for today's completed count, with no default value.
 */
package com.valneno.consultant.main.mine.model

data class JDMainMineTodayCompleted(
        val total: Int?
)
