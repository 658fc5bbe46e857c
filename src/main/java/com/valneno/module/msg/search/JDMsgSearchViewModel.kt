/*
 * Backs a message-search screen: it searches one-to-one chats, group chats and local message
 * history for a keyword, and turns the hits into a flat list of title rows, result rows and "more"
 * rows. search and searchMsgItem each increment requestIndex and run their work inside execute,
 * bound to searchLiveData; a result whose request has been overtaken is replaced by
 * lastSearchData. For chats, admin mode asks the IM SDK's friend and group search and falls back
 * to the cached conversation list on error; otherwise only that cached list is filtered.
 * loadMoreMsgItem pages through one conversation's messages 20 at a time, using the stored keyword
 * and msgItemPage, which searchMsgItem resets to 0.
 */
package com.valneno.module.msg.search

import androidx.lifecycle.ViewModel
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.JDSystemConstant
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.msg.search.JDMsgSearchActivity.Companion.TYPE_C2C
import com.valneno.module.msg.search.JDMsgSearchActivity.Companion.TYPE_GROUP
import com.valneno.module.msg.search.JDMsgSearchActivity.Companion.TYPE_MSG
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMUtil
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.open.qskit.mvvm.core.CoroutineScopeWrapper
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendSearchParam
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupSearchParam
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessageSearchParam
import com.tencent.imsdk.v2.V2TIMMessageSearchResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class JDMsgSearchViewModel : ViewModel() {

    /**
     * Keyword of the latest search or searchMsgItem call; loadMoreMsgItem reuses it and does
     * nothing while it is null.
     */
    private var keyword: String? = null

    /**
     * Incremented by each search and searchMsgItem call; running work compares its captured copy
     * with this value to detect that a newer request has started since.
     */
    internal var requestIndex = 0

    /**
     * Zero-based index of the last loaded message page in the single-conversation view;
     * searchMsgItem sets it to 0 and loadMoreMsgItem advances it only when its request is still
     * current.
     */
    internal var msgItemPage = 0

    /**
     * Read by getChat to choose between the SDK friend/group search and the local conversation
     * list.
     */
    var isAdmin = false

    /**
     * Runs the one-to-one, group and message searches concurrently and awaits all three. When more
     * than one category has hits, each section is capped at 3 rows. For example, with 5 chat hits,
     * 0 group hits and 2 message hits, typeCount is 2 and max is 3: the chat section shows 3 rows
     * plus a more row, and the message section shows both rows with no more row. When only one
     * category has hits, max is null and every hit is listed.
     */
    internal suspend fun searchAll(
        wrapper: CoroutineScopeWrapper,
        keyword: String
    ): JDMsgSearchData {
        val result: MutableList<JDMsgSearchItemData> = ArrayList()
        val c2cSearch = wrapper.async {
            getChat(keyword, false)
        }
        val groupSearch = wrapper.async {
            getChat(keyword, true)
        }
        val msgSearch = wrapper.async {
            getMsg(keyword)
        }
        val c2cResult = c2cSearch.await()
        val groupResult = groupSearch.await()
        val msgResult = msgSearch.await()
        var typeCount = 0
        if (c2cResult.first.isNotEmpty())
            typeCount++
        if (groupResult.first.isNotEmpty())
            typeCount++
        if (msgResult.first.isNotEmpty())
            typeCount++
        val max = if (typeCount > 1) 3 else null
        addResult(result, c2cResult, "对话人", TYPE_C2C, max)
        addResult(result, groupResult, "群聊", TYPE_GROUP, max)
        addResult(result, msgResult, "消息记录", TYPE_MSG, max)
        return JDMsgSearchData(keyword, result)
    }

    /**
     * Appends one section: a title row, the children up to max, then a more row carrying moreType
     * if any children were left out. Empty data adds nothing. hasSpace is true for every section
     * after the first. The pair's Boolean is not read here; truncation is judged only from the
     * list length.
     */
    private fun addResult(
        result: MutableList<JDMsgSearchItemData>,
        data: Pair<List<JDMsgSearchItemData>, Boolean>,
        title: String,
        moreType: Int,
        max: Int? = null
    ) {
        if (data.first.isNotEmpty()) {
            val item = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_TITLE)
            item.title = title
            item.hasSpace = result.isNotEmpty()
            result.add(item)
            // Remembers the list length before the children are added, so the number actually
            // appended can be worked out afterwards.
            var size = result.size
            for ((index, child) in data.first.withIndex()) {
                result.add(child)
                // The break comes after the max-th child is added; with max 3, the children at
                // indices 0, 1 and 2 are appended and then the loop stops.
                if (null != max && index + 1 >= max)
                    break
            }
            // Leftover equals total children minus children appended; with 5 children and 3
            // appended it is 2, so a more row follows. With max null every child is appended and
            // leftover is 0.
            size = data.first.size - (result.size - size)
            if (size > 0) {
                val more = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_MORE)
                more.moreType = moreType
                result.add(more)
            }
        }
    }

    /**
     * Searches a single chat category without a cap. The title and moreType come from group so
     * that the section matches the one searchAll would build.
     */
    internal suspend fun searchUser(
        wrapper: CoroutineScopeWrapper,
        keyword: String,
        group: Boolean
    ): JDMsgSearchData {
        val result: MutableList<JDMsgSearchItemData> = ArrayList()
        val d = wrapper.async {
            getChat(keyword, group)
        }
        val title = if (group) "群聊" else "对话人"
        val moreType = if (group) TYPE_GROUP else TYPE_C2C
        val r = d.await()
        addResult(result, r, title, moreType)
        return JDMsgSearchData(keyword, result)
    }

    /**
     * Single-category message search without a cap, laid out by the same addResult path as
     * searchAll.
     */
    internal suspend fun searchMsg(
        wrapper: CoroutineScopeWrapper,
        keyword: String
    ): JDMsgSearchData {
        val result: MutableList<JDMsgSearchItemData> = ArrayList()
        val d = wrapper.async {
            getMsg(keyword)
        }
        val r = d.await()
        addResult(result, r, "消息记录", TYPE_MSG)
        return JDMsgSearchData(keyword, result)
    }

    /**
     * isGroup true 群组 false 单聊
     * 管理端从 API 搜索，否则从本地会话列表搜索。
     */
    private suspend fun getChat(
        keyword: String,
        isGroup: Boolean,
        max: Int? = null
    ): Pair<List<JDMsgSearchItemData>, Boolean> {
        // Every caller in this class omits max, so the lists returned here are uncapped.
        return when {
            isAdmin && isGroup -> searchGroupsByApi(keyword, max)
            isAdmin -> searchFriendsByApi(keyword, max)
            else -> getChatFromLocal(keyword, isGroup, max)
        }
    }

    /**
     * Filters the cached conversation list by case-insensitive title match. Groups for which
     * JDIMHelper.isGroupSingleType is true count as one-to-one chats, not groups, and system ids
     * are excluded. A null cached list gives an empty result.
     */
    internal fun getChatFromLocal(
        keyword: String,
        isGroup: Boolean,
        max: Int? = null
    ): Pair<List<JDMsgSearchItemData>, Boolean> {
        val result: MutableList<JDMsgSearchItemData> = ArrayList()
        var hasMore = false
        val list = QSIMConversationManager.get.conversationInfoList
        list?.forEach {
            if ((it.isGroup && !JDIMHelper.isGroupSingleType(it.id)) == isGroup
                && !JDSystemConstant.isSystemMsg(it.id)
                && it.title?.contains(keyword, true) == true
            ) {
                if (null != max && result.size >= max) {
                    hasMore = true
                    // Only the current element is skipped; the loop continues, and any later match
                    // just sets hasMore again.
                    return@forEach
                }
                val item = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_USER)
                item.conversation = it
                result.add(item)
            }
        }
        return Pair(result, hasMore)
    }

    /**
     * Suspends until the SDK friend search calls back, matching the keyword against user ID,
     * nickname and remark. On error it resumes with the local one-to-one search, so an admin still
     * gets results from the cache.
     */
    private suspend fun searchFriendsByApi(
        keyword: String,
        max: Int? = null
    ): Pair<List<JDMsgSearchItemData>, Boolean> =
        suspendCancellableCoroutine { continuation ->
            val param = V2TIMFriendSearchParam()
            param.keywordList = listOf(keyword)
            param.isSearchUserID = true
            param.isSearchNickName = true
            param.isSearchRemark = true
            V2TIMManager.getFriendshipManager().searchFriends(
                param,
                object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                    override fun onSuccess(t: List<V2TIMFriendInfoResult>?) {
                        continuation.resume(buildFriendSearchResult(t, max))
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        continuation.resume(getChatFromLocal(keyword, false, max))
                    }
                })
        }

    /**
     * Skips entries that lack friend info or a user ID, system ids, and users that
     * QSIM.isShowConversation rejects; only the remaining entries count toward max. A null list
     * gives an empty result.
     */
    internal fun buildFriendSearchResult(
        list: List<V2TIMFriendInfoResult>?,
        max: Int?
    ): Pair<List<JDMsgSearchItemData>, Boolean> {
        val result: MutableList<JDMsgSearchItemData> = ArrayList()
        var hasMore = false
        list?.forEach {
            val friendInfo = it.friendInfo ?: return@forEach
            val userId = friendInfo.userID ?: return@forEach
            if (JDSystemConstant.isSystemMsg(userId)) return@forEach
            if (!QSIM.isShowConversation(false, userId)) return@forEach
            if (null != max && result.size >= max) {
                hasMore = true
                return@forEach
            }
            val profile = friendInfo.userProfile
            // A blank remark counts as absent, so the nickname is used instead; both may be null,
            // which leaves the title null.
            val title = friendInfo.friendRemark?.takeIf { value -> value.isNotBlank() }
                ?: profile?.nickName
            val avatar = profile?.faceUrl
            val item = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_USER)
            item.conversation = buildConversationInfo(false, userId, title, avatar)
            result.add(item)
        }
        return Pair(result, hasMore)
    }

    /**
     * Group counterpart of searchFriendsByApi: it matches group ID and name, and on error falls
     * back to the local group search.
     */
    private suspend fun searchGroupsByApi(
        keyword: String,
        max: Int? = null
    ): Pair<List<JDMsgSearchItemData>, Boolean> =
        suspendCancellableCoroutine { continuation ->
            val param = V2TIMGroupSearchParam()
            param.keywordList = listOf(keyword)
            param.isSearchGroupID = true
            param.isSearchGroupName = true
            V2TIMManager.getGroupManager().searchGroups(
                param,
                object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
                    override fun onSuccess(t: List<V2TIMGroupInfo>?) {
                        continuation.resume(buildGroupSearchResult(t, max))
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        continuation.resume(getChatFromLocal(keyword, true, max))
                    }
                })
        }

    /**
     * Drops groups that have no ID or that QSIM.isShowConversation rejects. The name and face URL
     * are taken from the SDK group info as they stand.
     */
    internal fun buildGroupSearchResult(
        list: List<V2TIMGroupInfo>?,
        max: Int?
    ): Pair<List<JDMsgSearchItemData>, Boolean> {
        val result: MutableList<JDMsgSearchItemData> = ArrayList()
        var hasMore = false
        list?.forEach {
            val groupId = it.groupID ?: return@forEach
            if (!QSIM.isShowConversation(true, groupId)) return@forEach
            if (null != max && result.size >= max) {
                hasMore = true
                return@forEach
            }
            val item = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_USER)
            item.conversation = buildConversationInfo(true, groupId, it.groupName, it.faceUrl)
            result.add(item)
        }
        return Pair(result, hasMore)
    }

    /**
     * Builds a conversation object for an API hit that may not be in the cached list. The id is
     * prefixed with "group_" or "c2c_", the IM SDK's conversation ID format, so it lines up with
     * IDs from the conversation manager.
     */
    private fun buildConversationInfo(
        isGroup: Boolean,
        id: String,
        title: String?,
        faceUrl: String?
    ): QSIMConversationInfo {
        // Outside the user client app, a one-to-one chat whose id passes JDIMHelper.isUser is
        // titled "ID:" plus the id, a space, and QSIMUtil.getRemark of the title; all other
        // conversations keep the title as given.
        val displayTitle = if (!JDCommonModule.isUserClientApp() && !isGroup && JDIMHelper.isUser(id))
            "ID:" + id + " " + QSIMUtil.getRemark(title)
        else title
        // Wraps an empty SDK conversation; the fields that search rows use are set explicitly
        // below.
        val conversation = QSIMConversationInfo(V2TIMConversation())
        conversation.conversationId = (if (isGroup) "group_" else "c2c_") + id
        conversation.id = id
        conversation.isGroup = isGroup
        conversation.title = displayTitle
        conversation.faceUrl = faceUrl
        return conversation
    }

    /**
     * 所有会话中的消息记录搜索
     */
    private suspend fun getMsg(
        keyword: String,
        max: Int? = null
    ): Pair<List<JDMsgSearchItemData>, Boolean> =
        suspendCancellableCoroutine { continuation ->
            val param = V2TIMMessageSearchParam()
            // Searches local messages across all conversations; each result item stands for one
            // conversation together with its matching messages.
            param.keywordList = listOf(keyword)
            param.pageIndex = 0
            param.pageSize = 0
            V2TIMManager.getMessageManager()
                .searchLocalMessages(
                    param,
                    object : V2TIMValueCallback<V2TIMMessageSearchResult> {
                        override fun onSuccess(result: V2TIMMessageSearchResult) {
                            val list: MutableList<JDMsgSearchItemData> = ArrayList()
                            var hasMore = false
                            // Each result item is matched to a cached conversation by
                            // conversationID. Items whose conversation is not in the cache, or
                            // whose id is a system id, are dropped and do not count toward max.
                            result.messageSearchResultItems?.forEach {
                                val conversation =
                                    QSIMConversationManager.get.conversationInfoList?.firstOrNull {
                                        it2 -> it2.conversationId == it.conversationID
                                    }
                                if (null != conversation && !JDSystemConstant.isSystemMsg(conversation.id)) {
                                    if (null != max && list.size >= max) {
                                        hasMore = true
                                        return@forEach
                                    }
                                    val item =
                                        JDMsgSearchItemData(JDMsgSearchItemData.TYPE_MSG)
                                    item.conversation = conversation
                                    item.messageCount = it.messageCount
                                    // A preview message is attached only when exactly one message
                                    // matched; otherwise the row carries only messageCount.
                                    if (it.messageCount == 1)
                                        item.message = QSIMMessageInfoUtil.convertTIMMessage2MessageInfo(it.messageList?.getOrNull(0))
                                    list.add(item)
                                }
                            }
                            continuation.resume(Pair(list, hasMore))
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            // On error the result is an empty list, so searchAll simply leaves out
                            // the message section.
                            continuation.resume(Pair(emptyList(), false))
                        }
                    })
        }

    /**
     * Searches one conversation a page of 20 at a time. Only the first result item is read,
     * because the search is scoped to that single conversation.
     */
    internal suspend fun getMsgItem(
        keyword: String,
        conversationId: String?,
        page: Int = 0
    ): Pair<List<JDMsgSearchItemData>, Boolean> =
        suspendCancellableCoroutine { continuation ->
            val param = V2TIMMessageSearchParam()
            param.keywordList = listOf(keyword)
            param.conversationID = conversationId
            param.pageIndex = page
            param.pageSize = 20
            V2TIMManager.getMessageManager()
                .searchLocalMessages(
                    param,
                    object : V2TIMValueCallback<V2TIMMessageSearchResult> {
                        override fun onSuccess(result: V2TIMMessageSearchResult) {
                            val list: MutableList<JDMsgSearchItemData> = ArrayList()
                            val item = result.messageSearchResultItems?.getOrNull(0)
                            item?.messageList?.forEach {
                                val d = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_MSG_ITEM)
                                d.message = QSIMMessageInfoUtil.convertTIMMessage2MessageInfo(it)
                                list.add(d)
                            }
                            // hasMore compares the messages covered so far with totalCount: page 0
                            // with 45 matches gives 20 < 45, so true; page 2 gives 60 < 45, so
                            // false.
                            val hasMore = (page + 1) * 20 < result.totalCount
                            continuation.resume(Pair(list, hasMore))
                        }

                        override fun onError(errorCode: Int, errorMessage: String?) {
                            continuation.resume(Pair(emptyList(), false))
                        }
                    })
        }

    /**
     * Receives the data built by search and searchMsgItem.
     */
    val searchLiveData = UiStateLiveData<JDMsgSearchData>()

    /**
     * Last data delivered by a current request; a superseded request returns it so that its own
     * stale result is not shown.
     */
    private var lastSearchData = JDMsgSearchData()

    fun search(keyword: String?, type: Int) {
        // Each new search bumps requestIndex and keeps its own copy. When an async result arrives,
        // it is kept only if no later search has started since. A superseded search reposts the
        // results last delivered, not its stale data.
        val requestIndex = ++this.requestIndex
        this.keyword = keyword
        execute(searchLiveData) {
            // A null or blank keyword skips searching and yields an empty JDMsgSearchData, which
            // clears the list and also becomes lastSearchData.
            val searchData = if (keyword.isNullOrBlank())
                null
            else {
                // Any type other than the three listed runs the combined search.
                val data = when (type) {
                    TYPE_C2C ->
                        searchUser(this, keyword, false)
                    TYPE_GROUP ->
                        searchUser(this, keyword, true)
                    TYPE_MSG ->
                        searchMsg(this, keyword)
                    else ->
                        searchAll(this, keyword)
                }
                if (requestIndex == this@JDMsgSearchViewModel.requestIndex) {
                    data
                } else
                    return@execute lastSearchData
            }
            (searchData ?: JDMsgSearchData()).also { lastSearchData = it }
        }
    }

    /**
     * 单一聊天中消息记录搜索
     */
    fun searchMsgItem(keyword: String?, conversation: QSIMConversationInfo) {
        // Uses the same requestIndex guard as search, but loads only page 0 of a single
        // conversation.
        val requestIndex = ++this.requestIndex
        this.keyword = keyword
        execute(searchLiveData) {
            val searchData = if (keyword.isNullOrBlank())
                null
            else {
                var data: JDMsgSearchData? = null
                val list: MutableList<JDMsgSearchItemData> = ArrayList()
                val result = getMsgItem(keyword, conversation.conversationId, 0)
                if (result.first.isNotEmpty()) {
                    val title = JDMsgSearchItemData(JDMsgSearchItemData.TYPE_TITLE)
                    // Title row shown above the matched messages; it is added only when there are
                    // matches, and its hasSpace is always true.
                    title.title = "相关消息记录"
                    title.hasSpace = true
                    list.add(title)
                    list.addAll(result.first)
                }
                if (requestIndex == this@JDMsgSearchViewModel.requestIndex) {
                    // The page's hasMore is carried in the data so the screen can offer loading
                    // more.
                    data = JDMsgSearchData(keyword, list, result.second)
                } else {
                    return@execute lastSearchData
                }
                data
            }
            // Reached only by a current request, including one with a blank keyword, because a
            // superseded one has already returned lastSearchData; paging restarts from page 0
            // either way.
            msgItemPage = 0
            (searchData ?: JDMsgSearchData()).also { lastSearchData = it }
        }
    }

    val loadMoreLiveData = UiStateLiveData<JDMsgSearchData>()

    /**
     * Loads the next message page for the conversation without incrementing requestIndex. It
     * captures the current index, so if a new search starts meanwhile, the page is discarded, an
     * empty JDMsgSearchData is returned, and msgItemPage stays as it was.
     */
    fun loadMoreMsgItem(conversation: QSIMConversationInfo) {
        val requestIndex = this.requestIndex
        val keyword = this.keyword
        if (keyword == null)
            return
        // The page number is computed when the call is made; msgItemPage itself changes only once
        // the result arrives and the request is still current.
        val page = msgItemPage + 1
        execute(loadMoreLiveData) {
            val result = getMsgItem(keyword, conversation.conversationId, page)
            var data: JDMsgSearchData? = null
            if (requestIndex == this@JDMsgSearchViewModel.requestIndex) {
                msgItemPage = page
                data = JDMsgSearchData(keyword, result.first, result.second)
            }
            data ?: JDMsgSearchData()
        }
    }
}
