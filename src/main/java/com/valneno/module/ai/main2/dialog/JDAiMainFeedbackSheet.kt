/*
 * Shows a bottom sheet where the user picks one feedback category from a fixed set of tags, may
 * add free text, and submits both with the channel, message and conversation ids given at
 * construction. The init block builds the content in order. Every tag tap goes through selectTag,
 * which keeps the two selection lists in step and then calls updateSubmitState to restyle the
 * bottom button. The submit handler ignores taps until a category is chosen, hides the keyboard
 * and hands everything to onSubmit. The keyboard is also hidden on show and dismiss, and window
 * insets pad the sheet for the navigation bar and keyboard.
 */
package com.valneno.module.ai.main2.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.flexbox.FlexboxLayout
import com.valneno.module.ai.databinding.JdAiMainFeedbackSheetBinding
import com.valneno.module.common.dialog.sheet.JDSimpleBottomSheetDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.extension.rootView
import com.open.qskit.skin.view.QSSkinButtonView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

/**
 * AI主面板 - 反馈底部面板
 *
 * 用于收集用户的反馈信息
 */
class JDAiMainFeedbackSheet(
    context: Context,
    private val feedbackChannel: String?,
    private val messageId: String?,
    private val conversationId: String?
) : JDSimpleBottomSheetDialog(context) {

    /**
     * 提交回调
     * @param selectedCategories 选中的分类列表
     * @param additionalContent 补充说明内容
     */
    var onSubmit: ((
        feedbackChannel: String?,
        messageId: String?,
        conversationId: String?,
        selectedCategories: List<String>,
        additionalContent: String?
    ) -> Unit)? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so binding, categories
     * and both selection lists must be declared above init to exist when it calls the setup
     * methods.
     */
    private val binding: JdAiMainFeedbackSheetBinding =
        JdAiMainFeedbackSheetBinding.inflate(layoutInflater)

    // 反馈分类
    private val categories = listOf("内容没有帮助", "技术问题", "内容错误", "理解有误", "其他")

    // 已选分类
    private var selectedCategory: MutableList<String>  = mutableListOf()

    // 已选分类对应的view
    private var selectedTagView:MutableList<QSSkinButtonView> = mutableListOf()

    /**
     * updateSubmitState runs last, so the button starts unfilled while no category is chosen.
     */
    init {
        addContent(binding.root)
        // 设置标题
        setTitle("您的建议可以帮助我们做得更好")
        // 初始化标签
        setupTags()
        // 初始化输入框
        setupInput()
        // 初始化提交按钮
        setupSubmitButton()
        // 初始更新按钮状态
        updateSubmitState()
    }


    /**
     * 初始化标签
     */
    private fun setupTags() {
        val padding = 8.dp2px()
        val standardSpace = 12.dp2px()
        val radius = 4.dp2px()

        categories.forEach { category->
            val tagView = QSSkinButtonView(context).apply {
                setText(category)
                setTextSize(14f)
                setRadius(radius)
                setPadding(padding, padding, padding, padding)
                isClickable = true
                // 设置边框颜色
                setSkinBorderColor(
                    0xB3999999,
                    0xB3999999
                )
                // 初始状态：未选
                setTagStatus(
                    tagView = this,
                    status = false
                )
                // Wrap-content Flexbox params let the tags flow onto new rows, and the 12dp right
                // and bottom margins make the gaps between tags and between rows.
                layoutParams =
                    FlexboxLayout.LayoutParams(
                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        bottomMargin = standardSpace
                        rightMargin = standardSpace
                    }
                // Passes this tag and the category captured for it, so the handler needs no lookup
                // by text.
                onClick {
                    selectTag(tagView = this,category = category)
                }
            }
            binding.tagLayout.addView(tagView)
        }
    }

    /**
     * 点击标签（单选，再次点击取消）
     */
    private fun selectTag(tagView: QSSkinButtonView, category: String){
        // This is a single-select toggle, so both lists hold at most one entry. For example, with
        // 技术问题 selected, tapping 内容错误 takes the else branch, which unstyles and clears the old tag
        // and then records the new one; tapping 内容错误 again takes this branch and empties both
        // lists.
        if (selectedTagView.contains(tagView)){
            // 重置当前标签
            setTagStatus(tagView,false)
            selectedTagView.remove(tagView)
            selectedCategory.remove(category)
        }else{
            // 重置其他标签
            selectedTagView.forEach {
                setTagStatus(it,false)
            }
            selectedTagView.clear()
            selectedCategory.clear()
            // 设置当前标签
            setTagStatus(tagView,true)
            selectedTagView.add(tagView)
            selectedCategory.add(category)
        }
        // 更新按钮状态
        updateSubmitState()
    }

    /**
     * 初始化输入框
     */
    private fun setupInput() {
        binding.inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * 初始化提交按钮
     */
    private fun setupSubmitButton() {
        setBottomButtonClick {
            // 没有选就不进行任何处理
            if(selectedCategory.isEmpty()){
                // With no category chosen nothing happens, so onSubmit always receives exactly one
                // category.
                return@setBottomButtonClick
            }
            // 关闭键盘
            hindKeyboard(binding.inputView)
            // Null text becomes an empty string and surrounding spaces are dropped, e.g. "  slow
            // " becomes "slow". The category list handed on is the sheet's own mutable list, so
            // later tag taps change it for any caller that keeps it.
            val additionalContent = binding.inputView.text?.toString()?.trim() ?: ""

            // 触发回调
            onSubmit?.invoke(
                feedbackChannel,
                messageId,
                conversationId,
                selectedCategory,
                additionalContent
            )
        }
    }

    /**
     * 隐藏键盘
     *
     * @param focusView 当前输入的view
     */
    private fun hindKeyboard(focusView: View? = null) {
        // Uses the top activity rather than the dialog's context and acts only if that activity is
        // alive and the keyboard is showing. With no focusView, the activity's root view is used.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null && !activity.isDestroyed && QMUIKeyboardHelper.isKeyboardVisible(activity)) {
            QMUIKeyboardHelper.hideKeyboard(
                focusView ?: activity.rootView
            )
        }
    }

    override fun dismiss() {
        // Runs before super.dismiss(), while the input view is still attached.
        hindKeyboard(binding.inputView)
        super.dismiss()
    }

    override fun show() {
        // No focus view is passed, so any keyboard left open by the screen underneath is hidden
        // through the activity root view before the sheet appears.
        hindKeyboard()
        super.show()
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateSubmitState() {
        // Only the category choice decides the style; typed text has no effect.
        val enabled = selectedCategory.isNotEmpty()
        setBottomButtonStyleFill(enabled)
    }

    /**
     * 设置标签状态（选中/未选中）
     */
    private fun setTagStatus(tagView: QSSkinButtonView, status: Boolean) {
        // Selected tags get blue text on a translucent blue fill with no border. Unselected tags
        // get grey text, a transparent fill and a 0.5dp border whose colour was set once in
        // setupTags, so only the width toggles here.
        if (status) {
            tagView.apply {
                setSkinTextColor(
                    0xFF6288DB,
                    0xFF6288DB
                )
                setSkinBackgroundColor(
                    0x1F6288DB,
                    0x1F6288DB
                )
                setBorderWidth(0)
            }
        } else {
            tagView.apply {
                setSkinTextColor(
                    0xFF808080,
                    0xFF999999
                )
                setSkinBackgroundColor(
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                )
                setBorderWidth(0.5f.dp2px())
            }
        }
    }

    override fun onApplySheetWindowInsets(insets: WindowInsetsCompat) {
        // Combining both types gives the larger bottom inset. For example, a 48px navigation bar
        // and a 300px keyboard give 300px of padding, which drops back to 48px when the keyboard
        // closes.
        val safeInsets = insets.getInsets(
            WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()
        )
        // 底部按钮与键盘/导航整体留白
        mRootBinding.sheetRootContent.apply {
            updatePadding(bottom = safeInsets.bottom)
        }
    }
}
