/*
 * Builds a drawer that switches between two conversation lists shown as tabs, and lets the user
 * open the knowledge-base file screen, start a new conversation, and select, rename or delete
 * conversations. The host calls setData first to fill both lists and the word-check type, then
 * keeps the drawer in step through setSelectedConversation, updateConversation, renameConversation
 * and deleteConversation. User choices leave the view through the two listener properties and the
 * callbacks given to setOnRename and setOnDelete. Both adapters share these callbacks, the
 * selected id and the word-check type. A rename reaches its callback only after
 * JDAiMainSseHelper.wordCheck reports the new name as acceptable.
 */
package com.valneno.module.ai.tank.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankItemConversationBinding
import com.valneno.module.ai.databinding.JdAiTankViewDrawerMenuBinding
import com.valneno.module.ai.main.JDAiMainSseHelper
import com.valneno.module.ai.main.model.JDAiMainConversation
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.JDAiTankFileActivity
import com.valneno.module.ai.tank.dialog.JDAiTankAlertDialog
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.showToast
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class JDAiTankDrawerMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the drawer layout becomes this FrameLayout's child and
     * the binding's views are live as soon as construction ends.
     */
    private val binding = JdAiTankViewDrawerMenuBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each adapter keeps a reference back to this view so row clicks can reach
     * onConversationSelectedListener at click time.
     */
    private val leftAdapter = ConversationAdapter(this)
    private val rightAdapter = ConversationAdapter(this)

    /**
     * Stays null until setData runs; the file screen is then started with null.
     */
    private var info: JDAiMainInfo? = null

    init {
        binding.leftRecyclerView.adapter = leftAdapter
        binding.rightRecyclerView.adapter = rightAdapter

        binding.mineTankLayout.onClick {
            QSTrackerClick.track(it, "more_my_knowledgebase")
            QSTrackerSensorsClick.trackButtonClick(it, "more_my_knowledgebase")
            JDAiTankFileActivity.start(it.context, info)
        }
        binding.newView.onClick {
            QSTrackerClick.track(it, "more_newdialogue")
            QSTrackerSensorsClick.trackButtonClick(it, "more_newdialogue")
            onCreateNewConversationListener?.invoke()
        }
        binding.typeLeftView.onClick {
            QSTrackerClick.track(it, "more_discussing_cases_tab")
            QSTrackerSensorsClick.trackButtonClick(it, "more_discussing_cases_tab")
            changeType(false)
        }
        binding.typeRightView.onClick {
            QSTrackerClick.track(it, "more_discussing_academia_tab")
            QSTrackerSensorsClick.trackButtonClick(it, "more_discussing_academia_tab")
            changeType(true)
        }
        // The drawer always opens on the left tab.
        changeType(false)
    }

    /**
     * Declared after the init block, so this initializer runs after init's changeType(false) and
     * sets the field to false again; changing either default means keeping both in step.
     */
    private var right = false
    /**
     * Styles the chosen tab dark, bold and on a white background, the other grey and plain, and
     * shows only the matching list.
     */
    private fun changeType(right: Boolean) {
        this.right = right
        binding.typeLeftView.setTextColor(if (right) 0xFF808080L.toInt() else 0xFF191919L.toInt())
        binding.typeRightView.setTextColor(if (right) 0xFF191919L.toInt() else 0xFF808080L.toInt())
        binding.typeLeftView.setBackgroundColor(if (right) 0L else 0xFFFFFFFFL)
        binding.typeRightView.setBackgroundColor(if (right) 0xFFFFFFFFL else 0L)
        binding.typeLeftView.typeface = if (right) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        binding.typeRightView.typeface = if (right) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.leftRecyclerView.visibility = if (right) GONE else VISIBLE
        binding.rightRecyclerView.visibility = if (right) VISIBLE else GONE
    }

    fun setData(
        info: JDAiMainInfo?,
        leftConversations: List<JDAiMainConversation>?,
        rightConversations: List<JDAiMainConversation>?,
    ) {
        this.info = info
        // Falls back to "12" when info or its extend_info is missing; the right adapter copies the
        // same value so both lists check names alike.
        leftAdapter.wordCheckType = info?.extend_info?.wordCheckType ?: "12"
        rightAdapter.wordCheckType = leftAdapter.wordCheckType
        leftAdapter.submitList(leftConversations)
        rightAdapter.submitList(rightConversations)
        // With no format description, the tip ends right after the colon.
        binding.mineTankTipView.text = "上传文件支持格式：${info?.knowledge_conf?.file_type_limit_desc ?: ""}"
    }

    fun updateConversation(
        leftConversations: List<JDAiMainConversation>?,
        rightConversations: List<JDAiMainConversation>?,
    ) {
        // toList hands each adapter its own snapshot, so later changes to the caller's lists do
        // not alter the adapter's items.
        leftAdapter.submitList(leftConversations?.toList())
        rightAdapter.submitList(rightConversations?.toList())
        // Applies the current tab again, restoring list visibility and tab styles after the
        // refresh.
        changeType(right)
    }

    /**
     * Worked cases: id found at index 3 of the left list only gives the left tab scrolled to 3; a
     * null id with an empty left list and a non-empty right list gives the right tab at 0; an id
     * found in neither list gives the left tab at 0.
     */
    fun setSelectedConversation(
        channel: String?,
        conversationId: String?,
    ) {
        // Each setter call triggers a full redraw, so the highlight moves in both lists even when
        // the new id sits in only one of them.
        leftAdapter.conversationId = conversationId
        rightAdapter.conversationId = conversationId

        // The right list wins when it holds the conversation; otherwise fall back to the left one
        val right: Boolean
        val index: Int
        if (conversationId == null) {
            if (leftAdapter.items.isEmpty() && rightAdapter.items.isNotEmpty()) {
                right = true
                index = 0
            } else {
                right = false
                index = 0
            }
        } else {
            val rightIndex = rightAdapter.items.indexOfFirst { it.id == conversationId }
            if (rightIndex >= 0) {
                right = true
                index = rightIndex
            } else {
                val leftIndex = leftAdapter.items.indexOfFirst { it.id == conversationId }
                if (leftIndex >= 0) {
                    right = false
                    index = leftIndex
                } else {
                    right = false
                    index = 0
                }
            }
        }
        changeType(right)
        // The cast assumes each list was given a LinearLayoutManager; offset 0 puts the chosen row
        // at the top of the list.
        val recyclerView = if (right) binding.rightRecyclerView else binding.leftRecyclerView
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
    }

    /**
     * Renames the first matching item of each list in place, so a null id matches items whose id
     * is null; the full refresh is needed because no position is tracked.
     */
    fun renameConversation(conversationId: String?, name: String?) {
        leftAdapter.items.find { it.id == conversationId }?.name = name
        rightAdapter.items.find { it.id == conversationId }?.name = name
        leftAdapter.notifyDataSetChanged()
        rightAdapter.notifyDataSetChanged()
    }

    /**
     * Removes the first match from the left list and up to two matches from the right list, since
     * the right list is searched again after its first removal.
     */
    fun deleteConversation(conversationId: String?) {
        val leftIndex = leftAdapter.items.indexOfFirst { it.id == conversationId }
        if (leftIndex >= 0) {
            leftAdapter.removeAt(leftIndex)
        }
        val rightIndex = rightAdapter.items.indexOfFirst { it.id == conversationId }
        if (rightIndex >= 0) {
            rightAdapter.removeAt(rightIndex)
        }
        val index = rightAdapter.items.indexOfFirst { it.id == conversationId }
        if (index >= 0) {
            rightAdapter.removeAt(index)
        }
    }

    /**
     * The same block serves both lists, so the caller cannot tell which tab a rename came from.
     */
    fun setOnRename(block: (JDAiMainConversation, String) -> Unit) {
        leftAdapter.onRename = block
        rightAdapter.onRename = block
    }

    fun setOnDelete(block: (JDAiMainConversation) -> Unit) {
        leftAdapter.onDelete = block
        rightAdapter.onDelete = block
    }

    /**
     * Both listeners are invoked null-safely; while unset, the matching taps do nothing.
     */
    var onCreateNewConversationListener: (() -> Unit)? = null
    var onConversationSelectedListener: ((JDAiMainConversation) -> Unit)? = null

    private class ConversationAdapter(private val menuView: JDAiTankDrawerMenuView) : BaseSingleTypeAdapter<JDAiMainConversation, JdAiTankItemConversationBinding>() {

        /**
         * Holds the id of the highlighted row; every row compares against it when bound.
         */
        var conversationId: String? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var onDelete: ((JDAiMainConversation) -> Unit)? = null

        var onRename: ((JDAiMainConversation, String) -> Unit)? = null

        var wordCheckType: String? = null

        /**
         * Click handlers are attached once per view holder: the whole row forwards its
         * conversation to the selection listener, and the more button opens the popup with that
         * row's mask view.
         */
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiTankItemConversationBinding) {
            bindClick(holder) { _, data, _ ->
                menuView.onConversationSelectedListener?.invoke(data)
            }
            bindClick(holder, binding.moreView) { view, data, _ ->
                showPopup(view, binding.maskView, data)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiTankItemConversationBinding,
            data: JDAiMainConversation,
            position: Int,
        ) {
            // Selected rows show the background layout and hide the mask layout; maskView is
            // hidden on every bind so a mask left by a popup does not carry over to a recycled
            // row.
            val selected = isSelected(data)
            binding.backgroundLayout.visibility = if (selected) VISIBLE else GONE
            binding.maskLayout.visibility = if (selected) GONE else VISIBLE
            binding.maskView.visibility = GONE
            binding.textView.text = data.name
            // Selected titles are drawn in purple, all others in grey.
            val color = if (selected) 0xFF605DA7L.toInt() else 0xFF808080L.toInt()
            binding.textView.setTextColor(color)
        }

        private fun isSelected(data: JDAiMainConversation): Boolean {
            return conversationId == data.id
        }

        /**
         * While the popup is shown, the row's mask is visible and the anchor is marked selected;
         * onDismiss reverts both however the popup closes.
         */
        fun showPopup(
            anchor: View,
            maskView: View,
            conversation: JDAiMainConversation,
        ) {
            maskView.visibility = VISIBLE
            anchor.isSelected = true
            val context = anchor.context
            val layout = QSSkinLinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setSkinBackgroundColor(0xFFFFFFFF, 0xFF2F3448)
                setRadius(dp2px(6))
                setPadding(0, dp2px(5), 0, dp2px(5))
            }
            QMUIPopups.popup(context)
                .view(layout)
                .skinManager(QSSkinManager.getCommonSkinManager())
                .animStyle(1)
                .arrow(false)
                .bgColor(Color.TRANSPARENT)
                .borderWidth(0)
                .radius(0)
                .shadow(true)
                .shadowElevation(dp2px(8), 0.5f)
                .edgeProtection(dp2px(20))
                .preferredDirection(1)
                .offsetX(dp2px(60))
                .onDismiss {
                    maskView.visibility = GONE
                    anchor.isSelected = false
                }
                .also {
                    // Items are added in order, rename then delete, and addItem draws a separator
                    // only before the second one.
                    addItem(it, layout, R.drawable.jd_ai_tank_conversation_rename, "重命名") {
                        QSTrackerClick.track(it, "more_rename")
                        QSTrackerSensorsClick.trackButtonClick(it, "more_rename")
                        showRenameDialog(it.context, conversation)
                    }
                    addItem(it, layout, R.drawable.jd_ai_tank_conversation_delete, "删除对话") {
                        QSTrackerClick.track(it, "more_delete")
                        QSTrackerSensorsClick.trackButtonClick(it, "more_delete")
                        showDeleteDialog(it.context, conversation)
                    }
                }
                .show(anchor)
        }

        /**
         * dismiss = false leaves closing to this handler, which closes the dialog only after a
         * passing word check.
         */
        private fun showRenameDialog(context: Context, conversation: JDAiMainConversation) {
            JDAiTankAlertDialog(context)
                .setTitle("重新命名这次对话")
                .setEditText(conversation.name)
                .setCancel()
                .setConfirm(dismiss = false) { dialog, view ->
                    val name = dialog.getEditText()
                    // Blank names are ignored. dismiss = false keeps the dialog open so the
                    // user can keep editing.
                    if (name.isNullOrBlank()) {
                        return@setConfirm
                    }
                    // The confirm button stays unclickable while the check runs, so repeated taps
                    // cannot start overlapping checks.
                    view.isClickable = false
                    JDAiMainSseHelper.wordCheck(name, wordCheckType, {
                        // A result that arrives after the dialog has closed is dropped; true means
                        // the name was flagged and the dialog stays open, false closes it and
                        // passes the name on.
                        if (dialog.isShowing) {
                            view.isClickable = true
                            if (it) {
                                QSToastUtil.show("内容中存在敏感信息，辛苦重新组织语言哦")
                            } else {
                                dialog.dismiss()
                                onRename?.invoke(conversation, name)
                            }
                        }
                    }, {
                        // On a failed check the button is enabled again and the error message is
                        // shown, leaving the dialog open for a retry.
                        if (dialog.isShowing) {
                            view.isClickable = true
                            context.showToast(it.message)
                        }
                    })
                }
                .show()
        }

        /**
         * Confirming only calls onDelete; removing the row is left to whoever handles that
         * callback, for example through deleteConversation.
         */
        private fun showDeleteDialog(context: Context, conversation: JDAiMainConversation) {
            JDAiTankAlertDialog(context)
                .setTitle("永久删除对话")
                .addText("删除后，该对话将不可恢复，确认删除吗？")
                .setCancel()
                .setConfirm { _, _ ->
                    onDelete?.invoke(conversation)
                }
                .show()
        }

        /**
         * Appends one tappable row of icon and label to the popup layout; each tap closes the
         * popup before running the action, so a dialog opened by the action does not sit under the
         * popup.
         */
        private fun addItem(popup: QMUIPopup, group: LinearLayout, res: Int, text: String, onClick: (View) -> Unit) {
            val context = group.context
            // Rows after the first get a 1dp divider first, inset 15dp on both sides.
            if (group.childCount != 0) {
                val view = View(context)
                val layoutParams = LinearLayout.LayoutParams(-1, dp2px(1))
                layoutParams.setMarginStart(dp2px(15))
                layoutParams.marginEnd = layoutParams.marginStart
                view.layoutParams = layoutParams
                view.setBackgroundColor(0x14000000)
                group.addView(view)
            }
            val layout = LinearLayout(context).apply {
                // -2 is WRAP_CONTENT width at a fixed 48dp height; the divider's -1 above is
                // MATCH_PARENT.
                layoutParams = LinearLayout.LayoutParams(-2, dp2px(48))
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp2px(15), 0, dp2px(15), 0)

                addView(AppCompatImageView(context).apply {
                    setImageResource(res)
                })
                addView(AppCompatTextView(context).apply {
                    setText(text)
                    textSize = 12f
                    setTextColor(0xFF191919L.toInt())
                    setPadding(dp2px(4), 0, 0, 0)
                })
                this.onClick {
                    popup.dismiss()
                    onClick.invoke(it)
                }
            }
            group.addView(layout)
        }
    }
}
