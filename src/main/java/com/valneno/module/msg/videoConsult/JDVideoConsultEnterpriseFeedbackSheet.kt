/*
 * Shows a bottom sheet that asks for a star rating of a consultation and, for low ratings,
 * requires issue labels, a phone call-back answer and sometimes free text, then submits everything
 * through the view model. The init block builds the sheet from data, creates one toggle button per
 * issue key and wires listeners, and each input change calls judgeBtnStatus to recolour the commit
 * button. selectLabels and acceptPhoneBack are the shared state: click handlers change them, and
 * judgeBtnStatus, onSelectLabelChanged and commitFeedback read them. The commit button is only
 * recoloured, never disabled, so commitFeedback checks the inputs again, scrolls to the last
 * failing section, builds the payload and observes the view model result.
 */
package com.valneno.module.msg.videoConsult

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.KeyboardUtils
import com.valneno.module.common.dialog.sheet.JDSimpleBottomSheetDialog
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgSheetEnterpriseVideoConsultFeedbackBinding
import com.valneno.module.msg.videoConsult.model.JDVideoConsultEnterpriseFeedbackCommit
import com.valneno.module.msg.videoConsult.model.JDVideoConsultEnterpriseFeedbackInfo
import com.valneno.module.msg.videoConsult.view.JDVideoConsultEnterpriseFeedbackVM
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.skin.view.QSSkinButtonView
import com.open.qskit.skin.view.QSSkinEditText
import com.open.qskit.skin.view.QSSkinImageView
import com.open.qskit.skin.view.QSSkinTextView

/**
 * onDismiss is attached as the dismiss listener only when it is non-null. onCommitSuccess runs
 * after a successful submit, before the sheet dismisses itself.
 */
class JDVideoConsultEnterpriseFeedbackSheet(private val context: Context, private val owner: LifecycleOwner, private val vm: JDVideoConsultEnterpriseFeedbackVM, private val data: JDVideoConsultEnterpriseFeedbackInfo, private val onDismiss: (() -> Unit)? = null, private val onCommitSuccess: (() -> Unit)? = null) : JDSimpleBottomSheetDialog(context) {

    private val binding = JdMsgSheetEnterpriseVideoConsultFeedbackBinding.inflate(layoutInflater)
    /**
     * Holds the selected issue keys in click order, and that order is kept in the comma-joined
     * value that gets sent. The click handler checks contains before adding, so a key is never
     * stored twice.
     */
    private val selectLabels = ArrayList<String>()
    /**
     * Has three states: null means not answered yet, and true or false is the chosen radio.
     * Tapping the chosen radio again returns it to null.
     */
    private var acceptPhoneBack: Boolean? = null

    /**
     * 特殊标识
     * 选中该key值需要多展示一个请输入问题原因的框
     */
    private val specialOtherKey = "otherTxt"
    /**
     * When this key is selected and the rating is low, text in the bottom etFeedback field becomes
     * required, and its hint gets a red star.
     */
    private val otherKey = "other"

    init {
        // The sheet starts 360dp tall and grows to 90% of the screen after the first rating.
        setSheetHeight(dp2px(360))
        addContent(binding.root, ViewGroup.LayoutParams(-1, -1))
        setTitle(null)
        setBottomButtonShow(false)
        // This watcher only refreshes the button. A second watcher added further down on the same
        // field also updates the counter, and both run on every edit.
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                judgeBtnStatus()
            }
        })
        //设置edittext可滚动
        binding.etFeedback.setOnTouchListener(fun(_: View, event: MotionEvent): Boolean {
            handleEditTextScrollEvent(binding.etFeedback, binding.scrollView, event)
            //返回false之后，edittext才会响应上下滑动事件
            return false
        })
        binding.etFeedbackOtherRequired.setOnTouchListener(fun(_: View, event: MotionEvent): Boolean {
            handleEditTextScrollEvent(binding.etFeedbackOtherRequired, binding.scrollView, event)
            return false
        })

        //支付时间提示
        if (!data.consultationTime.isNullOrEmpty()) {
            binding.layoutOrderTimeHint.visibility = View.VISIBLE
            binding.tvOrderTimeSubTitle.text = data.ordType
            binding.tvOrderTimeSubTitle.visibility = if (!data.ordType.isNullOrEmpty()) View.VISIBLE else View.GONE
            binding.tvOrderTimeText.text = data.consultationTime
        } else {
            binding.layoutOrderTimeHint.visibility = View.GONE
        }

        //星星数
        binding.title.text =
            if (data.consultationTime.isNullOrEmpty() || data.evaDesc.isNullOrEmpty()) "和${data.consultantName}咨询师第${data.times}次咨询感受如何?" else data.evaDesc
        // The star count comes from the size of defVal, or 5 when defVal is null. The rating later
        // indexes defVal at rating - 1, so with 3 stars defSelectVal becomes defVal[2], or null
        // when defVal is null.
        binding.overallEvaluationStar.startNum = data.defVal?.size ?: 5
        binding.overallEvaluationStar.onRatingBarChangeListener = { ratingCount ->
            if (ratingCount.toInt() < 4) {
                binding.layoutQuestions.visibility = View.VISIBLE
                binding.layoutPhoneBack.visibility = View.VISIBLE
            } else {
                binding.layoutQuestions.visibility = View.GONE
                binding.layoutPhoneBack.visibility = View.GONE
            }
            binding.layoutBottomInputBox.visibility = View.VISIBLE
            setSheetHeightPercent(0.9f)
            data.defSelectVal = data.defVal?.get(ratingCount.toInt() - 1)
            judgeBtnStatus()
        }

        //框的文字限制
        val limit = data.otherLimit ?: 0
        // A null or zero otherLimit falls back to 200. With an otherLimit of 50, both fields are
        // capped at 50 characters and both counters show "/50".
        val limitLength = if (limit == 0) 200 else limit
        binding.etFeedback.filters = arrayOf(InputFilter.LengthFilter(limitLength))
        binding.etFeedbackOtherRequired.filters = arrayOf(InputFilter.LengthFilter(limitLength))
        binding.tvMaxNum.text = "/${limitLength}"
        binding.tvRequiredMaxNum.text = "/${limitLength}"
        val option = data.evaOptions?.firstOrNull()
        //问题多选项特殊key值的处理，普通输入框上面需要加“其他”title
        val otherList = option?.vales
        // The plain "other" title depends only on the first option's vales containing
        // specialOtherKey, even when valMap has no text for that key.
        binding.layoutNormalOtherTitle.visibility = if (option != null && otherList != null && otherList.contains(specialOtherKey)) View.VISIBLE else View.GONE

        binding.questionsTitle.text = option?.optName
        //过滤掉不在valMap里的key，以valMap为准
        val list = ArrayList<String>()
        // Only keys of the first option that have non-null text in valMap become label buttons,
        // kept in the order of vales.
        option?.vales?.forEach {
            if (it != null && data.valMap?.get(it) != null) {
                list.add(it)
            }
        }
        list.forEach { key ->
            QSSkinButtonView(context).apply {
                textSize = 14f
                setRadius(dp2px(4))
                setPadding(dp2px(8), dp2px(4), dp2px(8), dp2px(4))
                text = data.valMap?.get(key)
                onClick {
                    // The click toggles the key. Deselecting otherKey or specialOtherKey also
                    // hides that field's required-error hint, because its requirement no longer
                    // applies.
                    if (selectLabels.contains(key)) {
                        //取消选择当前问题，判断特殊标签
                        selectLabels.remove(key)
                        setLabelStatus(this, false)
                        if (key == otherKey) {
                            //点击取消其他类型，需要把底部输入框的错误消息隐藏
                            binding.tvBottomInputRequiredHint.visibility = View.GONE
                        } else if (key == specialOtherKey) {
                            //点击取消特殊key，需要把框中必填的错误消息隐藏
                            binding.tvOtherRequiredHint.visibility = View.GONE
                        }
                    } else {
                        //点击选择新标签
                        selectLabels.add(key)
                        setLabelStatus(this, true)
                    }
                    //隐藏标签必填的提示
                    binding.tvQuestionRequiredHint.visibility = View.GONE
                    // This runs before judgeBtnStatus so that the required box and hints already
                    // match the new selection.
                    onSelectLabelChanged()
                    judgeBtnStatus()
                }
                //自定义标签默认样式
                setLabelStatus(this, false)
                binding.floatQuestions.addView(this)
            }
        }
        binding.etFeedbackOtherRequired.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Typing in the required box clears its error hint, updates its counter and
            // re-evaluates the button.
            override fun afterTextChanged(p0: Editable?) {
                setInputNumColor(binding.tvRequiredInputNum, binding.etFeedbackOtherRequired)
                binding.tvOtherRequiredHint.visibility = View.GONE
                judgeBtnStatus()
            }
        })
        // Sets the counters before any typing, so they show 0 in the faded colour.
        setInputNumColor(binding.tvRequiredInputNum, binding.etFeedbackOtherRequired)
        //底部输入框数字统计
        binding.etFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                setInputNumColor(binding.tvInputNum, binding.etFeedback)
                //隐藏底部输入框 必填的提示
                binding.tvBottomInputRequiredHint.visibility = View.GONE
                judgeBtnStatus()
            }
        })
        setInputNumColor(binding.tvInputNum, binding.etFeedback)
        //是否接受电话回访 问题
        binding.tvPhoneBackTitle.text = data.evaOptions?.find { it.optKey == "phoneReturn" }?.optName ?: "请问是否接受电话回访？"
        // Yes toggles between true and null. If No was chosen, the first tap on Yes switches the
        // value straight to true.
        binding.layoutPhoneBackYes.onClick {
            acceptPhoneBack = if (acceptPhoneBack != true) {
                true
            } else {
                null
            }
            setAcceptsPhoneBackStatus()
            judgeBtnStatus()
        }
        binding.layoutPhoneBackNo.onClick {
            acceptPhoneBack = if (acceptPhoneBack != false) {
                false
            } else {
                null
            }
            setAcceptsPhoneBackStatus()
            judgeBtnStatus()
        }
        // The first render shows both radios unselected.
        setAcceptsPhoneBackStatus()
        //提交反馈
        binding.btnCommit.onClick {
            commitFeedback()
        }
        //消失的UI处理
        if (onDismiss != null) {
            setOnDismissListener { onDismiss.invoke() }
        }
        // Paints the starting button colours from the current rating and the empty selections.
        judgeBtnStatus()
    }

    /**
     * 主要应用在问题选择相关地方
     */
    private fun setLabelStatus(button: QSSkinButtonView, selected: Boolean) {
        // Each skin setter takes two values, one per skin, matching the light and dark drawables
        // used for the radios. A selected label has no border, a tinted background and
        // accent-coloured text.
        if (selected) {
            button.setBorderWidth(0)
            button.setSkinBorderColor(0, 0)
            button.setSkinBackgroundColor(0x1F6288DB, 0x1F6288DB)
            button.setSkinTextColor(0xFF6288DB, 0xFF6288DB)
        } else {
            button.setBorderWidth(dp2px(0.5f))
            button.setSkinBorderColor(0x4D999999, 0x4D999999)
            button.setSkinBackgroundColor(0x00000000, 0x00000000)
            button.setSkinTextColor(0xFF808080, 0xFF808080)
        }
    }

    private fun setInputNumColor(tv: QSSkinTextView, et: QSSkinEditText) {
        // The counter shows the current character count. The text is dark when the count is above
        // zero and faded at zero.
        val length = et.text?.length ?: 0
        tv.text = length.toString()
        if (length > 0) {
            tv.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
        } else {
            tv.setSkinTextColor(0xB3999999, 0xB3999999)
        }
    }

    private fun setAcceptsPhoneBackStatus() {
        // Both radios are driven from the one nullable value, so at most one of them appears
        // selected.
        val selectYes = acceptPhoneBack == true
        setAcceptsPhoneBackViewStatus(selectYes, binding.ivRadioPhoneBackYes, binding.tvRadioPhoneBackYes)
        val selectNo = acceptPhoneBack == false
        setAcceptsPhoneBackViewStatus(selectNo, binding.ivRadioPhoneBackNo, binding.tvRadioPhoneBackNo)
        //因为选择了接不接受电话，所以把必填标记去掉
        binding.tvPhoneBackRequiredHint.visibility = View.GONE
    }

    private fun setAcceptsPhoneBackViewStatus(select: Boolean, iv: QSSkinImageView, tv: QSSkinTextView) {
        if (select) {
            iv.setSkinSrc(R.drawable.jd_msg_circle_radio_selected_light, R.drawable.jd_msg_circle_radio_selected_dark)
            tv.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
        } else {
            iv.setSkinSrc(R.drawable.jd_msg_circle_radio_normal_light, R.drawable.jd_msg_circle_radio_normal_dark)
            tv.setSkinTextColor(0xFF808080, 0xFF808080)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes any soft-input change listener on the window when the sheet stops.
        window?.let {
            KeyboardUtils.unregisterSoftInputChangedListener(it)
        }
    }

    /**
     * 是否可以提交的判断（星级3及以下）：
     * 1.什么都未选择，灰色
     * 2.电话接受不接受没选，灰色
     * 3.选到other 输入为空，灰色
     * 4.特殊标签，选择未输入 灰色
     * 星级大于3，直接可以提交
     */
    private fun judgeBtnStatus() {
        // Ratings above 3 skip every check, so the button is painted active. Faded colours are
        // only visual, and commitFeedback repeats the checks.
        if (binding.overallEvaluationStar.rating <= 3) {
            if (acceptPhoneBack == null || selectLabels.isEmpty()) {
                binding.btnCommit.setSkinBackgroundColor(0x66171D33, 0x66F5B9BE)
                binding.btnCommit.setSkinTextColor(0x66FAFAFA, 0x66191919)
                return
            }
            //选择了特殊标签，并且没有填写文本
            if (selectLabels.contains(specialOtherKey) && binding.etFeedbackOtherRequired.text?.trim().isNullOrEmpty()) {
                binding.btnCommit.setSkinBackgroundColor(0x66171D33, 0x66F5B9BE)
                binding.btnCommit.setSkinTextColor(0x66FAFAFA, 0x66191919)
                return
            }
            //选择了other标签，并且没有填写文本
            if (selectLabels.contains(otherKey) && binding.etFeedback.text?.trim().isNullOrEmpty()) {
                binding.btnCommit.setSkinBackgroundColor(0x66171D33, 0x66F5B9BE)
                binding.btnCommit.setSkinTextColor(0x66FAFAFA, 0x66191919)
                return
            }
        }
        binding.btnCommit.setSkinBackgroundColor(0xFF171D33, 0xFFF5B9BE)
        binding.btnCommit.setSkinTextColor(0xFFFAFAFA, 0xFF191919)
    }

    private fun onSelectLabelChanged() {
        // specialOtherKey takes precedence here: the required box is shown and the bottom field
        // keeps its plain hint even if otherKey is also selected. The span covers only index 0 to
        // 1, which colours the leading "*" red.
        if (selectLabels.contains(specialOtherKey)) {
            binding.layoutOtherRequired.visibility = View.VISIBLE
            val hint = SpannableStringBuilder("* 请说明具体问题，帮助我们改进。").apply {
                setSpan(ForegroundColorSpan(0xFFE54D4D.toInt()),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.etFeedbackOtherRequired.hint = hint
            binding.etFeedback.hint = "如有其他意见和建议，请告诉我们..."
        } else {
            binding.layoutOtherRequired.visibility = View.GONE
            if (selectLabels.contains(otherKey)) {
                val hint = SpannableStringBuilder("*可简要描述问题和其他建议").apply {
                    setSpan(ForegroundColorSpan(0xFFE54D4D.toInt()),
                        0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.etFeedback.hint = hint
            } else {
                binding.etFeedback.hint = "如有其他意见和建议，请告诉我们..."
            }
        }
    }

    private fun commitFeedback() {
        //检车是否有误。4.0以下提交的反馈为必选项，不能为空
        var needScrollMargin: View? = null
        var error = false//处理提示信息
        if (binding.overallEvaluationStar.rating < 4) {
            if (selectLabels.isEmpty()) {
                binding.tvQuestionRequiredHint.visibility = View.VISIBLE
                error = true
                needScrollMargin = binding.layoutQuestions
            }
            //是否有其他选项的判断
            if (selectLabels.contains(specialOtherKey) && binding.layoutOtherInput.visibility == View.VISIBLE && binding.etFeedbackOtherRequired.text?.trim().isNullOrEmpty()) {
                binding.tvOtherRequiredHint.visibility = View.VISIBLE
                error = true
                needScrollMargin = binding.layoutQuestions
            }
            //4.0以下 接受电话提交check
            if (acceptPhoneBack == null) {
                binding.tvPhoneBackRequiredHint.visibility = View.VISIBLE
                error = true
                needScrollMargin = binding.layoutPhoneBack
            }

            //文本自定义输入框
            if (selectLabels.contains(otherKey) && binding.etFeedback.text?.trim().isNullOrEmpty()) {
                binding.tvBottomInputRequiredHint.visibility = View.VISIBLE
                error = true
                needScrollMargin = binding.layoutBottomInputBox
            }
        }
        //处理滚动
        needScrollMargin?.let {
            // The scroll is posted so that it runs after the hint visibility changes have been
            // laid out and it.top is current. A negative offset is clamped to 0.
            binding.scrollView.post {
                val scrollY = it.top - binding.scrollView.paddingTop
                binding.scrollView.smoothScrollTo(0, if (scrollY >= 0) scrollY else 0)
            }
        }
        // All failing hints are shown at once before returning, so the user sees every missing
        // input together.
        if (error) {
            return
        }
        //这步完成已经验证完所有的标签
        val options = if (binding.overallEvaluationStar.rating > 3 || selectLabels.isEmpty()) {
            null
        } else {
            val valStr = StringBuilder().apply {
                selectLabels.forEach {
                    if (length > 0) {
                        append(",")
                    }
                    append(it)
                }
            }.toString()
            mutableListOf(
                JDVideoConsultEnterpriseFeedbackCommit.Option(
                data.evaOptions?.firstOrNull()?.optKey,
                valStr,
                if (selectLabels.contains(specialOtherKey) && binding.overallEvaluationStar.rating < 4 && binding.etFeedbackOtherRequired.text != null) {
                    binding.etFeedbackOtherRequired.text!!.trim().toString()
                } else null
            ))
        }
        // The bottom text is sent for every rating. phoneReturn is cleared to null for ratings
        // above 3.
        val commitInfo = JDVideoConsultEnterpriseFeedbackCommit(
            evaName = data.evaName,
            channelId = data.channelId,
            expertId = data.expertId,
            handleId = data.recordId,
            other = binding.etFeedback.text?.toString()?.trim(),
            clientType = "Android",
            collectivityEva = data.defSelectVal,
            evaOptions = options,
            phoneReturn = if (binding.overallEvaluationStar.rating > 3) null else acceptPhoneBack,
            applyVersion = data.applyVersion
        )
        // The observer is tied to the owner's lifecycle and shows a loading state while the
        // request runs. On success it shows a toast, calls onCommitSuccess, then dismisses the
        // sheet, which also triggers onDismiss. On failure it shows the error message and keeps
        // the sheet open.
        vm.evaluationCommit(commitInfo).observe(owner) {
            addCallback(UiLoadingStateCallback("提交中..."))
            onSuccess {
                showToast("提交成功，感谢你的反馈！")
                onCommitSuccess?.invoke()
                dismiss()
            }
            onFail {
                showToast(it.message)
            }
        }
    }

    override fun onApplySheetWindowInsets(insets: WindowInsetsCompat) {
        // The bottom padding equals the navigation bar height. The minimum height is set to the
        // IME height, so the bottom area grows to the keyboard's height while the keyboard is
        // shown.
        val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        binding.layoutBottom.setPadding(
            binding.layoutBottom.paddingLeft,
            binding.layoutBottom.paddingTop,
            binding.layoutBottom.paddingRight,
            navigationBarHeight
        )
        binding.layoutBottom.minimumHeight = imeHeight
    }

    /**
     * 处理滑动冲突（edittext和scrollview嵌套
     */
    private fun handleEditTextScrollEvent(editText: EditText, scrollView: NestedScrollView, event: MotionEvent) {
        // If the text fits inside the field, nothing is changed, and the outer scroll view keeps
        // handling drags.
        if (!canVerticalScroll(editText)) {
            return
        }

        // The mask removes the pointer-index bits from the action. Down and move stop the scroll
        // view from stealing the drag, and up and cancel hand intercepting back to it.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                scrollView.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scrollView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * 判断 {@link EditText} 是否有滚动内容
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        // The layout is null before the first layout pass, which counts as not scrollable.
        // getLineTop(lineCount) is the full text height. For example, 300px of text in a 200px
        // field with 20px of vertical padding is compared against 180px, so the field can scroll.
        val layout = editText.layout ?: return false
        return (layout.getLineTop(editText.lineCount) >
                editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
    }
}
