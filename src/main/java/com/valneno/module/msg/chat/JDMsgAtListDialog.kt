/*
 * Bottom-sheet picker for choosing a group member to mention, backed by the IM SDK's group
 * manager. On creation it pages through the whole member list into memberList. As the input text
 * changes, the RecyclerView switches between that full list and SDK search results. A
 * ConcatAdapter stacks an optional single all-members row above the member rows, and tapping
 * either kind of row dismisses the sheet before invoking the matching callback. Search results are
 * shown without the all-members row and with the query highlighted in each name.
 */
package com.valneno.module.msg.chat

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.ConcatAdapter
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.valneno.module.msg.databinding.JdMsgChatDialogAtListBinding
import com.valneno.module.msg.databinding.JdMsgChatItemAtAllBinding
import com.valneno.module.msg.databinding.JdMsgChatItemAtUserBinding
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.byText
import com.open.qskit.extension.binding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.im.QSIM
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberSearchParam
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

class JDMsgAtListDialog(
    context: Context,
    private val groupId: String?,
    private val hasAtAll: Boolean,
    private val onAtAllListener: () -> Unit,
    private val onSelectedListener: (List<V2TIMGroupMemberFullInfo>) -> Unit,
) : JDBaseBottomSheetDialog2(context) {
    private val binding = contentLayout().binding<JdMsgChatDialogAtListBinding>()

    /**
     * Accumulates every fetched page; it is only appended to and then filtered once, so running
     * the fetch again would add duplicates.
     */
    private val memberList = mutableListOf<V2TIMGroupMemberFullInfo>()
    private val allAdapter = AtAllAdapter {
        dismiss()
        onAtAllListener()
    }
    private val userAdapter = AtAdapter {
        dismiss()
        onSelectedListener(listOf(it))
    }

    /**
     * Paging cursor for getGroupMemberList: 0 for the first request, then the nextSeq of the
     * latest response.
     */
    private var netSeq: Long = 0

    init {
        changeHeightPercent(0.9f)
        showTitle("选择提醒的人")

        binding.clearView.onClick {
            binding.inputView.setText("")
        }
        // Returning false keeps the default editor-action handling; the search itself is driven by
        // the text watcher, not by this key.
        binding.inputView.setOnEditorActionListener { view, id, _ ->
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                view.hideKeyboard()
            }
            false
        }
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear button follows the raw text, so whitespace-only input shows it while
                // isInSearch is still false and the full list stays visible.
                binding.clearView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Every edit starts a new SDK search; replies to older queries are discarded in
                // searchUser's callback.
                if (isInSearch()) {
                    searchUser(getSearchText())
                } else {
                    changeAdapterList(memberList, hasAtAll)
                }
            }
        })
        binding.recyclerView.adapter = ConcatAdapter(allAdapter, userAdapter)

        getGroupMemberList()
    }

    private fun View.hideKeyboard() {
        clearFocus()
        QMUIKeyboardHelper.hideKeyboard(this)
    }

    private fun getSearchText(): String? {
        return binding.inputView.text?.toString()?.trim()
    }

    private fun isInSearch(): Boolean {
        val text = getSearchText()
        // Null, empty and whitespace-only text all count as no query.
        return !text.isNullOrBlank()
    }

    private fun searchUser(text: String?) {
        val param = V2TIMGroupMemberSearchParam()
        param.groupIDList = listOf(groupId)
        param.isSearchMemberNickName = true
        param.isSearchMemberNameCard = true
        param.keywordList = listOf(text)
        V2TIMManager.getGroupManager().searchGroupMembers(
            param,
            object :
                V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> {
                override fun onSuccess(response: HashMap<String, List<V2TIMGroupMemberFullInfo>>?) {
                    // Drops stale replies: if the user typed "ab" and then "abc" before the "ab"
                    // reply arrived, getSearchText returns "abc", which differs from "ab", so the
                    // older list is not shown.
                    if (!isInSearch() || getSearchText() != text) return
                    // Results are keyed by group ID; a null response or a missing key gives null,
                    // which changeAdapterList shows as the no-data state.
                    val list = response?.get(groupId)
                    // Passing false hides the all-members row while searching, and the query is
                    // passed on for highlighting.
                    changeAdapterList(list, false, text)
                }

                override fun onError(code: Int, message: String?) {
                    QSToastUtil.show("搜索群成员异常")
                }
            })
    }

    private fun changeAdapterList(
        list: List<V2TIMGroupMemberFullInfo>?,
        hasAtAll: Boolean,
        text: String? = null,
    ) {
        // During a search, an empty or null result shows the no-data state; outside a search the
        // status view is always hidden, even for an empty member list.
        if (isInSearch()) {
            if (list.isNullOrEmpty()) {
                binding.statusView.showNoData()
            } else {
                binding.statusView.hideLoading()
            }
        } else {
            binding.statusView.hideLoading()
        }
        // text is null outside a search, which turns highlighting off in AtAdapter.
        userAdapter.setSearchText(text)
        // toList submits a copy, so later changes to memberList do not alter the list already
        // handed to the adapter.
        userAdapter.submitList(list?.toList())
        // The single-item adapter gets Unit to show its row and null to hide it.
        allAdapter.setData(if (hasAtAll) Unit else null)
    }

    // Pages through the members until nextSeq is 0, then drops the current user from the list.
    private fun getGroupMemberList() {
        // Each success recurses with the updated netSeq; an error stops paging, and memberList
        // then keeps only the pages received so far without ever being rendered.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, netSeq, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(response: V2TIMGroupMemberInfoResult?) {
                response?.let {
                    netSeq = it.nextSeq
                    memberList.addAll(it.memberInfoList)
                    if (netSeq != 0L) {
                        getGroupMemberList()
                    } else {
                        memberList.removeAll { it.userID == QSIM.user?.userId }
                        // Skipped during an active search, so the full-list refresh does not
                        // replace search results that are already shown.
                        if (!isInSearch()) {
                            changeAdapterList(memberList, hasAtAll)
                        }
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                QSToastUtil.show("获取群成员列表异常")
            }
        })
    }

    /**
     * Shows at most one row and carries no per-item data, which is why onBindViewHolder is empty.
     */
    private class AtAllAdapter(
        private val onAtAllListener: () -> Unit,
    ) : BaseSingleItemAdapter<Unit, JdMsgChatItemAtAllBinding>(null) {
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMsgChatItemAtAllBinding) {
            bindClick(holder) { _, _, _ ->
                onAtAllListener()
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgChatItemAtAllBinding,
            data: Unit,
            position: Int,
        ) {
        }
    }

    private class AtAdapter(
        private val onSelectedListener: (V2TIMGroupMemberFullInfo) -> Unit,
    ) : BaseSingleTypeAdapter<V2TIMGroupMemberFullInfo, JdMsgChatItemAtUserBinding>() {
        private var searchText: String? = null
        fun setSearchText(text: String?) {
            searchText = text
            // Redraws all rows so that highlights update even when the submitted list is
            // unchanged.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMsgChatItemAtUserBinding) {
            bindClick(holder) { _, data, _ ->
                onSelectedListener(data)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgChatItemAtUserBinding,
            data: V2TIMGroupMemberFullInfo,
            position: Int,
        ) {
            binding.imageView.loadImage(data.faceUrl)
            val source = byText(data.nameCard, data.nickName)
            val target: CharSequence
            if (searchText == null) {
                target = source
            } else {
                target = SpannableString(source)
                // Only the first case-sensitive match is highlighted: for the name "Anna" and the
                // query "n", index is 1 and the span covers 1 to 2. A query that does not appear
                // in the name leaves the text plain.
                val index = source.indexOf(searchText!!)
                if (index >= 0) {
                    (target as SpannableString).setSpan(
                        ForegroundColorSpan(0xFFF5B9BE.toInt()),
                        index,
                        index + searchText!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.textView.text = target
        }
    }
}
