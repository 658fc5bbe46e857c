/*
 * Loads badge log entries through the view model's api, returning null on any thrown failure or
 * absent data.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.open.qskit.mvvm.core.response

internal class JDMainMineBadgeLogsLoader(private val vm: JDMainMineVM) {
    suspend fun load(): List<JDMainMineListResponse.BadgeVo>? =
        kotlin.runCatching {
            vm.api.badgeLogs().response().dataOrNull()
        }.getOrNull()
}
