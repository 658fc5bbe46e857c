/*
 * Fetches interaction info through the web api and calls format() on it before returning it, or
 * returns null on failure.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineColumnAcceptInfo
import com.open.qskit.mvvm.core.response

internal class JDMainMineColumnAcceptInfoLoader(private val vm: JDMainMineVM) {
    suspend fun load(): JDMainMineColumnAcceptInfo? = kotlin.runCatching {
        vm.webApi.interaction().response().dataOrNull()?.also { it.format() }
    }.getOrNull()
}
