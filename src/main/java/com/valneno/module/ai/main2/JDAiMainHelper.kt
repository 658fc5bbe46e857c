/*
 * Asks the repository for a channel's main info and tells block whether the agent API flag is set.
 * A loading state is shown while the request runs, and a toast appears on failure.
 */
package com.valneno.module.ai.main2

import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.core.execute
import com.open.qskit.utils.QSToastUtil
import kotlinx.coroutines.GlobalScope

object JDAiMainHelper {

    fun checkJumpV2(channel: String?, block: (v2: Boolean) -> Unit) {
        GlobalScope.execute {
            return@execute JDAiMainRepository.info(channel)
        }.observeForever {
            addCallback(
                UiLoadingStateCallback()
            )
            // block gets true only when extend_info.agentApi is exactly true, and null data or a
            // missing flag yields false; on failure block is never called.
            onSuccess { data: JDAiMainInfo? ->
                block.invoke(data?.extend_info?.agentApi == true)
            }
            onFail {
                QSToastUtil.show(it.message)
            }
        }
    }
}
