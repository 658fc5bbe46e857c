/*
 * Runs a paged form-filling screen. It observes the activity-scoped view model's form and renders
 * the page at vm.currentFormPageIndex through the question content view. Previous and next step
 * through the pages, with a validation check before moving on, and the last page saves. Text can
 * be typed with the soft keyboard or dictated through the audio helper, which splices recognized
 * text into the focused EditText at the cursor. The bottom input bar's visibility is settled
 * jointly by the keyboard listener, the input listener callbacks and the two boolean flags. A back
 * interceptor installed on the activity stops recording, or offers save or discard when there is
 * unsaved input.
 */
package com.valneno.consultant.record.edit

import android.Manifest
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdConsultProcessRecordEditFragmentBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.record.edit.model.JDConsultProcessFormSubmitData
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.valneno.consultant.record.edit.view.JDConsultProcessQuestionContentView
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.utils.QSToastUtil

class JDConsultProcessRecordEditFragment : JDBaseFragment(), QSScreenAutoTrackerDefault2 {

    private val trackHelper =
        JDMainMineTrackHelper(this)

    /**
     * One-shot flag set when audio input is requested while the keyboard is open. It lets the next
     * keyboard-closed callback show the input bar even on pages where canShowBottomInputView is
     * false.
     */
    private var requestTempLayoutInputView = false
    /**
     * The field that keyboard and audio input target. It is cleared on every page change, and
     * isAttachedToWindow is checked before reuse because it may belong to a page that is no longer
     * shown.
     */
    private var currentFocusedEditText: EditText? = null

    private val mBinding: JdConsultProcessRecordEditFragmentBinding by lazyCreateBinding()

    private val vm by activityViewModels<JDConsultProcessRecordVM>()

    /**
     * Built lazily with context!!, so its first access must happen while the fragment is attached.
     */
    private val audioInputHelper by lazy {
        JDConsultRecordAudioInputHelper(context!!)
    }

    /**
     * True only when the current page's first field is a large_textarea. The keyboard-closed
     * handler reads it to decide whether the input bar comes back.
     */
    private var canShowBottomInputView = true
    /**
     * Renders the page at vm.currentFormPageIndex. getOrNull hands the content view null instead
     * of throwing when the index is out of range, and the previous button is dimmed and
     * unclickable at index 0.
     */
    private fun showCurrentPageQuestion() {
        currentFocusedEditText = null
        val formData = vm.formLiveData.getValue()?.form?.formData
        val size = formData?.size ?: 0
        val cValue = formData?.getOrNull(vm.currentFormPageIndex)
        mBinding.layoutQContent.setData(
            cValue,
            vm.currentFormPageIndex,
            size,
            inputListener
        )
        if (vm.currentFormPageIndex > 0) {
            // #ff191919
            mBinding.btnPre.setTextColor(0xff191919.toInt())
            mBinding.btnPre.isClickable = true
        } else {
            // #b3999999
            mBinding.btnPre.setTextColor(0xb3999999.toInt())
            mBinding.btnPre.isClickable = false
        }

        // For example, with 3 pages index 2 gets the save label. With an empty form size - 1 is
        // -1, so the next label is shown.
        if (vm.currentFormPageIndex == size - 1) {
            mBinding.btnNext.text = "保存"
        } else {
            mBinding.btnNext.text = "下一项"
        }

        //如果是长文本
        val firstFieldType = cValue?.fields?.firstOrNull()?.type
        if (firstFieldType == "large_textarea") {
            mBinding.layoutInput.visibility = View.VISIBLE
            mBinding.btnKeyboard.visibility = View.VISIBLE
            canShowBottomInputView = true
        } else {
            mBinding.layoutInput.visibility = View.GONE
            mBinding.btnKeyboard.visibility = View.GONE
            canShowBottomInputView = false
        }
        // Refreshes the cat image so it matches the answers on the newly shown page.
        judgeCatStatus()
    }

    /**
     * Fetches a speech token and hands it to the audio helper. A failure toast appears only when a
     * follow-up callback was given, so the silent prefetch in onViewCreated fails quietly while a
     * user-triggered start reports the error.
     */
    private fun upAudioToken(onSuccessCall: (() -> Unit)? = null) {
        vm.getSpeechToken().observe(this) {
            onSuccess { t ->
                audioInputHelper.updateToken(t)
                onSuccessCall?.invoke()
            }
            onFail { t ->
                if (onSuccessCall != null) {
                    showToast(t.message)
                }
            }
        }
    }

    /**
     * A null upload info means nothing has been recorded yet. Otherwise the payload is tagged
     * FormExtraVo(1) and committed with preview = true, which keeps the screen open; the
     * back-dialog save uses FormExtraVo(2) and closes the screen instead.
     */
    private fun checkAndCommit(){
        val uploadInfo = vm.getUploadInfo()
        if (uploadInfo == null) {
            showToast("还未记录任何信息，\n记录后再保存吧～")
        } else {
            uploadInfo.extra = JDConsultProcessRecordData.FormExtraVo(1)
            invokeCommit(uploadInfo, true)
        }
    }

    /**
     * On success it stops auto caching, clears the local cache and drops aiSummarize from the
     * current form value. It then either reloads the form (preview) or closes the screen. On
     * failure it shows the error message.
     */
    private fun invokeCommit(uploadInfo:JDConsultProcessFormSubmitData, preview:Boolean){
        vm.uploadForm(uploadInfo).observe(this) {
            addCallback(UiLoadingStateCallback())
            onSuccess {
                vm.stopAutoCache(false)
                vm.clearLocalCache()
                showToast("👍🏻 已成功保存")
                vm.formLiveData.getValue()?.aiSummarize = null
                if(preview){
                    vm.loadForm()
                }else{
                    dismiss()
                }
            }
            onFail {
                it.printStackTrace()
                showToast(it.message)
            }
        }
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        // Goes through the activity's back press, so the interceptor installed in onAttach handles
        // unsaved input here too.
        mBinding.btnFinish.onClick {
            activity?.onBackPressed()
        }

        mBinding.btnPre.onClick {
            // Page changes are ignored while recording, because recognized text is being written
            // into currentFocusedEditText.
            if (audioInputHelper.using) return@onClick

            //先隐藏键盘
            if (KeyboardUtils.isSoftInputVisible(activity!!)) {
                KeyboardUtils.hideSoftInput(activity!!)
            }

            vm.currentFormPageIndex--
            showCurrentPageQuestion()
        }

        mBinding.btnNext.onClick {
            if (audioInputHelper.using) return@onClick

            //先隐藏键盘
            if (KeyboardUtils.isSoftInputVisible(activity!!)) {
                KeyboardUtils.hideSoftInput(activity!!)
            }

            //判断是否有为空的
            val errIndex = vm.checkError()
            if (errIndex >= 0) {
                mBinding.layoutQContent.scrollToFirstErrorView(errIndex)
                return@onClick
            }

            val formData = vm.formLiveData.getValue()?.form?.formData
            val size = formData?.size ?: 0
            if (size <= 0) {
                return@onClick
            }
            //最后一个界面
            if (vm.currentFormPageIndex == size - 1) {
                checkAndCommit()
                return@onClick
            }

            vm.currentFormPageIndex++
            showCurrentPageQuestion()
        }
        //监听键盘事件
        KeyboardUtils.registerSoftInputChangedListener(activity!!) { height ->
            if (activity == null || activity!!.isDestroyed) {
                return@registerSoftInputChangedListener
            }
            if (height > 0) {
                vm.isShowKeyboard = true
                //隐藏输入框布局
                mBinding.layoutInput.visibility = View.GONE
            } else {
                vm.isShowKeyboard = false
                //显示输入框布局，延迟到下一帧再决定是否显示
                mBinding.root.post {
                    var showInput = false
                    if (canShowBottomInputView || requestTempLayoutInputView) {
                        if (height == 0) {
                            showInput = true
                        }
                    }
                    mBinding.layoutInput.visibility = if (showInput) View.VISIBLE else View.GONE
                    // The flag is reset on every keyboard-closed pass, so it affects only one of
                    // them.
                    requestTempLayoutInputView = false
                }
            }
        }
        //键盘按钮
        mBinding.btnKeyboard.onClick {
            // Prefers the remembered field while it is still attached. Otherwise it asks the
            // content view for its focused field, and does nothing if that is null.
            if (currentFocusedEditText?.isAttachedToWindow == true) {
                inputListener.onRequestKeyboard(it, currentFocusedEditText!!)
            } else {
                currentFocusedEditText = null
                val targetEditView = mBinding.layoutQContent.getCurrentFocusEditView()
                if (targetEditView != null) {
                    inputListener.onRequestKeyboard(it, targetEditView)
                }
            }
        }
        //音频按钮
        mBinding.btnAudio.onClick {
            // Without the microphone permission, the tap only requests it. The user taps again
            // after granting to start recording.
            if (checkRecordPermission()) {
                trackHelper.trackSelfActionClick(it, mBinding.btnAudioText.text?.toString(), null, null, "voiceinput")
                // In the fallback branch the content view's field is only stored as the target;
                // onRequestAudio is not called, so focus and the input bar are left unchanged.
                if (currentFocusedEditText?.isAttachedToWindow == true) {
                    inputListener.onRequestAudio(it, currentFocusedEditText!!)
                } else {
                    currentFocusedEditText = mBinding.layoutQContent.getCurrentFocusEditView()
                }
                // The button toggles: a tap while recording stops it.
                if (audioInputHelper.using) {
                    audioInputHelper.stop()
                } else {
                    // An expired token is refreshed first, and recording starts in the success
                    // callback. A refresh failure shows a toast instead.
                    if (audioInputHelper.isTokenExpired()) {
                        upAudioToken {
                            startAudioInput()
                        }
                    } else {
                        startAudioInput()
                    }
                }
            } else {
                requestRecordPermission()
            }
        }

        // Each successful form emission re-renders the page at vm.currentFormPageIndex. This
        // includes the reload after a preview save, so the user stays on the same page index.
        vm.formLiveData.observe(this) {
            onSuccess { data ->
                mBinding.btnPre.visibility = View.VISIBLE
                mBinding.btnNext.visibility = View.VISIBLE
                mBinding.tvRecordName.text = data.title
                mBinding.tvRecordTime.text = data.time
                showCurrentPageQuestion()
            }
            onFail {
                showToast(it.message)
            }
        }

        // The empty handler consumes taps on the overlay shown during recording, so the form
        // underneath cannot be touched.
        mBinding.vMarkOnAudio.onClick {
            // 拦截录音遮罩的点击
        }

        // Prefetches the token without a callback, so a failure here stays silent.
        upAudioToken()
    }

    /**
     * Receives field-level requests from the question content view. It records the target field
     * and coordinates the keyboard with the input bar.
     */
    private val inputListener =
        object : JDConsultProcessQuestionContentView.InputListener {

            // Moves focus to the field with the cursor at its end. If the keyboard is open, it
            // hides it and sets the one-shot flag so the keyboard-closed callback brings the bar
            // back; otherwise it shows the bar directly.
            override fun onRequestAudio(
                clickView: View,
                et: EditText
            ): Boolean {
                currentFocusedEditText = et
                if (!et.hasFocus()) {
                    et.requestFocus()
                    if (et.text?.isNotEmpty() == true) {
                        et.setSelection(et.text.length)
                    }
                }
                // 显示语音录制视图之前需要先隐藏键盘
                if (KeyboardUtils.isSoftInputVisible(activity!!)) {
                    requestTempLayoutInputView = true
                    KeyboardUtils.hideSoftInput(activity!!)
                } else {
                    //直接显示输入框区域
                    if (mBinding.layoutInput.visibility != View.VISIBLE) {
                        mBinding.layoutInput.visibility = View.VISIBLE
                    }
                }
                return true
            }

            // Hides the input bar before opening the keyboard so the two never share the screen.
            // The keyboard-shown callback hides the bar as well.
            override fun onRequestKeyboard(
                clickView: View,
                et: EditText
            ): Boolean {
                currentFocusedEditText = et
                trackHelper.trackSelfActionClick(
                    clickView, et.hint?.toString(),
                    null, null,"keyboardinput"
                )
                if (!et.hasFocus()) {
                    et.requestFocus()
                    if (et.text?.isNotEmpty() == true) {
                        et.setSelection(et.text.length)
                    }
                }
                // 打开键盘之前需要先隐藏语音录制视图
                if (mBinding.layoutInput.visibility == View.VISIBLE) {
                    mBinding.layoutInput.visibility = View.GONE
                }
                KeyboardUtils.showSoftInput(et)
                return true
            }

            override fun onQuestionAnswerChange() {
                judgeCatStatus()
            }
        }

    /**
     * Shows the writing cat when any field on the page has text or at least one selection, and the
     * thinking cat otherwise. It returns early when the content view has no data.
     */
    private fun judgeCatStatus() {
        val cValue = mBinding.layoutQContent.data ?: return
        val hasInput = cValue.fields?.find {
            it.inputText.isNullOrEmpty().not() || it.selectedVos.isNullOrEmpty().not()
        } != null
        mBinding.ivCat.setImageResource(if (hasInput) R.drawable.jd_consult_cat_write else R.drawable.jd_consult_cat_think)
    }

    private fun startAudioInput() {
        // The existing text is split at the cursor, and recognized text is inserted between the
        // halves. For example, "abcd" with the cursor at 2 and result "XY" becomes "abXYcd", with
        // the cursor at 2 + 2 = 4.
        var startString = ""
        var endString = ""
        (currentFocusedEditText?.text?.toString()).let {
            if (!it.isNullOrEmpty()) {
                val selectionStart = currentFocusedEditText?.selectionStart ?: 0
                startString = it.substring(0, selectionStart)
                endString = it.substring(selectionStart, it.length)
            }
        }
        // Keeps the screen on while recording. The flag is cleared in the error and final
        // callbacks and again in onDetach.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The three callbacks are error, partial result and final result. Each partial rebuilds
        // the whole text from the saved halves, so successive partials replace each other instead
        // of piling up.
        audioInputHelper.start({
            mBinding.vMarkOnAudio.visibility = View.GONE
            QSToastUtil.show("语音识别失败，请重试")
            setAudioBtnStatus()
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }, { s ->
            //中间识别的结果，实时显示
            val c = startString + s + endString
            currentFocusedEditText?.setText(c)
            currentFocusedEditText?.setSelection(startString.length + (s?.length ?: 0))
        }, { s ->
            //结束后的结果
            mBinding.vMarkOnAudio.visibility = View.GONE
            val c = startString + s + endString
            currentFocusedEditText?.setText(c)
            currentFocusedEditText?.setSelection(startString.length + (s?.length ?: 0))
            setAudioBtnStatus()
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        })
        // Sets the button state from audioInputHelper.using right after start is called.
        setAudioBtnStatus()
    }

    /**
     * Mirrors audioInputHelper.using. While it is set, the tap-blocking overlay, the stop label
     * and icon, and the animation are shown; otherwise the overlay is hidden and the animation
     * image is cleared.
     */
    private fun setAudioBtnStatus() {
        if (audioInputHelper.using) {
            mBinding.vMarkOnAudio.visibility = View.VISIBLE
            mBinding.btnAudioText.text = "说完了"
            mBinding.btnAudioIcon.setImageResource(R.drawable.jd_consult_process_record_audio_stop)
            mBinding.ivAudioAnim.loadImage(R.drawable.jd_consult_process_record_audio_anim)
        } else {
            mBinding.vMarkOnAudio.visibility = View.GONE
            mBinding.btnAudioText.text = "语音输入"
            mBinding.btnAudioIcon.setImageResource(R.drawable.jd_consult_process_record_audio_start)
            mBinding.ivAudioAnim.setImageResource(0)
        }
    }

    private val permissionHelper by lazy {
        QSPermissionHelper(this)
    }

    private fun checkRecordPermission(): Boolean {
        return permissionHelper.check(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * On denial, shows a dialog whose confirm button opens this app's system settings page so the
     * permission can be granted there.
     */
    private fun requestRecordPermission() {
        permissionHelper.request(arrayOf(Manifest.permission.RECORD_AUDIO)) { success ->
            if (!success) {
                JDCenterDialogBuilder(context!!)
                    .setTitle("允许访问麦克风")
                    .setText("请授权设备麦克风，以便给采集语音")
                    .setCancelBtn {
                        it.dismiss()
                    }
                    .setConfirmBtn("去设置") {
                        it.dismiss()
                        startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context?.packageName))
                    }
                    .build().show()
            }
        }
    }

    /**
     * The interceptor returns true to consume a back press. While recording, it only stops
     * recording. With unsaved input it shows a dialog: "discard" stops auto caching, clears the
     * cache and closes the screen, while "save" commits with preview = false, which closes the
     * screen on success. Otherwise it returns false and back proceeds normally.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? JDConsultProcessRecordActivity)?.onBackInterceptor = interceptor@{
            if (audioInputHelper.using) {
                audioInputHelper.stop()
                return@interceptor true
            }
            val uploadInfo = vm.getUploadInfo()
            if (uploadInfo != null) {
                JDSkinCenterDialog.Companion.titleTextBuilder(context)
                    .setTitle("是否保存已编辑内容")
                    .setLeftButton("不保存") { _, dialog ->
                        vm.stopAutoCache(false)
                        vm.clearLocalCache()
                        dialog.dismiss()
                        activity?.dismiss()
                    }.setRightButton("保存") { _, _ ->
                        // 点击保存有个触发提交的过程不用手动关闭弹窗
                        uploadInfo.extra = JDConsultProcessRecordData.FormExtraVo(2)
                        invokeCommit(uploadInfo, false)
                    }.apply {
                        setCloseShow(true)
                    }
                    .show()
                return@interceptor true
            }
            false
        }
    }

    /**
     * Removes the interceptor and clears keep-screen-on in case recording was still running.
     */
    override fun onDetach() {
        super.onDetach()
        (context as? JDConsultProcessRecordActivity)?.onBackInterceptor = null
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Unregisters the keyboard listener before the view goes away, because its callback touches
     * mBinding.
     */
    override fun onDestroyView() {
        activity?.window?.let { KeyboardUtils.unregisterSoftInputChangedListener(it) }
        super.onDestroyView()
    }

    /**
     * Releases the audio helper when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioInputHelper.destroy()
    }

    override fun getTrackPageItemType(): String {
        return "consult"
    }

    override fun getTrackPageId(): String {
        return "fill_in_record"
    }

    override fun getTrackPageName(): String {
        return "填写记录"
    }

    /**
     * The tracked page URL embeds vm.id, for example "/artificial/record/7/edit".
     */
    override fun getTrackPageUrl(): String {
        return "/artificial/record/" + vm.id + "/edit"
    }
}
