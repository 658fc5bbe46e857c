/*
 * A two-tab header built from JdMsgListUserTabBinding. selectTab moves the underline and recolours
 * the text. For user taps, it notifies onTabSelectedListener only when the tab actually changes.
 * Red dots are set independently of the selection through setTabUnread, and isTabUnread reads them
 * back from view visibility.
 */
package com.valneno.module.msg.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valneno.module.msg.databinding.JdMsgListUserTabBinding
import com.open.qskit.extension.onClick

/**
 * 会话列表顶部的两个标签（来访者 / 其他消息），各带未读红点和下划线。
 */
class JDMsgListUserTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val binding: JdMsgListUserTabBinding

    /**
     * 当前选中的标签：TAB_VISITOR 或 TAB_OTHER。
     */
    var selectedTab = TAB_VISITOR
        private set

    /**
     * Called when the user picks the other tab; a tap on the selected tab is not reported.
     */
    var onTabSelectedListener: ((tab: Int) -> Unit)? = null

    /**
     * binding has to be assigned before the selectTab call below, which reads it.
     */
    init {
        orientation = VERTICAL
        binding = JdMsgListUserTabBinding.inflate(LayoutInflater.from(context), this)
        binding.tabLayout1.onClick { selectTab(TAB_VISITOR, true) }
        binding.tabLayout2.onClick { selectTab(TAB_OTHER, true) }
        // Only paints the initial state, since notify is false and selectedTab already equals
        // TAB_VISITOR.
        selectTab(TAB_VISITOR, false)
    }

    fun selectTab(tab: Int, notify: Boolean = false) {
        // Compared before the assignment. Any value other than TAB_VISITOR is drawn as the second
        // tab.
        val changed = selectedTab != tab
        selectedTab = tab
        val first = tab == TAB_VISITOR
        binding.tabLineView1.visibility = if (first) View.VISIBLE else View.INVISIBLE
        binding.tabLineView2.visibility = if (first) View.INVISIBLE else View.VISIBLE
        binding.tabTextView1.setSkinTextColor(if (first) 0xFF171D33 else 0xFF808080, if (first) 0xFFF5B9BE else 0xFF808080)
        binding.tabTextView2.setSkinTextColor(if (first) 0xFF808080 else 0xFF171D33, if (first) 0xFF808080 else 0xFFF5B9BE)
        if (notify && changed) {
            onTabSelectedListener?.invoke(tab)
        }
    }

    /**
     * 标签上的未读红点。
     */
    fun setTabUnread(tab: Int, unread: Boolean) {
        val redView = if (tab == TAB_VISITOR) binding.tabRedView1 else binding.tabRedView2
        // Cleared dots use GONE, so isTabUnread, which checks for VISIBLE, reports false for them.
        redView.visibility = if (unread) View.VISIBLE else View.GONE
    }

    fun isTabUnread(tab: Int): Boolean {
        val redView = if (tab == TAB_VISITOR) binding.tabRedView1 else binding.tabRedView2
        return redView.visibility == View.VISIBLE
    }

    companion object {
        const val TAB_VISITOR = 0
        const val TAB_OTHER = 1
    }
}
