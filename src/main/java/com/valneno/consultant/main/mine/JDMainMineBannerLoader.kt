/*
 * Fetches banner data for one fixed page key through the view model's web api, returning null on
 * failure.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDHomeBannerData
import com.open.qskit.mvvm.core.response

internal class JDMainMineBannerLoader(private val vm: JDMainMineVM) {
    suspend fun load(): JDHomeBannerData? =
        kotlin.runCatching {
            vm.webApi.banner(mapOf("page" to "partner_center_new")).response().dataOrNull()
        }.getOrNull()
}
