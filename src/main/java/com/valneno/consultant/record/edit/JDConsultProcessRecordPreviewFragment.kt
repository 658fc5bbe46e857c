/*
 * Renders a saved consultation record read-only from the activity-scoped view model, clips the
 * form area to the space left on screen, and polls for an AI summary shown in a mentor card. Each
 * success of the form data rebuilds the form views, stamps the update time and posts an overflow
 * check that may reveal a view-all button opening the full-content dialog, which calls back into
 * buildFormContent. Polling is a chain of single five-second timers held in queryDisposable;
 * onPause cancels it and onResume restarts a query only if the summary is still missing.
 */
package com.valneno.consultant.record.edit

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels

import com.valneno.consultant.R
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.databinding.JdConsultProcessRecordPreviewActivityBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.module.ai.JDAiSp
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.main
import com.open.qskit.extension.io
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class JDConsultProcessRecordPreviewFragment : JDBaseFragment(),
    QSScreenAutoTrackerDefault2 {

    private val mBinding by lazyCreateBinding(JdConsultProcessRecordPreviewActivityBinding::class.java, this)

    /**
     * Scoped to the host activity, so this fragment reads the form data, record id and
     * edit/preview state from the same instance the activity holds.
     */
    private val vm: JDConsultProcessRecordVM by activityViewModels()

    private val trackHelper = JDMainMineTrackHelper(this)
    /**
     * Set by onPause and cleared in onViewCreated and at the end of onResume, so only a resume
     * that follows a pause can restart the summary query.
     */
    private var hasPaused = false
    /**
     * The pending five-second timer, or null when none is scheduled; onResume treats null as no
     * poll waiting.
     */
    private var queryDisposable: Disposable? = null
    /**
     * Wall-clock time of the last form rebuild; summary polling stops once 5 × 60 × 1000 = 300000
     * ms have passed since it.
     */
    private var dataUpDateTime: Long = 0

    override fun hasTopBar(): Boolean = true

    override var navShadow: QSNavShadow? = null

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        hasPaused = false
        topBar?.setTitle("查看咨询过程记录")
        topBar?.addRightImageButton(R.drawable.jd_consult_process_nav_more, View.generateViewId())
            ?.onClick { showMoreNavTip(it) }

        mBinding.mentorLayout.onClick {
            // The loading indicator is visible while the summary is not ready, so taps on the
            // mentor card are ignored until setMonterSummarize hides it.
            if (mBinding.monterLoading.visibility != View.VISIBLE) {
                trackHelper.trackSelfActionClick(it, null, null, null, "bottom_mentor")
                talkWithMentor(false)
            }
        }

        mBinding.layoutViewAll.onClick {
            showContentFullDialog()
        }

        mBinding.btnCrisisArchive.onClick {
            // Does nothing until the form data holds a value that carries an evaluation link.
            val value = vm.formLiveData.getValue() ?: return@onClick
            val evaluationLink = value.evaluationLink ?: return@onClick
            QSRouters.build(requireContext()).navigation(JDEnvConfig.getPartnerUrl(evaluationLink))
        }

        vm.formLiveData.observe(this) {
            onSuccess {
                mBinding.tvRecordName.text = it.title
                mBinding.tvRecordTime.text = it.time
                // Cleared first because every success emission rebuilds the whole list from
                // scratch.
                mBinding.formContent.removeAllViews()
                it.form?.also { form ->
                    form.formData?.forEach { formData ->
                        val formHasData = formData.fields?.any { filed ->
                            !filed.inputText.isNullOrEmpty() || !filed.selectedVos.isNullOrEmpty()
                        } ?: false
                        // A section is drawn only if at least one field has typed text or
                        // selections; a section with none is skipped entirely, title included.
                        if (formHasData.not()) {
                            return@forEach
                        }
                        QSSkinTextView(mBinding.root.context).also { tx ->
                            tx.text = formData.title
                            tx.setTextSize(18f)
                            tx.setTextColor(0xFF191919.toInt())
                            tx.typeface = Typeface.DEFAULT_BOLD
                        }.also { tx ->
                            val marginTop = if (mBinding.formContent.childCount == 0) {
                                0
                            } else {
                                dp2px(24)
                            }
                            // The first title added gets no top margin and later ones 24 dp;
                            // buildFormContent uses 20 dp for the same gap in the dialog.
                            mBinding.formContent.addView(tx, LinearLayout.LayoutParams(-1, -2).also { params ->
                                params.topMargin = marginTop
                            })
                        }
                        formData.fields?.forEach { field ->
                            val hasData = !field.inputText.isNullOrEmpty() || !field.selectedVos.isNullOrEmpty()
                            // Fields with neither text nor selections are skipped even when they
                            // have a label.
                            if (!hasData) {
                                return@forEach
                            }
                            if (!field.label.isNullOrEmpty()) {
                                createTextChild(mBinding.formContent, field.label, bold = true)
                            }
                            if (!field.inputText.isNullOrEmpty()) {
                                createTextChild(mBinding.formContent, field.inputText, bold = false)
                            }
                            if (!field.selectedVos.isNullOrEmpty()) {
                                // Each selection shows its label, or its value when the label is
                                // null; if the selection also has typed text it goes on a second
                                // line, so label A with text B gives the two lines A and B.
                                field.selectedVos?.forEach { sub ->
                                    val txt = if (!sub.inputText.isNullOrEmpty()) {
                                        "${sub.label ?: sub.value}\n${sub.inputText}"
                                    } else {
                                        sub.label ?: sub.value
                                    }
                                    createTextChild(mBinding.formContent, txt, bold = false)
                                }
                            }
                        }
                    }
                }
                // Starts the five-minute window checked by queryMentorAiSummarize.
                dataUpDateTime = System.currentTimeMillis()
                // Posted so the check runs after the new children are attached, reading heights
                // from the current layout.
                mBinding.layoutContent.post {
                    checkContentOverflow()
                }

                // With AI on, a summary already in the data is shown at once; otherwise the card
                // shows loading and the first timer is scheduled.
                if (JDAiSp.hasAi()) {
                    mBinding.mentorLayout.visibility = View.VISIBLE
                    if (it.aiSummarize != null) {
                        setMonterSummarize(it.aiSummarize)
                    } else {
                        mBinding.monterLoading.visibility = View.VISIBLE
                        mBinding.tvMonterTalk.text = null
                        mBinding.tvMonterTalk.visibility = View.GONE
                        delayQueryAiSummarize()
                    }
                } else {
                    mBinding.mentorLayout.visibility = View.GONE
                }
                // The crisis block appears only for non-null, non-empty evaluation content.
                if (it.evaluationContent == null || it.evaluationContent!!.isEmpty()) {
                    mBinding.layoutCrisis.visibility = View.GONE
                } else {
                    mBinding.layoutCrisis.visibility = View.VISIBLE
                    mBinding.tvCrisisLevel.text = it.evaluationContent
                }
            }
        }
    }

    /**
     * Appends a full-width, wrap-height 14sp line with an 8 dp top margin by default; the page
     * list and the dialog list both build their rows through it.
     */
    private fun createTextChild(container: LinearLayout, txt: String?, bold: Boolean, marginTopValue: Int = dp2px(8)) {
        val textView = QSSkinTextView(container.context).also { tx ->
            tx.text = txt
            tx.setTextSize(14f)
            tx.setTextColor(0xFF191919.toInt())
            if (bold) {
                tx.typeface = Typeface.DEFAULT_BOLD
            }
        }
        container.addView(textView, LinearLayout.LayoutParams(-1, -2).also {
            it.topMargin = marginTopValue
        })
    }

    /**
     * Replaces any pending timer with one that fires once after five seconds, delivers on the main
     * thread and runs the query, so repeated calls keep at most one timer in queryDisposable.
     */
    private fun delayQueryAiSummarize() {
        cancelDelayQueryAiSummarize()
        queryDisposable = Observable.interval(5, TimeUnit.SECONDS)
            .take(1)
            .io()
            .main()
            .subscribe { queryMentorAiSummarize() }
    }

    /**
     * Disposes and forgets the timer only; a query whose result is already being observed is not
     * stopped by this.
     */
    private fun cancelDelayQueryAiSummarize() {
        queryDisposable?.also {
            it.dispose()
            queryDisposable = null
        }
    }

    private fun queryMentorAiSummarize() {
        // Results that arrive after the fragment is no longer added are dropped by the isAdded and
        // isDetached checks below.
        vm.queryMentorAiSummarize().observe(this) {
            onSuccess { t ->
                if (!isAdded || isDetached) {
                    return@onSuccess
                }
                // 5分钟内
                if (t?.aiSummarize == null && System.currentTimeMillis() - dataUpDateTime < 5 * 60 * 1000) {
                    // Example: data rebuilt at time t, summary still null at t + 90 s, and 90000 <
                    // 300000, so another five-second timer starts; past t + 300 s this branch
                    // shows the fallback text instead.
                    delayQueryAiSummarize()
                } else {
                    // Stored into the form value so onResume stops re-querying and talkWithMentor
                    // can pass it on; after the window expires a null may be stored here while the
                    // fallback text is shown.
                    vm.formLiveData.getValue()?.aiSummarize = t?.aiSummarize
                    setMonterSummarize(t?.aiSummarize ?: "解析超时，但我们的讨论可以继续，你此刻最想探讨什么？")
                }
            }
            onFail {
                if (!isAdded || isDetached) {
                    return@onFail
                }
                // 5分钟内
                if (System.currentTimeMillis() - dataUpDateTime < 5 * 60 * 1000) {
                    // Failures retry on the same schedule and window as empty results, but never
                    // write into the form value.
                    delayQueryAiSummarize()
                } else {
                    setMonterSummarize("解析超时，但我们的讨论可以继续，你此刻最想探讨什么？")
                }
            }
        }
    }

    /**
     * Hiding the loading indicator here is what makes the mentor card respond to taps again.
     */
    private fun setMonterSummarize(aiSummarize: String?) {
        mBinding.monterLoading.visibility = View.GONE
        mBinding.tvMonterTalk.text = aiSummarize
        mBinding.tvMonterTalk.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // 页面恢复后，若 ai摘要 仍未生成则重新查询
        if (hasPaused) {
            // Requires a loaded form, AI enabled, no stored summary and no timer waiting; onPause
            // disposes the timer, so a query that was in progress resumes here.
            if (vm.formLiveData.isSuccess() && JDAiSp.hasAi() && vm.formLiveData.getValue()?.aiSummarize == null && queryDisposable == null) {
                queryMentorAiSummarize()
            }
        }
        hasPaused = false
    }

    override fun onPause() {
        super.onPause()
        hasPaused = true
        // Stops polling while the page is paused; the resume check above starts it again if still
        // needed.
        cancelDelayQueryAiSummarize()
    }

    /**
     * isPop true comes from the top-bar menu and picks aiLink, false from the mentor card and
     * picks aiSummarizeLink; a null link falls back to /artificial/ask.
     */
    private fun talkWithMentor(isPop: Boolean) {
        // Both the record content and the title must be present, or the call does nothing.
        val content = vm.formLiveData.getValue()?.content ?: return
        val title = vm.formLiveData.getValue()?.title ?: return
        val link = if (isPop) vm.formLiveData.getValue()?.aiLink else vm.formLiveData.getValue()?.aiSummarizeLink
        val hiMessage = link ?: "/artificial/ask"
        // The record is written to a cache file whose path goes to the route as file_path, with
        // the current summary passed under the hiMessage key; the local named hiMessage is the
        // route itself, not that parameter.
        vm.createCacheFile(mBinding.root.context, title, content).observe(this) {
            addCallback(UiLoadingStateCallback())
            onSuccess {
                QSRouters.build(requireContext())
                    .parameter("file_path", it)
                    .parameter("hiMessage", vm.formLiveData.getValue()?.aiSummarize)
                    .navigation(hiMessage)
            }
            onFail {
                showToast(it.message)
                it.printStackTrace()
            }
        }
    }

    /**
     * Builds a 160 dp wide menu of 44 dp rows: the edit row always, plus a divider and the mentor
     * row only when AI is enabled.
     */
    private fun showMoreNavTip(targetView: View) {
        val contentView = QSSkinLinearLayout(mBinding.root.context).also {
            it.layoutParams = ViewGroup.LayoutParams(-2, -2)
            it.orientation = LinearLayout.VERTICAL
            AppCompatTextView(mBinding.root.context).also { view ->
                view.text = "编辑记录"
                view.setTextSize(14f)
                view.setTextColor(0xFF191919.toInt())
                view.gravity = Gravity.CENTER_VERTICAL
                view.setPadding(dp2px(20), 0, dp2px(20), 0)
                view.onClick { clicked ->
                    trackHelper.trackSelfActionClick(clicked, null, null, null, "edite_record")
                    // Switches the shared view model into edit mode.
                    vm.changeEditOrPreviewState(true)
                }
            }.also { view ->
                it.addView(view,ViewGroup.LayoutParams(dp2px(160), dp2px(44)))
            }

            if (JDAiSp.hasAi()) {
                View(it.context).also { divider ->
                    divider.setBackgroundColor(0x14000000)
                }.also { divider ->
                    it.addView(divider, ViewGroup.LayoutParams(dp2px(160), dp2px(0.5f)))
                }

                AppCompatTextView(mBinding.root.context).also { view ->
                    view.text = "和Mentor讨论"
                    view.setTextSize(14f)
                    view.gravity = Gravity.CENTER_VERTICAL
                    view.setTextColor(0xFF191919.toInt())
                    view.setPadding(dp2px(20), 0, dp2px(20), 0)
                    view.onClick { clicked ->
                        trackHelper.trackSelfActionClick(clicked, null, null, null, "discuss_with_mentor")
                        talkWithMentor(true)
                    }
                }.also { view ->
                    it.addView(view, ViewGroup.LayoutParams(dp2px(160), dp2px(44)))
                }
            }

        }
        // Anchored to the tapped top-bar button, drawn white with 8 dp corners, a shadow and 20 dp
        // edge protection.
        QMUIPopups.popup(mBinding.root.context)
            .view(contentView)
            .animStyle(3)
            .arrow(false)
            .bgColor(Color.WHITE)
            .borderWidth(0)
            .radius(dp2px(8))
            .shadow(true)
            .offsetYIfBottom(dp2px(5))
            .shadowElevation(dp2px(8), 0.5f)
            .edgeProtection(dp2px(20))
            .preferredDirection(1)
            .show(targetView)
    }

    /**
     * Page identity for the screen tracker; the URL below embeds the record id from the view
     * model.
     */
    override fun getTrackPageId(): String {
        return "view_in_record"
    }

    override fun getTrackPageName(): String {
        return "查看记录"
    }

    override fun getTrackPageItemType(): String {
        return "consult"
    }

    override fun getTrackPageUrl(): String {
        return "/artificial/record/${vm.id}/preview"
    }

    // 计算表单可用高度，内容超出时截断并显示“查看全部”
    private fun checkContentOverflow() {
        // Budget example: root 2000 px, title 60, time 40, mentor 300, container margins 32 and
        // padding 32, no crisis block gives 2000 − 60 − 40 − 300 − 32 − 32 = 1536; a form
        // measuring 1800 is clipped to 1536 and the view-all button appears.
        val rootView = mBinding.root
        val container = mBinding.layoutContent
        val contentView = mBinding.formContent

        val rootHeight = rootView.height
        // The root has no height before its first layout, and then the form keeps whatever height
        // it already had.
        if (rootHeight <= 0) return

        // Measured at its current width with unlimited height to get the full height of all
        // children rather than the clipped one.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(contentView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val contentHeight = contentView.measuredHeight

        val recordParams = mBinding.tvRecordName.layoutParams as? LinearLayout.LayoutParams
        // Title and time count their laid-out heights plus vertical margins.
        val totalRecordH = mBinding.tvRecordName.height + (recordParams?.topMargin ?: 0) + (recordParams?.bottomMargin ?: 0)

        val timeParams = mBinding.tvRecordTime.layoutParams as? LinearLayout.LayoutParams
        val totalTimeH = mBinding.tvRecordTime.height + (timeParams?.topMargin ?: 0) + (timeParams?.bottomMargin ?: 0)

        // Mentor and crisis blocks are measured here, since their visibility and text were set in
        // the same emission just before this check was posted.
        val totalMentorH = if (mBinding.mentorLayout.visibility == View.VISIBLE) {
            mBinding.mentorLayout.measure(
                View.MeasureSpec.makeMeasureSpec(mBinding.mentorLayout.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val params = mBinding.mentorLayout.layoutParams as? LinearLayout.LayoutParams
            (mBinding.mentorLayout.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0))
        } else {
            0
        }

        val containerParams = container.layoutParams as? LinearLayout.LayoutParams
        val containerMargins = (containerParams?.topMargin ?: 0) + (containerParams?.bottomMargin ?: 0)
        // Vertical padding of the container, subtracted from the budget separately from its
        // margins.
        val containerH = container.paddingTop + container.paddingBottom

        val crisisModuleHeight = if (mBinding.layoutCrisis.visibility == View.VISIBLE) {
            mBinding.layoutCrisis.measure(
                View.MeasureSpec.makeMeasureSpec(container.width - containerH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val params = mBinding.layoutCrisis.layoutParams as? LinearLayout.LayoutParams
            (mBinding.layoutCrisis.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0))
        } else {
            0
        }

        val contentParams = contentView.layoutParams as? FrameLayout.LayoutParams
        val contentMargins = (contentParams?.topMargin ?: 0) + (contentParams?.bottomMargin ?: 0)

        val maxContainerHeight = rootHeight - totalRecordH - totalTimeH - totalMentorH - containerMargins - containerH -
                contentMargins - crisisModuleHeight
        // Unchecked cast: the form view must sit in a FrameLayout, or this throws
        // ClassCastException, unlike the safe casts above.
        val targetParam = contentView.layoutParams as FrameLayout.LayoutParams
        if (contentHeight > maxContainerHeight) {
            // A negative budget is clamped to zero height.
            targetParam.height = maxContainerHeight.coerceAtLeast(0)
            mBinding.layoutViewAll.visibility = View.VISIBLE
        } else {
            // Content that fits goes back to wrap height and hides the button, so a shorter reload
            // undoes an earlier clip.
            targetParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding.layoutViewAll.visibility = View.GONE
        }
        contentView.layoutParams = targetParam
    }

    private fun showContentFullDialog() {
        // Does nothing when the fragment is not attached to an activity.
        val activity = activity ?: return
        JDConsultProcessRecordContentFullDialog(activity, this).show()
    }

    /**
     * Rebuilds the same filtered form into the dialog's container; with no form value it returns
     * before clearing the container.
     */
    fun buildFormContent(container: LinearLayout) {
        val value = vm.formLiveData.getValue() ?: return
        container.removeAllViews()
        value.form?.also {
            it.formData?.forEach { formData ->
                val formHasData = formData.fields?.any { filed ->
                    !filed.inputText.isNullOrEmpty() || !filed.selectedVos.isNullOrEmpty()
                } ?: false
                // Same rule as the page: sections without any filled field are left out.
                if (formHasData.not()) {
                    return@forEach
                }
                QSSkinTextView(container.context).also { tx ->
                    tx.text = formData.title
                    tx.setTextSize(18f)
                    tx.setTextColor(0xFF191919.toInt())
                    tx.typeface = Typeface.DEFAULT_BOLD
                }.also { tx ->
                    val marginTop = if (container.childCount == 0) {
                        0
                    } else {
                        dp2px(20)
                    }
                    // The gap between section titles is 20 dp here, against 24 dp on the page.
                    container.addView(tx, LinearLayout.LayoutParams(-1, -2).also {
                        it.topMargin = marginTop
                    })
                }
                formData.fields?.forEach { field ->
                    val hasData = !field.inputText.isNullOrEmpty() || !field.selectedVos.isNullOrEmpty()
                    if (!hasData) {
                        return@forEach
                    }
                    if (!field.label.isNullOrEmpty()) {
                        createTextChild(container, field.label, bold = true)
                    }
                    if (!field.inputText.isNullOrEmpty()) {
                        createTextChild(container, field.inputText, bold = false)
                    }
                    if (!field.selectedVos.isNullOrEmpty()) {
                        field.selectedVos?.forEach { sub ->
                            val txt = if (!sub.inputText.isNullOrEmpty()) {
                                "${sub.label ?: sub.value}\n${sub.inputText}"
                            } else {
                                // The label is preferred, with value as the fallback, as on the
                                // page.
                                sub.label ?: sub.value
                            }
                            createTextChild(container, txt, bold = false)
                        }
                    }
                }
            }
        }
    }

    // 顶部栏不处理窗口边衬
    override fun handleTopBarWindowInsets(barView: View?) {}
}
