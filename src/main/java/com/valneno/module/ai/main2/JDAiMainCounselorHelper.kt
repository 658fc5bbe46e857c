/*
 * Loads counselor details for the items shown in an adapter, caches them in memory by counselor
 * id, and also posts follow-status changes. check derives a tag from the adapter's ids and
 * requests that set at most once per 60 seconds. It fills the map from the response and redraws
 * the adapter only if it still shows the same set; getInfo then reads from the map. requestList
 * and tagTimestamp together track which id sets are in flight or fresh, and a failure removes both
 * entries so that the next check retries.
 */
package com.valneno.module.ai.main2

import com.valneno.module.ai.main2.model.JDAiMainCounselorInfo
import com.valneno.module.ai.main2.style.JDAiMainCounselorStyleDelegate
import com.valneno.smileback.net.ApiS
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import kotlinx.coroutines.GlobalScope

class JDAiMainCounselorHelper {

    private val counselorInfos = mutableMapOf<Int, JDAiMainCounselorInfo>()
    private val requestList = mutableListOf<String>()
    private val cacheExpireMs = 60000L
    private val tagTimestamp = mutableMapOf<String, Long>()

    fun check(adapter: JDAiMainCounselorStyleDelegate.CounselorAdapter) {
        val ids = adapter.items.map { it.optInt("id") }
        // For items with ids 3, 7 and 9 the tag is "3-7-9"; order matters, so the same ids in
        // another order form a separate tag.
        val tag = ids.joinToString("-")
        adapter.tag = tag
        val lastTime = tagTimestamp[tag] ?: 0L
        // A tag never requested has lastTime 0, so it always counts as stale. A stale tag loses
        // its entry and its counselors' cached infos, and getInfo returns null for them until the
        // new response arrives.
        if (System.currentTimeMillis() - lastTime > cacheExpireMs) {
            requestList.remove(tag)
            ids.forEach { counselorInfos.remove(it) }
        }
        if (!requestList.contains(tag)) {
            requestList.add(tag)
            tagTimestamp[tag] = System.currentTimeMillis()
            request(ids).observeForever {
                onSuccess { data ->
                    data.entries.forEach { e -> counselorInfos[e.key.toInt()] = e.value }
                    // The adapter may have been rebound to other items since the request began;
                    // the map is still filled, but only an adapter still tagged with this set is
                    // redrawn.
                    if (adapter.tag == tag) {
                        adapter.notifyDataSetChanged()
                    }
                }
                onFail {
                    requestList.remove(tag)
                    tagTimestamp.remove(tag)
                }
            }
        }
    }

    fun getInfo(id: Int): JDAiMainCounselorInfo? {
        return counselorInfos[id]
    }

    /**
     * The response keys are counselor ids as strings, which check converts to Int.
     */
    private fun request(ids: List<Int>): UiStateLiveData<Map<String, JDAiMainCounselorInfo>> {
        return GlobalScope.execute {
            val params = mapOf("ids" to ids.joinToString(separator = ","))
            return@execute ApiS.get(
                "/capi/consultation/consultants/experts/list/infos",
                Map::class.java,
                params,
                null,
                JDAiMainCounselorInfo::class.java
            ).data() as Map<String, JDAiMainCounselorInfo>
        }
    }

    fun follow(userId: Int, isFollowed: Boolean): UiStateLiveData<String> {
        // eventType is "1" when isFollowed is true and "0" otherwise; the result is the response's
        // data string.
        return GlobalScope.execute {
            val params = mapOf(
                "userId" to userId,
                "eventType" to if (isFollowed) "1" else "0",
                "type" to "0",
                "event" to "0"
            )
            return@execute ApiS.post(
                "/xapi/posts/api/favourites/submit/status",
                String::class.java,
                params,
                null,
                JDAiMainCounselorInfo::class.java
            ).data()
        }
    }
}
