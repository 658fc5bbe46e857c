/*
 * Shows a read-only preview of a consultation process record and, when AI is enabled, an AI
 * summary panel at the bottom. Each successful emission of the activity-scoped view model's form
 * data rebuilds a vertical list of section titles, field labels, typed text and selected options,
 * and empty ones are skipped. While no summary exists, the panel shows a loader and the fragment
 * polls the view model every five seconds until a summary arrives or five minutes pass after the
 * form loaded. onPause cancels the pending poll, and onResume restarts it only after such a pause.
 * The panel and the top-bar menu both write the record to a cache file and route to an AI page.
 */
package com.valneno.consultant.record.process

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdConsultProcessRecordPreviewActivityBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.record.process.model.JDConsultProcessRecordData
import com.valneno.module.ai.JDAiSp
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.io
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.main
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

class JDConsultProcessRecordPreviewFragment : JDBaseFragment(), QSScreenAutoTrackerDefault2 {
    /**
     * Binding is created lazily on first access; every view below is reached through it.
     */
    private val mBinding by lazyCreateBinding(JdConsultProcessRecordPreviewActivityBinding::class.java)
    private val vm by activityViewModels<JDConsultProcessRecordVM>()
    private val trackHelper = JDMainMineTrackHelper(this)
    /**
     * Set in onPause and cleared at the end of onResume, so the first resume after creation never
     * starts a poll by itself.
     */
    private var hasPaused = false
    /**
     * Time in milliseconds when the form was last rendered; the five-minute polling deadline is
     * measured from it, and it stays 0 until the first success.
     */
    private var dataUpDateTime = 0L
    /**
     * Holds the scheduled five-second poll; cancelling disposes it and sets it back to null, which
     * onResume checks before starting another poll.
     */
    private var queryDisposable: Disposable? = null
    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        hasPaused = false
        topBar?.setTitle("查看咨询过程记录")
        topBar?.addRightImageButton(R.drawable.jd_consult_process_nav_more, View.generateViewId())?.onClick {
            showMoreNavTip(it)
        }
        mBinding.mentorLayout.onClick {
            // Taps are ignored while the loader is visible, so the mentor page cannot be opened
            // before a summary or timeout text is shown.
            if (mBinding.monterLoading.visibility != View.VISIBLE) {
                trackHelper.trackSelfActionClick(it, null, null, null, "bottom_mentor")
                // false selects aiSummarizeLink rather than aiLink as the route.
                talkWithMentor(false)
            }
        }
        vm.formLiveData.observe(this) { it ->
            it.onSuccess { data ->
                mBinding.tvRecordName.text = data?.title
                mBinding.tvRecordTime.text = data?.time
                // Every success rebuilds the list from scratch; without clearing, a later emission
                // would append a second copy of every section.
                mBinding.formContent.removeAllViews()
                data?.form?.formData?.forEach { formVo ->
                    // Skip sections without any filled-in field
                    if (formVo.fields?.firstOrNull { it.inputText.isNullOrEmpty().not() || it.selectedVos?.isNotEmpty() == true } == null) {
                        return@forEach
                    }
                    // The first added section gets no top margin and each later one gets 24dp,
                    // which keeps spacing right even when earlier sections were skipped.
                    val topMargin =
                        if (mBinding.formContent.childCount == 0) 0 else 24.dp2px()
                    mBinding.formContent.addView(QSSkinTextView(mBinding.root.context).also {
                        it.text = formVo.title
                        it.textSize = 18f
                        it.setTextColor(0xff191919.toInt())
                        it.typeface = Typeface.DEFAULT_BOLD
                    }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                        it.topMargin = topMargin
                    })
                    formVo.fields?.forEach { filed ->
                        if (filed.inputText.isNullOrEmpty() && filed.selectedVos?.isEmpty() != false) {
                            return@forEach
                        }
                        if (filed.label.isNullOrEmpty().not()) {
                            mBinding.formContent.addView(QSSkinTextView(mBinding.root.context).also {
                                it.text = filed.label
                                it.textSize = 14f
                                it.setTextColor(0xff191919.toInt())
                                it.typeface = Typeface.DEFAULT_BOLD
                            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                                it.topMargin = 8.dp2px()
                            })
                        }
                        if (filed.inputText.isNullOrEmpty().not()) {
                            mBinding.formContent.addView(QSSkinTextView(mBinding.root.context).also {
                                it.text = filed.inputText
                                it.textSize = 14f
                                it.setTextColor(0xff191919.toInt())
                            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                                it.topMargin = 8.dp2px()
                            })
                        }
                        if (filed.selectedVos?.isNotEmpty() == true) {
                            // Each selected option becomes its own text view; an option with extra
                            // inputText shows its value, a line break, then that text.
                            filed.selectedVos?.forEach { selectedVos ->
                                mBinding.formContent.addView(QSSkinTextView(mBinding.root.context).also {
                                    if (selectedVos.inputText.isNullOrEmpty()) {
                                        it.text = selectedVos.value
                                    } else {
                                        it.text = selectedVos.value + "\n" + selectedVos.inputText
                                    }
                                    it.textSize = 14f
                                    it.setTextColor(0xff191919.toInt())
                                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                                    it.topMargin = 8.dp2px()
                                })
                            }
                        }
                    }
                }
                // Restarts the five-minute window, so a fresh emission gives the summary a new
                // full deadline.
                dataUpDateTime = System.currentTimeMillis()
                // Without AI the panel is hidden and no polling is ever scheduled.
                if (JDAiSp.hasAi().not()) {
                    mBinding.mentorLayout.visibility = View.GONE
                } else {
                    mBinding.mentorLayout.visibility = View.VISIBLE
                    // A summary already present is shown at once; otherwise the panel switches to
                    // its loading state and the first poll is scheduled five seconds out.
                    if (data?.aiSummarize != null) {
                        setMonterSummarize(data.aiSummarize!!)
                    } else {
                        mBinding.monterLoading.visibility = View.VISIBLE
                        mBinding.ivBottomMonterArrow.visibility = View.GONE
                        mBinding.tvMonterTalk.text = null
                        mBinding.tvMonterTalk.visibility = View.GONE
                        delayQueryAiSummarize()
                    }
                }
            }
        }
    }

    // Polls the AI summary once more after 5 seconds
    private fun delayQueryAiSummarize() {
        // Cancels any earlier timer first so at most one poll is pending at a time.
        cancelDelayQueryAiSummarize()
        // interval(5, SECONDS).take(1) emits a single tick after five seconds and then completes,
        // which turns the interval into a one-shot delay.
        queryDisposable = Observable.interval(5, TimeUnit.SECONDS).take(1)
            .io().main().subscribe {
                queryMentorAiSummarize()
            }
    }

    private fun cancelDelayQueryAiSummarize() {
        if (queryDisposable != null) {
            queryDisposable?.dispose()
            queryDisposable = null
        }
    }

    // Keeps polling until a summary arrives or 5 minutes have passed since the form loaded
    private fun queryMentorAiSummarize() {
        vm.queryMentorAiSummarize().observe(this) {
            it.onSuccess { it ->
                if (isAdded.not() || isDetached) {
                    return@onSuccess
                }
                // Stops on either a summary or the deadline. For example, with the form loaded at
                // t = 0, a null result at t = 300000 ms shows the fallback text. The result,
                // possibly null, is also written into the cached form value so onResume and
                // talkWithMentor see it.
                if (it?.aiSummarize != null || System.currentTimeMillis() - dataUpDateTime >= 5 * 60 * 1000) {
                    vm.formLiveData.value?.aiSummarize = it?.aiSummarize
                    setMonterSummarize(it?.aiSummarize ?: "解析超时，但我们的讨论可以继续，你此刻最想探讨什么？")
                } else {
                    delayQueryAiSummarize()
                }
            }
            it.onFail {
                if (isAdded.not() || isDetached) {
                    return@onFail
                }
                // Failures retry on the same five-second schedule until the deadline, then show
                // the same fallback text as a timeout.
                if (System.currentTimeMillis() - dataUpDateTime < 5 * 60 * 1000) {
                    delayQueryAiSummarize()
                } else {
                    setMonterSummarize("解析超时，但我们的讨论可以继续，你此刻最想探讨什么？")
                }
            }
        }
    }

    /**
     * Reverses the loading state set in the form observer: loader hidden, arrow and text shown.
     */
    private fun setMonterSummarize(aiSummarize: String) {
        mBinding.monterLoading.visibility = View.GONE
        mBinding.ivBottomMonterArrow.visibility = View.VISIBLE
        mBinding.tvMonterTalk.text = aiSummarize
        mBinding.tvMonterTalk.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        if (hasPaused) {
            // Polls immediately, without the five-second delay, only when the form loaded, AI is
            // on, no summary is cached and no poll is pending.
            if (vm.formLiveData.isSuccess() && JDAiSp.hasAi()) {
                if (vm.formLiveData.value?.aiSummarize == null && queryDisposable == null) {
                    queryMentorAiSummarize()
                }
            }
        }
        hasPaused = false
    }

    override fun onPause() {
        super.onPause()
        hasPaused = true
        // No poll runs while paused; onResume decides whether to start one again.
        cancelDelayQueryAiSummarize()
    }

    /**
     * isPop is true from the top-bar menu, which uses aiLink, and false from the bottom panel,
     * which uses aiSummarizeLink; both fall back to "/artificial/ask". It returns silently if the
     * form has no content or title.
     */
    private fun talkWithMentor(isPop: Boolean) {
        val content = vm.formLiveData.value?.content ?: return
        val title = vm.formLiveData.value?.title ?: return
        val router =
            if (isPop) (vm.formLiveData.value?.aiLink ?: "/artificial/ask")
            else (vm.formLiveData.value?.aiSummarizeLink ?: "/artificial/ask")
        // The cache file path is passed as "file_path", and the current summary, possibly null, as
        // "hiMessage".
        vm.createCacheFile(mBinding.root.context, title, content).observe(this) { it ->
            it.addCallback(UiLoadingStateCallback())
            it.onSuccess {
                QSRouters.build(context).parameter("file_path", it)
                    .parameter("hiMessage", vm.formLiveData.value?.aiSummarize).navigation(router)
            }
            it.onFail {
                // On failure the error message is shown as a toast and the stack trace is printed.
                showToast(it.message)
                it.printStackTrace()
            }
        }
    }

    /**
     * Builds a 160dp-wide vertical menu anchored to the tapped top-bar button: an edit row always,
     * and a divider plus a discuss row only when AI is enabled.
     */
    private fun showMoreNavTip(view: View) {
        val contentView = QSSkinLinearLayout(mBinding.root.context).also {
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.orientation = LinearLayout.VERTICAL
        }
        val editTv = AppCompatTextView(mBinding.root.context).also { text ->
            text.text = "编辑记录"
            text.textSize = 14f
            text.setTextColor(0xff191919.toInt())
            text.gravity = Gravity.CENTER_VERTICAL
            text.setPadding(20.dp2px(), 0, 20.dp2px(), 0)
            text.onClick {
                trackHelper.trackSelfActionClick(it, null, null, null, "edite_record")
                // Switches the shared view model into edit state instead of navigating from here.
                vm.changeEditOrPreviewState(true)
            }
        }
        contentView.addView(editTv, ViewGroup.LayoutParams(160.dp2px(), 44.dp2px()))
        if (JDAiSp.hasAi()) {
            contentView.addView(View(mBinding.root.context).also {
                it.setBackgroundColor(0x14000000)
            }, ViewGroup.LayoutParams(160.dp2px(), 0.5f.dp2px()))
            val discussionMonterTv = AppCompatTextView(mBinding.root.context).also { text ->
                text.text = "和Mentor讨论"
                text.textSize = 14f
                text.gravity = Gravity.CENTER_VERTICAL
                text.setTextColor(0xff191919.toInt())
                text.setPadding(20.dp2px(), 0, 20.dp2px(), 0)
                text.onClick {
                    trackHelper.trackSelfActionClick(it, null, null, null, "discuss_with_mentor")
                    talkWithMentor(true)
                }
            }
            contentView.addView(discussionMonterTv, ViewGroup.LayoutParams(160.dp2px(), 44.dp2px()))
        }
        QMUIPopups.popup(mBinding.root.context).view(contentView).bgColor(Color.WHITE).arrow(false)
            .preferredDirection(1).edgeProtection(20.dp2px())
            .offsetYIfBottom(5.dp2px()).radius(8.dp2px()).shadow(true).shadowElevation(8.dp2px(), 0.5f)
            .borderWidth(0).animStyle(3).show(view)
    }

    override var navShadow: QSNavShadow? = null
    /**
     * The fragment always requests a top bar, since the title and the menu button are placed on it
     * in onViewCreated.
     */
    override fun hasTopBar(): Boolean {
        return true
    }

    /**
     * This and the following overrides supply the page identifiers used for screen tracking.
     */
    override fun getTrackPageId(): String = "view_in_record"

    override fun getTrackPageName(): String = "查看记录"

    override fun getTrackPageItemType(): String = "consult"

    /**
     * The tracked URL embeds the record id from the shared view model.
     */
    override fun getTrackPageUrl(): String = "/artificial/record/${vm.id}/preview"
}
