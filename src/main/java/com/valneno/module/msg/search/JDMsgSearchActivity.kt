/*
 * Search screen for private messages, running either a global search by type or a search inside
 * one conversation. onCreate reads the intent extras, decodes the optional conversation from JSON,
 * wires the views and LiveData, then starts a search if a keyword arrived. Which search runs
 * depends only on whether a conversation was decoded: with one, results page through load-more,
 * and without one the type-based search runs. Every edit of the input box clears the shown
 * results, and touches outside the search bar hide the keyboard.
 */
package com.valneno.module.msg.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.msg.databinding.JdMsgSearchActivityBinding
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class JDMsgSearchActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {

    private val binding by lazyCreateBinding<JdMsgSearchActivityBinding>()
    private val viewModel by viewModels<JDMsgSearchViewModel>()
    /**
     * Stays TYPE_DEFAULT when the intent has no type extra, as happens for screens opened through
     * startMsgItem.
     */
    private var type = TYPE_DEFAULT
    private val headAdapter = JDMsgSearchHeadAdapter()
    private val dataAdapter = JDMsgSearchAdapter()
    /**
     * The head adapter sits before the result adapter, so its conversation header shows above the
     * results.
     */
    private val adapter = ConcatAdapter(headAdapter, dataAdapter)
    private var isAdmin: Boolean = false

    //导航栏信息
    private var conversation: QSIMConversationInfo? = null

    override fun isEnableSkin(): Boolean = true

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun getTrackPageId(): String {
        return "msg_search"
    }

    override fun getTrackPageName(): String {
        return "私信搜索页"
    }

    override fun getTrackPageItemType(): String {
        return "msg"
    }

    override fun getTrackPageUrl(): String {
        return "/msg_search"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra(KEY_TYPE, type)
        isAdmin = intent.getBooleanExtra(KEY_IS_ADMIN, false)
        // Set before any search call, so the view model already knows the admin flag for the first
        // search.
        viewModel.isAdmin = isAdmin
        val keyword = intent.getStringExtra(KEY_KEYWORD)


        //接收其他页面数据
        try {
            // If decoding throws, the exception is swallowed and conversation stays null, so the
            // screen falls back to the type-based search.
            conversation = GsonUtils.fromJson(
                intent.getStringExtra(KEY_CONVERSATION),
                QSIMConversationInfo::class.java
            )
        } catch (throwable: Throwable) {
            //ignore
        }
        initView()
        initLiveData()

        //加载数据
        binding.conversationNameView.isVisible = conversation != null
        // Both adapters get the same conversation and admin flag that the header shows.
        binding.conversationNameView.text = conversation?.title
        headAdapter.setData(conversation)
        dataAdapter.conversation = conversation
        dataAdapter.isAdmin = isAdmin

        //根据keyword加载数据
        if (keyword.isNullOrBlank().not()) {
            //设置新值
            binding.inputView.setText(keyword)
            //开始搜索
            search()
        }

        //显示键盘
        if (keyword.isNullOrBlank()) {
            // The keyboard opens only when there is no initial keyword to search.
            QMUIKeyboardHelper.showKeyboard(binding.inputView, true)
        }

    }

    private fun initView() {
        //绑定列表
        binding.recyclerView.adapter = adapter

        //返回
        binding.backView.onClick { finish() }

        //清空
        binding.clearView.onClick {
            // Setting empty text runs the TextWatcher below, which also hides the clear button and
            // clears the results.
            binding.inputView.setText("")
        }

        //初始搜索框按钮状态
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //非空才显示清空按钮
                val content = s?.toString()
                // The clear button shows only when the text is non-empty.
                binding.clearView.isVisible = content.isNullOrEmpty().not()
                //输入内容，搜索按钮激活状态
                if (content.isNullOrEmpty()) {
                    // With empty text, the search button is disabled and gets the first pair of
                    // skin colours. Any text enables it with the second pair.
                    binding.searchView.isEnabled = false
                    binding.searchView.setSkinTextColor(
                        0x99171D33,
                        0x99F5B9BE
                    )
                } else {
                    binding.searchView.isEnabled = true
                    binding.searchView.setSkinTextColor(
                        0xFF171D33,
                        0xFFF5B9BE
                    )
                }
                //重置
                binding.noDataView.isVisible = false
                // Every edit drops the current results and the no-data view, so results for an old
                // keyword never stay beside new input.
                dataAdapter.submitList(null)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        //搜索按钮
        binding.searchView.onClick {
            search()
        }

        //搜索框回车
        binding.inputView.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(v)
                // The IME search action runs even when the search button is disabled, so blank
                // input can still reach search().
                search()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        //加载
        binding.refreshView.setOnLoadMoreListener {
            // A local copy lets the mutable field be smart-cast. Load-more is only forwarded for a
            // single-conversation search.
            val currentConversation = conversation
            if (currentConversation == null) {
                //暂不处理
            } else {
                //加载更多
                viewModel.loadMoreMsgItem(currentConversation)
            }
        }

    }

    /**
     * LiveData初始化
     */
    private fun initLiveData() {
        //首次搜索、再次搜索
        viewModel.searchLiveData.observe(this) {
            // A first or repeated search replaces the whole list. The adapter takes its keyword
            // from the result rather than the input box, so highlighting matches what was
            // searched.
            onSuccess {
                //关键词
                dataAdapter.keyword = it.keyword
                //数据
                dataAdapter.submitList(it.list)
                //加载更多
                binding.refreshView.finishLoadMore()
                // Load-more stays enabled only while the result reports more pages.
                binding.refreshView.setEnableLoadMore(it.hasMore)
                //无数据监听
                binding.noDataView.isVisible = it.list.isEmpty()
            }
        }
        //加载更多
        viewModel.loadMoreLiveData.observe(this) {
            onSuccess {
                // Load-more pages are appended to the existing list, not used to replace it.
                dataAdapter.addAll(it.list)
                //加载更多
                binding.refreshView.finishLoadMore()
                binding.refreshView.setEnableLoadMore(it.hasMore)
            }
        }
    }

    private fun search() {
        val currentConversation = conversation
        // Whitespace-only input becomes an empty string and is still passed to the view model.
        val currentKeyword = binding.inputView.text?.toString()?.trim() ?: ""
        if (currentConversation == null) {
            //默认搜索
            viewModel.search(currentKeyword, type)
        } else {
            //单个会话搜索
            viewModel.searchMsgItem(currentKeyword, currentConversation)
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard(v: View) {
        // Focus is cleared first so the input box stops holding the cursor once the keyboard is
        // gone.
        v.clearFocus()
        QMUIKeyboardHelper.hideKeyboard(v)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Checked only on ACTION_DOWN and before super, so the keyboard hides at the start of
            // a touch, and the event is still passed on unchanged.
            val v = currentFocus
            if (v != null && isShouldHideInput(binding.layoutSearch, ev)) {
                hideKeyboard(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 是否隐藏
     */
    private fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        // Returns true when the touch falls outside the view's window bounds. For example, a bar
        // at (0,100) that is 1080×150 spans y 100..250, so a touch at y=400 returns true.
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.width
        val bottom = top + v.height
        return event.x < left || event.x > right || event.y < top || event.y > bottom
    }

    companion object {

        /**
         * 默认
         */
        val TYPE_DEFAULT = 0

        /**
         * 单对单
         */
        val TYPE_C2C = 1

        /**
         * 群
         */
        val TYPE_GROUP = 2

        val TYPE_MSG = 3

        private const val KEY_TYPE = "type"
        private const val KEY_KEYWORD = "keyword"
        private const val KEY_CONVERSATION = "conversation"
        private const val KEY_IS_ADMIN = "isAdmin"

        /**
         * 搜索页
         *
         * @param context 上下文
         * @param type 类型
         * @param keyword 关键词
         */
        fun start(
            context: Context?,
            type: Int = TYPE_DEFAULT,
            keyword: String? = null,
            isAdmin: Boolean = false
        ) {
            // A null context makes the call a no-op.
            if (context == null) {
                return
            }
            // No conversation extra is put, so the screen runs the type-based search.
            val intent = android.content.Intent(context, JDMsgSearchActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_KEYWORD, keyword)
            intent.putExtra(KEY_IS_ADMIN, isAdmin)
            context.startActivity(intent)
        }

        /**
         * 搜索页
         *
         * @param context 上下文
         * @param conversation 导航栏名称
         * @param keyword 关键词
         */
        fun startMsgItem(
            context: Context?,
            conversation: QSIMConversationInfo? = null,
            keyword: String? = null
        ) {
            if (context == null) {
                return
            }
            val intent = android.content.Intent(context, JDMsgSearchActivity::class.java)
            // The conversation travels as a JSON string that onCreate decodes back with GsonUtils.
            // No type or admin extra is set, so both take their defaults.
            intent.putExtra(KEY_CONVERSATION, GsonUtils.toJson(conversation))
            intent.putExtra(KEY_KEYWORD, keyword)
            context.startActivity(intent)
        }

    }
}
