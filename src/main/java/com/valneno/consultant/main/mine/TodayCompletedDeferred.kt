/*
 * Calls webApi.todayCompleted, wraps it with response and returns its dataOrNull value, or null if
 * any step throws.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineTodayCompleted
import com.open.qskit.mvvm.core.response

suspend fun JDMainMineVM.todayCompletedDeferred(): JDMainMineTodayCompleted? {
    return runCatching { response(webApi.todayCompleted()).dataOrNull() }.getOrNull()
}
