/*
 * Shows a consultation process record either as a read-only preview or as an editor. The
 * companion's startRecord chooses the launch path. If a local cache exists for the id, the
 * safety-code check runs first. Otherwise the record is fetched and parked in a weak reference
 * before launch. onViewCreated takes the parked record when its id matches and passes it to the
 * view model's loadForm. A successful load then picks the fragment, and the view model's auto
 * caching is started on resume and after showing a fragment, and stopped in onStop.
 */
package com.valneno.consultant.record.edit

import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import com.blankj.utilcode.util.KeyboardUtils
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdConsultProcessRecordActivityBinding
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.valneno.consultant.safety.JDConsultSafetyCodeHelper
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.base.JDBaseFragment
import com.valneno.smileback.net.ApiX
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.extension.showToast
import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.mvvm.core.data
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.tracker.base.QSScreenAutoTrackerByChildFragment
import java.lang.ref.WeakReference

class JDConsultProcessRecordActivity : JDBaseActivity(), QSScreenAutoTrackerByChildFragment {

    private val vm: JDConsultProcessRecordVM by viewModels()
    private val mBinding: JdConsultProcessRecordActivityBinding by lazyCreateBinding()

    /**
     * Record handed over from startRecord; stays null when nothing matching was parked.
     */
    private var initData: JDConsultProcessRecordData? = null
    /**
     * When set and it returns true, doOnBackPressed consumes the back press.
     */
    var onBackInterceptor: (() -> Boolean)? = null

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        vm.id = intent.getStringExtra("id")
        // The parked record is used only when its id matches, then dropped so a later launch
        // cannot reuse it; if it was already collected, initData stays null.
        if (vm.id == recordCache?.get()?.id) {//缓存存在
            val cacheData = recordCache?.get()
            initData = cacheData
            recordCache?.clear()
            recordCache = null
        }

        // The loading backdrop stays visible on start and on failure, so tapping it closes the
        // screen.
        mBinding.vLoadingBack.onClick {
            dismiss()
        }

        // Tapping the status view retries the load.
        mBinding.vStatus.onClick {
            loadForm()
        }

        vm.formLiveData.observe(this) {
            addCallback(UiStatusStateCallback(mBinding.vStatus))
            onStart {
                mBinding.vLoadingBack.visibility = View.VISIBLE
            }
            onSuccess {
                showCurrentFragment()
                mBinding.vLoadingBack.visibility = View.GONE
            }
            onFail {
                mBinding.vLoadingBack.visibility = View.VISIBLE
                showToast(it.message)
            }
        }

        loadForm()
    }

    private fun showCurrentFragment() {
        // initPreview true gives the preview with a white status bar; anything else, including a
        // null form, gives the editor.
        val fragment: JDBaseFragment = if (vm.formLiveData.getValue()?.initPreview == true) {
            mBinding.vStatusBar.setBackgroundColor(Color.WHITE)
            setTitle("查看咨询过程记录")
            JDConsultProcessRecordPreviewFragment()
        } else {
            mBinding.vStatusBar.setBackgroundColor(Color.TRANSPARENT)
            setTitle("编辑咨询过程记录")
            JDConsultProcessRecordEditFragment()
        }
        // commitNow replaces the fragment synchronously, so it is in place before auto caching is
        // judged.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        vm.judgeStartAutoCache()
    }

    private fun loadForm() {
        vm.loadForm(initData)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on each return because onStop stops auto caching.
        vm.judgeStartAutoCache()
    }

    override fun onStop() {
        vm.stopAutoCache(true)
        super.onStop()
    }

    override fun isEnableImeInsets(): Boolean {
        return true
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A down touch outside the focused EditText hides the keyboard; the event is still
        // dispatched as usual.
        if (vm.isShowKeyboard) {
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                if (view is EditText) {
                    if (!view.isTouchPointInView(ev.rawX, ev.rawY)) {
                        KeyboardUtils.hideSoftInput(this)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, e.g. a view at (100,200)
     * measuring 300x50 contains (250,230) but not (250,260).
     */
    private fun View?.isTouchPointInView(x: Float, y: Float): Boolean {
        if (this == null) {
            return false
        }
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        val left: Int = location[0]
        val top: Int = location[1]
        val right: Int = left + this.measuredWidth
        val bottom: Int = top + this.measuredHeight
        return y in top.toFloat()..bottom.toFloat() && x >= left && x <= right
    }

    override fun doOnBackPressed() {
        if (onBackInterceptor != null && onBackInterceptor?.invoke() == true) {
            //拦截
        } else {
            super.doOnBackPressed()
        }
    }

    companion object {
        /**
         * Weak hand-off from startRecord to onViewCreated; it may be collected before the activity
         * reads it.
         */
        private var recordCache: WeakReference<JDConsultProcessRecordData>? = null
        private var spRef: WeakReference<JDConsultProcessSp>? = null

        /**
         * Reuses the instance while something still holds it strongly, otherwise creates a new
         * one.
         */
        val sp: JDConsultProcessSp
            get() {
                var sp = spRef?.get()
                if (sp == null) {
                    sp = JDConsultProcessSp()
                    spRef = WeakReference(sp)
                }
                return sp
            }

        fun startRecord(request: QSRouterRequest) {
            val id = request.bundle.getString("id")
            // A missing or empty id launches nothing.
            if (id.isNullOrEmpty()) {
                return
            }
            // With a local cache the network fetch is skipped, so no record is parked for the
            // activity.
            if (sp.hasLocalCache(id)) {//缓存存在
                startWithSafety(request)
            } else {
                val param = mapOf("keyInfo" to id)
                ApiX.get<JDConsultProcessRecordData>("/mapi/p/counseling/record/process", param).data().taskUi {
                    addCallback(UiLoadingStateCallback())
                    onSuccess {
                        recordCache = WeakReference(it)
                        // A form with non-empty results needs the safety code; otherwise the
                        // screen opens directly.
                        if (it.form?.result.orEmpty().isNotEmpty()) {
                            startWithSafety(request)
                        } else {
                            invokeStart(request)
                        }
                    }
                    onFail {
                        // Drops any parked record so a failed fetch leaves nothing for
                        // onViewCreated to pick up.
                        recordCache?.clear()
                        recordCache = null
                        request.context.showToast(it.message)
                    }
                }
            }

        }

        private fun startWithSafety(request: QSRouterRequest) {
            // invokeStart runs from the callback passed to the safety-code helper.
            JDConsultSafetyCodeHelper().call(request.context) {
                invokeStart(request)
            }
        }

        private fun invokeStart(request: QSRouterRequest) {
            val intent = Intent(request.context, JDConsultProcessRecordActivity::class.java)
            // Copying the bundle carries the id extra that onViewCreated reads.
            intent.putExtras(request.bundle)
            request.context.show(intent, type = QSAnimType.Push)
        }
    }


}
