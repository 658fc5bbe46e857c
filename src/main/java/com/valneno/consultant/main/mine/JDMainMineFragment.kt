/*
 * Shows the signed-in user's personal center: a header with avatar, name, ID and role tags, an
 * icon menu, and a content list, all filled from the view model's page data. Each resume calls
 * vm.refresh, and a successful result builds the tracking page item id from the role flags and
 * then fills the views in setAllData. After that, a chain of dialogs runs: when no dialog is held,
 * a certificate notice is requested, and if it is absent, incomplete or failed, a general
 * notification is requested next. currentDialog is the shared state that gates this chain. The
 * fragment registers as a user-change listener in onViewCreated and unregisters in onDetach, so
 * the admin entry follows the user's permissions.
 */
package com.valneno.consultant.main.mine

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valneno.consultant.R
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.databinding.JdMainFragmentMineBinding
import com.valneno.consultant.databinding.JdMainMineItemHeaderTagBinding
import com.valneno.consultant.main.main.JDMainActivity
import com.valneno.consultant.main.mine.adapter.JDMainMineAdapter
import com.valneno.consultant.main.mine.adapter.JDMainMineHeaderMenuAdapter
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineNotification
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.token.JDUserChangedListener
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.mvvm.core.ApiResponseException
import com.open.qskit.router.navigation
import com.open.qskit.skin.view.QSSkinButtonView
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseFragment
import com.open.qskit.utils.HtmlUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class JDMainMineFragment : QSBaseFragment(), QSScreenAutoTrackerDefault2,
    JDUserChangedListener {

    private val binding by lazyCreateBinding<JdMainFragmentMineBinding>()

    override fun hasTopBar(): Boolean {
        return false
    }

    /**
     * Reloads on every resume, so returning from a settings or edit page shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    /**
     * isPullRefresh is true only when the call comes from the swipe-refresh listener in initViews.
     */
    private fun refreshPage(isPullRefresh: Boolean = false) {
        vm.refresh(isPullRefresh)
    }

    private val trackHelper = JDMainMineTrackHelper(this)
    /**
     * The lambda reads vm only when a close action fires, so declaring vm after the adapter is
     * fine because viewModels is lazy.
     */
    private val adapter = JDMainMineAdapter(trackHelper) { item ->
        vm.closeToppingQuestion(item)
    }
    private val vm by viewModels<JDMainMineVM>()

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        initViews()

        //listen my live data
        vm.liveData.observe(this) {
            // Binds the status view and refresh layout to this request's loading, error and finish
            // states.
            addCallback(UiStatusStateCallback(binding.statusView, binding.refresh))
            onSuccess { data ->
                data?.roleInfo?.let {
                    val pageItem = StringBuilder()
                    if (it.counselor == true) {
                        when (it.identity) {
                            "traineeCounselor" -> pageItem.append("shixi_experts,")
                            "noviceCounselor" -> pageItem.append("xinshou_experts,")
                            "matureCounselor" -> pageItem.append("chengshu_experts,")
                            else -> {}
                        }
                    } else if (it.studentCounselor == true) {
                        pageItem.append("trainee_experts,")
                    }

                    if (it.supervisor == true) {
                        pageItem.append("supervisor,")
                    } else if (it.traineeSupervisor == true) {
                        pageItem.append("trainee_supervisor,")
                    }

                    if (it.student == true) {
                        pageItem.append("trainee,")
                    }

                    if (it.psychiatrist == true) {
                        pageItem.append("psychiatrist,")
                    }

                    if (it.lowPriceSupervisor == true) {
                        pageItem.append("low_price_supervisor,")
                    }

                    if (it.caseManager == true) {
                        pageItem.append("CM")
                    }

                    // Drops the trailing separator, for example "trainee," becomes "trainee". "CM"
                    // is appended without a comma, so it is never trimmed.
                    if(pageItem.endsWith(",")){
                        pageItem.delete(pageItem.length - 1, pageItem.length)
                    }

                    pageItemId = pageItem.toString()
                }
                if (data == null) {
                    binding.statusView.showNoData()
                } else {
                    setAllData(data)
                }

                // Starts the dialog chain only when no dialog is held, so the refresh on each
                // resume does not queue a second dialog.
                if (currentDialog == null) {
                    vm.certificateNotify()
                }
            }
            onFail {
                showToast(it.message)
                // An ApiResponseException with code "600116" logs the user out. The observer
                // passed in ignores every event, so the toast is the only feedback.
                if (it is ApiResponseException) {
                    if (it.code == "600116") {
                        JDUserHelper.get.logout(false, object : Observer<Any> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(t: Any) {

                            }

                            override fun onError(e: Throwable) {

                            }
                        })
                    }
                }
            }
        }
        vm.certificateNotifyLiveData.observe(this) {
            onSuccess { notify ->
                if (notify?.detailLink.isNullOrEmpty() || notify?.image.isNullOrEmpty()) {
                    vm.notification()
                } else {
                    // Reaching this branch means both fields are non-empty, which can only happen
                    // when notify is non-null.
                    showCertificateNotifyDialog(notify!!)
                }
            }
            onFail {
                vm.notification()
            }
        }

        //listen notification message
        vm.notificationLiveData.observe(this) {
            onSuccess { notify ->
                if (notify?.success == true) {
                    showNotificationDialog(notify)
                }
            }
        }

        //cm info
        vm.cmInfoLiveData.observe(this) {
            // Shows a loading indicator while the CM info request runs. The sheet opens only if
            // the host activity still exists and is not destroyed.
            addCallback(UiLoadingStateCallback())
            onSuccess { data ->
                activity?.let {
                    if (!it.isDestroyed) {
                        JDMainMineCMInfoSheet(it, data).show()
                    }
                }
            }
            onFail {
                showToast(it.message)
            }
        }

        //listen user change
        JDUserHelper.get.addUserChangedListener(this)

        //judge user is admin
        judgeUserIsAdmin()
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the addUserChangedListener call in onViewCreated.
        JDUserHelper.get.removeUserChangedListener(this)
    }

    override fun onUserRefresh(user: JDUser) {
        super<JDUserChangedListener>.onUserRefresh(user)
        // Re-checks the admin entry whenever the user record is refreshed.
        judgeUserIsAdmin()
    }

    private fun judgeUserIsAdmin() {
        // The user callback can arrive when the fragment is not attached, so binding is not
        // touched then. When the entry is already visible, the method returns early and the click
        // listener is not set again.
        if (isAdded.not()) return
        if (JDUserHelper.get.user()?.permissions?.contains("enterprise_admin") == true) {
            if (binding.layoutAdminEnter.visibility == View.VISIBLE) return
            binding.layoutAdminEnter.isVisible = true
            binding.layoutAdminEnter.onClick {
                it.navigation(JDEnvConfig.getPartnerUrl("/enterprise/admin?jdxl_utm_source=partner_center"))
            }
        } else {
            binding.layoutAdminEnter.isVisible = false
            binding.layoutAdminEnter.setOnClickListener(null)
        }
    }

    /**
     * Holds the certificate or notification dialog currently pushed. It is cleared on dismiss, and
     * while it is non-null no new certificate request is made.
     */
    private var currentDialog: Dialog? = null
    /**
     * Returned by getTrackPageItemId. It is null until a success that carries roleInfo.
     */
    private var pageItemId: String? = null

    private fun showCertificateNotifyDialog(data: JDMainMineNotification) {
        // Works only inside JDMainActivity. The dialog is handed to the activity's taskHelper
        // instead of being shown here. On close, the callback clears currentDialog, and a false
        // argument moves on to the general notification.
        val activity = activity as? JDMainActivity ?: return
        currentDialog =
            JDCertificateNotifyDialog(activity, data) {
                currentDialog = null
                if (it.not()) {
                    vm.notification()
                }
            }
        currentDialog?.let {
            activity.taskHelper.pushDialog(this@JDMainMineFragment, it)
        }
    }

    private fun showNotificationDialog(data: JDMainMineNotification) {
        val activity = activity as? JDMainActivity ?: return
        // Title and message pass through HtmlUtil. The confirm button uses the server's label or
        // "确定", and it navigates to data.link before dismissing.
        val builder = JDCenterDialogBuilder(activity)
            .setTitle(HtmlUtil.formalHtml(data.title))
            .setText(HtmlUtil.formalHtml(data.message))
            .setCancelBtn("取消") {
                it.dismiss()
            }
            .setConfirmBtn(data.button ?: "确定") {
                navigation(data.link)
                it.dismiss()
            }
            .setShowClose(false)
            .build()
        // Clearing currentDialog on dismiss lets the next refresh start the dialog chain again.
        builder.setOnDismissListener {
            this@JDMainMineFragment.currentDialog = null
        }
        builder.dialog().let {
            this@JDMainMineFragment.currentDialog = it
            activity.taskHelper.pushDialog(this@JDMainMineFragment, it)
        }
    }

    /**
     * A pool of tag views reused across setAllData calls. Views are only ever added to it, never
     * removed.
     */
    private val tagViews = mutableListOf<QSSkinButtonView>()

    /**
     * With menu icons, the header background uses a 375:255 ratio capped at 300dp. Without them,
     * it uses 375:195 capped at 220dp.
     */
    @SuppressLint("SetTextI18n")
    private fun setAllData(data: JDMainMineListResponse) {
        // set bg
        if (data.iconList?.list.isNullOrEmpty().not()) {
            val lp = binding.ivBg.layoutParams as? ConstraintLayout.LayoutParams
            lp?.dimensionRatio = "375:255"
            lp?.matchConstraintMaxHeight = 300.dp2px()
            binding.ivBg.setImageResource(R.drawable.jd_main_mine_top_bg)
        } else {
            val lp = binding.ivBg.layoutParams as? ConstraintLayout.LayoutParams
            lp?.dimensionRatio = "375:195"
            lp?.matchConstraintMaxHeight = 220.dp2px()
            binding.ivBg.setImageResource(R.drawable.jd_main_mine_top_bg_small)
        }
        // get user info
        binding.ivAvatar.loadImage(data.user?.avatar)
        binding.tvUserName.setMaxWidth(Int.MAX_VALUE)
        binding.tvUserName.text = data.user?.name
        binding.tvUserId.text = "ID: ${data.user?.userId}"

        val onCounselor = data.roleInfo?.counselor == true
        val isSup = data.roleInfo?.supervisor == true
        val isCs = data.roleInfo?.traineeSupervisor == true
        val isEsCousnelor = data.roleInfo?.studentCounselor == true
        // The edit icon appears for any of the counselor, supervisor, trainee supervisor or
        // student counselor roles.
        binding.ivUserInfoEdit.isVisible = onCounselor || isSup || isCs || isEsCousnelor

        // get user role tag
        val roleTags = data.roleInfo?.tags ?: mutableListOf()
        val layoutInflater = LayoutInflater.from(binding.rvTags.context)
        // Hides every pooled tag first, then shows one per current tag by index. For example, with
        // 3 pooled views and 2 tags, the first two are reused and the third stays hidden. With 5
        // tags, two new views are inflated and appended to rvTags. The first tag gets an 8dp start
        // margin and later tags get 4dp.
        tagViews.forEach { it.isVisible = false }
        roleTags.forEachIndexed { index, s ->
            val tagView = if (index < tagViews.size) {
                tagViews[index]
            } else {
                val tagViewBinding =
                    JdMainMineItemHeaderTagBinding.inflate(layoutInflater)
                val view = tagViewBinding.root
                view.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    20.dp2px()
                ).apply {
                    marginStart = if (index == 0) 8.dp2px() else 4.dp2px()
                }
                binding.rvTags.addView(view)
                tagViews.add(view)
                view
            }
            tagView.setText(s)
            tagView.isVisible = true
        }

        val iconList = data.iconList?.list
        if (iconList.isNullOrEmpty()) {
            // With no icons, the menu is hidden and its adapter released.
            binding.rvTopMenu.visibility = View.GONE
            binding.rvTopMenu.adapter = null
        } else {
            binding.rvTopMenu.visibility = View.VISIBLE
            // Up to 4 icons fill one row as a grid with one column per icon, so 3 icons give 3
            // columns. More than 4 switch to a horizontal scrolling list, and the adapter is told
            // which mode is in use through !userPager.
            val userPager = iconList.size > 4
            if (!userPager) {
                binding.rvTopMenu.layoutManager =
                    GridLayoutManager(binding.rvTopMenu.context, iconList.size)
            } else {
                binding.rvTopMenu.layoutManager =
                    LinearLayoutManager(binding.rvTopMenu.context, RecyclerView.HORIZONTAL, false)
            }
            binding.rvTopMenu.adapter =
                JDMainMineHeaderMenuAdapter(
                    !userPager,
                    iconList,
                    trackHelper,
                    data.iconList?.itemType ?: "basic_information"
                ).apply {
                    // The CM info tap only requests data. The sheet opens from the cmInfoLiveData
                    // observer.
                    onClickCMInfo = {
                        vm.loadCmInfo()
                    }
                }
        }

        // Hands the formatted item list to the content adapter.
        adapter.submitList(data.formatList)
    }

    private fun initViews() {
        // refresh
        binding.refresh.setOnRefreshListener {
            refreshPage(true)
        }

        // status view
        binding.statusView.onClick {
            // Tapping the status view refreshes for a logged-in user and opens login otherwise.
            if (JDUserHelper.isLogin()) {
                refreshPage()
            } else {
                JDLoginActivity.startLogin(it.context)
            }
        }

        // rv
        binding.rvContent.itemAnimator = null

        // setting
        binding.ivSetting.onClick {
            val url = JDEnvConfig.getPartnerUrl("/setting?jdxl_utm_source=partner_center")
            it.navigation(url)

            trackHelper.trackSelfActionClick(it, "设置", url, "basic_information", "setting")
        }

        // edit info
        binding.ivUserInfoEdit.onClick {
            val url =
                JDEnvConfig.getPartnerUrl("/apply/preview?showType=base&jdxl_utm_source=partner_center")
            it.navigation(url)
            trackHelper.trackSelfActionClick(
                it,
                "编辑基本信息",
                url,
                "basic_information",
                "edit_basic_information"
            )
        }

        binding.rvContent.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Exposure tracking is re-checked on every scroll callback.
                trackHelper.checkExpose()
            }
        })

        binding.rvContent.adapter = adapter
    }

    /**
     * Tracking values are constant, except the page item id, which comes from the role string.
     */
    override fun getTrackPageUrl(): String {
        return "/personal-center/center"
    }

    override fun getTrackPageId(): String {
        return "partner_center"
    }

    override fun getTrackPageItemId(): String? {
        return pageItemId
    }

    override fun getTrackPageItemType(): String {
        return "consult"
    }

    override fun getTrackPageName(): String {
        return "个人中心"
    }
}
