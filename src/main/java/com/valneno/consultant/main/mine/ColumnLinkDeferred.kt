/*
 * Fetches the column link for the given list response, returning null instead of propagating any
 * exception.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineColumnLink
import com.valneno.consultant.main.mine.model.JDMainMineListResponse

suspend fun JDMainMineVM.columnLinkDeferred(res: JDMainMineListResponse): JDMainMineColumnLink? {
    return runCatching { fetchColumnLink(res) }.getOrNull()
}
