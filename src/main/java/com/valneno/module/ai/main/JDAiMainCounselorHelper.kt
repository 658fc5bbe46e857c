/*
 * Caches counselor profiles fetched in batches for the counselor list adapters, keyed by counselor
 * id. check derives a tag from an adapter's current item ids and requests each distinct id set
 * only once. It merges the returned map into the shared cache and refreshes the adapter only if it
 * still shows that set. getInfo reads from the cache, and follow posts a follow or unfollow event
 * and returns its LiveData to observe.
 */
package com.valneno.module.ai.main

import com.valneno.module.ai.main.model.JDAiMainCounselorInfo
import com.valneno.module.ai.main.style.JDAiMainCounselorStyleDelegate
import com.valneno.smileback.net.ApiS
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import kotlinx.coroutines.GlobalScope

class JDAiMainCounselorHelper {

    /**
     * Filled only by check's success handler; the server keys ids as strings, which are converted
     * with toInt.
     */
    private val counselorInfos = LinkedHashMap<Int, JDAiMainCounselorInfo>()
    /**
     * Tags of id sets already requested or in flight; a tag is removed on failure so the same set
     * can be retried.
     */
    private val requestList = ArrayList<String>()

    fun check(adapter: JDAiMainCounselorStyleDelegate.CounselorAdapter) {
        val ids = adapter.items.map { it.optInt("id") }
        // Items with ids 3, 7 and 9 give the tag "3-7-9"; an item without "id" contributes 0
        // through optInt.
        val tag = ids.joinToString("-")
        adapter.tag = tag
        if (requestList.contains(tag)) return
        requestList.add(tag)
        request(ids).observeForever {
            onSuccess {
                it.entries.forEach {
                    counselorInfos[it.key.toInt()] = it.value
                }
                // The adapter may have been given other items since the request started; comparing
                // tags skips refreshing it for a stale set.
                if (adapter.tag == tag) {
                    adapter.notifyDataSetChanged()
                }
            }
            onFail {
                requestList.remove(tag)
            }
        }
    }

    fun getInfo(id: Int): JDAiMainCounselorInfo? {
        return counselorInfos[id]
    }

    private fun request(ids: List<Int>): UiStateLiveData<Map<String, JDAiMainCounselorInfo>> {
        return GlobalScope.execute {
            val params = mapOf(
                "ids" to ids.joinToString(","),
            )
            // The ids are sent comma-joined, e.g. "3,7,9", and the response data is cast to a map
            // from id string to info.
            ApiS.get("/capi/consultation/consultants/experts/list/infos", Map::class.java, params, null, JDAiMainCounselorInfo::class.java).data() as Map<String, JDAiMainCounselorInfo>
        }
    }

    fun follow(userId: Int, isFollowed: Boolean): UiStateLiveData<String> {
        return GlobalScope.execute {
            val params = mapOf(
                "userId" to userId,
                "eventType" to if (isFollowed) "1" else "0",
                "type" to "0",
                "event" to "0"
            )
            //  关注咨询师
            ApiS.post("/xapi/posts/api/favourites/submit/status", String::class.java, params, null, JDAiMainCounselorInfo::class.java).data()
        }
    }
}
