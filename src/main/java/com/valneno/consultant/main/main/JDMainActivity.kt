/*
 * Hosts the app's main screen: a ViewPager2 of tab pages driven by a QMUI bottom tab bar whose
 * tabs depend on the signed-in user's permissions. Tabs are always added in the same order:
 * workbench, schedule, AI, messages, mine, and the first three appear only when the matching check
 * passes. The adapter snapshots those three flags, and both the pager and the tab bar are rebuilt
 * together whenever the user, the refreshed user info or the AI availability changes any of them.
 * Incoming intents pick a tab in one of three ways: by router URI, by a raw URL path mapped to a
 * tab, or by a plain tab index. Pressing back twice within two seconds closes the screen.
 */
package com.valneno.consultant.main.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainActivityMainBinding
import com.valneno.consultant.main.home.JDMainHomeFragment
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.tank.JDAiTankFragment
import com.valneno.module.common.launch.JDCommonLaunchHelper
import com.valneno.module.common.update.JDCommonUpdateHelper
import com.valneno.module.common.utils.TXLogFileSaveUtils
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.user.token.JDUserChangedListener
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.show
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.helper.QSTaskHelper
import com.open.qskit.im.QSIM
import com.open.qskit.im.thirdpush.QSIMThirdPushManager
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.base.QSScreenAutoTrackerByChildFragment
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabView
import kotlin.math.abs

class JDMainActivity : JDBaseActivity(), JDUserChangedListener,
    QSScreenAutoTrackerDefault2,
    QSScreenAutoTrackerByChildFragment,
    QMUIBasicTabSegment.OnTabClickListener {
    private val binding by lazyCreateBinding<JdMainActivityMainBinding>()
    private val viewModel by viewModels<JDMainViewModel>()
    /**
     * Set only by initViewPager; the tab, intent and rebuild logic all read its flags and
     * itemCount, so initViewPager must run before any of them.
     */
    private lateinit var adapter: JDMainAdapter
    private var logUtils = TXLogFileSaveUtils(this)
    /**
     * Limits the notification prompt to one attempt per activity instance, even though onStart
     * runs again on every return to the screen.
     */
    private var notificationPermissionRequested = false

    companion object {
        /**
         * Holds a visible tab index; the default of -1 makes parseIntent select nothing.
         */
        private const val INTENT_EXTRA_SELECTED_TAB = "selectedTab"

        // 咨询-密咨
        const val URL_PATH_HOME_RECORD = "/counseling/record"

        // 预约-预约时间
        const val URL_PATH_HOME_SCHEDULE = "/reservation/schedule"

        // 预约-代约时间
        const val URL_PATH_HOME_SCHEDULE_SELF = "/reservation/proprietarySchedule"

        // 消息
        const val URL_PATH_MSG = "/reservation/message"

        // 工作台
        const val URL_PATH_WORKBENCH = "/workbench"

        // ai
        const val URL_PATH_AI = "/artificial/ask"

        // 消息
        const val URL_PATH_MSG2 = "/conversation_users"

        // 我的
        const val URL_PATH_MINE = "/personal-center/center"

        /**
         * With the default of -1, the activity opens without choosing a tab, so the tab bar keeps
         * its default last-tab selection.
         */
        fun start(context: Context, selectedTab: Int = -1) {
            val intent = Intent(context, JDMainActivity::class.java)
            intent.putExtra(INTENT_EXTRA_SELECTED_TAB, selectedTab)
            context.show(intent)
        }

        /**
         * A null or blank URL becomes a null Uri, which starts the screen with no intent data.
         */
        fun start(context: Context, url: String?) {
            start(context, if (!url.isNullOrBlank()) url.toUri() else null)
        }

        /**
         * A non-null Uri goes into the intent data, and parseIntent hands it to QSRouters rather
         * than mapping it to a tab.
         */
        fun start(context: Context, uri: Uri?) {
            val intent = Intent(context, JDMainActivity::class.java)
            uri?.let { intent.data = it }
            context.show(intent)
        }
    }

    /**
     * The pager is built before the tab bar because createNavigationBarTabs reads the adapter's
     * flags; intent parsing is deferred by postInit until the tabs exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewPager()
        initNavigationBar()
        JDUserHelper.get.addUserChangedListener(this)
        QSIM.unreadLiveData.observe(this) {
            binding.jdMainUnreadView.setMsgCount(it)
        }
        postInit()
        JDCommonLaunchHelper.checkPrivacyUpdate(this, taskHelper)
    }

    override fun onDestroy() {
        super.onDestroy()
        JDUserHelper.get.removeUserChangedListener(this)
    }

    private fun initViewPager() {
        // The adapter is replaced on every rebuild, and its flags are the snapshot that onStart
        // compares against fresh permission checks.
        adapter = JDMainAdapter(hasWorkbench(), hasSchedule(), hasAi(),  this@JDMainActivity);
        binding.jdMainPagerView.apply {
            adapter = this@JDMainActivity.adapter
            // Swiping is off, so only tab selection changes the page, which keeps tab index and
            // page index in step.
            isUserInputEnabled = false
            // Keeps every page alive; with five pages the limit is 4, so switching tabs never
            // recreates a fragment.
            offscreenPageLimit = this@JDMainActivity.adapter.itemCount - 1
        }
    }

    private fun initNavigationBar() {
        // QMUI keeps one tab click listener; onTabClick also does the mine-tab check.
        binding.jdMainTabView.setOnTabClickListener(this)
        binding.jdMainTabView.addOnTabSelectedListener(object :
            QMUIBasicTabSegment.OnTabSelectedListener {
            // Tab index equals pager index because tabs are added in the same order as the
            // adapter's pages; moving without animation avoids scrolling through the pages in
            // between.
            override fun onTabSelected(index: Int) {
                binding.jdMainPagerView.setCurrentItem(index, false)
            }

            override fun onTabUnselected(index: Int) = Unit
            override fun onTabReselected(index: Int) = Unit
            // Positions 0 and 1 hold different fragments depending on which tabs exist, so the
            // type check decides whether a refresh applies at all.
            override fun onDoubleTap(index: Int) {
                if (index == 0) {
                    val fragment = adapter.getFragment(0)
                    if (fragment is JDMainWebFragment) {
                        fragment.refreshPage()
                    }
                } else if (index == 1) {
                    val fragment = adapter.getFragment(1)
                    if (fragment is JDMainHomeFragment) {
                        fragment.refreshPage()
                    }
                }
            }
        })
        createNavigationBarTabs()
    }

    /**
     * Every call clears and re-adds all tabs, then selects the last tab, so any earlier selection
     * is lost on a rebuild.
     */
    private fun createNavigationBarTabs() {
        binding.jdMainTabView.reset()
        this@JDMainActivity.run {
            val textSize = QMUIDisplayHelper.sp2px(this@JDMainActivity, 11)
            // A single builder is reused for every tab; each addTab sets its own drawables and
            // text before build, so no tab inherits another's icons.
            val builder = binding.jdMainTabView.tabBuilder()
                .setNormalColorAttr(R.attr.jd_navigation_text_normal)
                .setSelectedColorAttr(R.attr.jd_navigation_text_select)
                .setSelectedIconScale(1f)
                .setTextSize(textSize, textSize)
                .setIconPosition(QMUITab.ICON_POSITION_TOP)
                .setDynamicChangeIconColor(false)
                .skinChangeNormalWithTintColor(false)
                .skinChangeSelectedWithTintColor(false)
                .setGravity(Gravity.CENTER)
            // guideline
            val hasSchedule = adapter.hasSchedule
            val hasWorkbench = adapter.hasWorkbench
            val hasAi = adapter.hasAi

            // mainCount counts the workbench and schedule tabs; msgCount adds the AI tab, which
            // makes it the index of the messages tab.
            var mainCount = if (hasSchedule) 1 else 0
            if (hasWorkbench) {
                mainCount += 1
            }
            var msgCount = mainCount
            if (hasAi) {
                msgCount += 1
            }
            // Puts the guideline at the center of the tab at index mainCount in a bar of
            // mainCount+3 equal tabs; with mainCount 2 that is (5)/(10) = 0.5.
            binding.guideLine500.setGuidelinePercent(1f / ((mainCount + 3) * 2f) * (mainCount * 2 + 1))
            // Puts the guideline at the center of the messages tab, which sits at index msgCount
            // among msgCount+2 tabs; with msgCount 2 that is 5/8 = 0.625.
            binding.guideLine625.setGuidelinePercent(1f / ((msgCount + 2) * 2f) * (msgCount * 2 + 1))
            binding.aiTagView.visibility = if (hasAi) View.VISIBLE else View.GONE

            // 工作台
            if (hasWorkbench) {
                // The order of these addTab calls sets the indexes that onTabClick and parseIntent
                // rebuild by counting the enabled flags.
                binding.jdMainTabView.addTab(
                    builder
                        // 选中的效果自己指定颜色
                        .setSelectedDrawable(
                            ContextCompat.getDrawable(
                                this@JDMainActivity,
                                R.drawable.jd_main_tab_workbench_selected_light
                            )
                        )
                        // 未选中的效果自己指定颜色
                        .setNormalDrawable(
                            ContextCompat.getDrawable(
                                this@JDMainActivity,
                                R.drawable.jd_main_tab_workbench_unselected_light
                            )
                        )
                        .setText(getString(R.string.jd_main_tab_workbench))
                        .build(this@JDMainActivity)
                )
            }
            // 日程
            if (hasSchedule) {
                binding.jdMainTabView.addTab(
                    builder
                        // 选中的效果自己指定颜色
                        .setSelectedDrawable(
                            ContextCompat.getDrawable(
                                this@JDMainActivity,
                                R.drawable.jd_main_tab_home_selected_light
                            )
                        )
                        // 未选中的效果自己指定颜色
                        .setNormalDrawable(
                            ContextCompat.getDrawable(
                                this@JDMainActivity,
                                R.drawable.jd_main_tab_home_unselected_light
                            )
                        )
                        .setText(getString(R.string.jd_main_tab_home))
                        .build(this@JDMainActivity)
                )
            }
            // AI书房
            if (hasAi) {
                // The same drawable serves the selected and normal states, so the AI icon looks
                // the same either way.
                binding.jdMainTabView.addTab(
                    builder
                        // 选中的效果自己指定颜色
                        .setSelectedDrawable(
                            ContextCompat.getDrawable(
                                this@JDMainActivity,
                                R.drawable.jd_main_tab_ai
                            )
                        )
                        // 未选中的效果自己指定颜色
                        .setNormalDrawable(
                            ContextCompat.getDrawable(
                                this@JDMainActivity,
                                R.drawable.jd_main_tab_ai
                            )
                        )
                        .setText("简单书房")
                        .build(this@JDMainActivity)
                )
            }

            // 消息
            binding.jdMainTabView.addTab(
                builder
                    // 选中的效果自己指定颜色
                    .setSelectedDrawable(
                        ContextCompat.getDrawable(
                            this@JDMainActivity,
                            R.drawable.jd_main_tab_msg_selected_light
                        )
                    )
                    // 未选中的效果自己指定颜色
                    .setNormalDrawable(
                        ContextCompat.getDrawable(
                            this@JDMainActivity,
                            R.drawable.jd_main_tab_msg_unselected_light
                        )
                    )
                    .setText(getString(R.string.jd_main_tab_msg))
                    .build(this@JDMainActivity)
            )

            // 我的
            binding.jdMainTabView.addTab(
                builder
                    // 选中的效果自己指定颜色
                    .setSelectedDrawable(
                        ContextCompat.getDrawable(
                            this@JDMainActivity,
                            R.drawable.jd_main_tab_mine_selected_light
                        )
                    )
                    // 未选中的效果自己指定颜色
                    .setNormalDrawable(
                        ContextCompat.getDrawable(
                            this@JDMainActivity,
                            R.drawable.jd_main_tab_mine_unselected_light
                        )
                    )
                    .setText(getString(R.string.jd_main_tab_mine))
                    .build(this@JDMainActivity)
            )
            // 默认选中最后一个Tab
            this@JDMainActivity.binding.jdMainTabView.selectTab(binding.jdMainTabView.tabCount - 1)
        }
    }

    /**
     * These constant page identifiers are reported for this screen regardless of which tab is
     * showing.
     */
    override fun getTrackPageId(): String =
        "partner"
    override fun getTrackPageName(): String =
        "主页"
    override fun getTrackPageUrl(): String =
        "/"
    override fun getTrackPageItemType(): String =
        "main"

    /**
     * The first check assumes the pager has as many pages as the bar has tabs, so that the last
     * index is the mine tab.
     */
    override fun onTabClick(tabView: QMUITabView, index: Int): Boolean {
        // 点击"我的"Tab时触发检查
        if (index == adapter.itemCount - 1) {
            logUtils.checkShare()
        }
        // Maps the visible index to a fixed slot from 0 (workbench) to 4 (mine) by skipping over
        // absent tabs. Example: workbench yes, schedule no, AI yes; visible 1 gets no shift for
        // workbench, then becomes 2 because schedule is absent, which is the AI slot.
        var index = index
        if (!adapter.hasWorkbench) {
            index = index.plus(1)
        }
        if (!adapter.hasSchedule && index >= 1) {
            index = index.plus(1)
        }
        if (!adapter.hasAi && index >= 2) {
            index = index.plus(1)
        }
        when (index) {
            0 -> {
                QSTrackerClick(tabView, "工作台", this).track("bottomtab_workbench")
            }

            1 -> {
                QSTrackerClick(tabView, "日程", this).track("bottomtab_calendar")
            }

            2 -> {
                QSTrackerClick(tabView, "简单书房", this).track("bottomtab_studyroom")
            }

            3 -> {
                QSTrackerClick(tabView, "消息", this).track("bottomtab_messages")
            }

            4 -> {
                QSTrackerClick(tabView, "我的", this).track("bottomtab_mine")
            }

        }
        // Returning false leaves the click unconsumed, so the tab segment still performs its
        // normal selection.
        return false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs the same routing as the launch intent, for intents that reach this existing
        // instance.
        parseIntent(intent)
    }

    private fun postInit() {
        // The 50 ms post runs routing after onCreate returns, on the UI thread, with the tabs
        // already built.
        ThreadUtils.runOnUiThreadDelayed({ parseIntent(intent) }, 50)
    }

    /**
     * Priority runs from intent data to the raw URL extra to the tab index; each branch returns,
     * so only one ever applies.
     */
    private fun parseIntent(intent: Intent?) {
        intent ?: return
        val data = intent.data
        if (data != null) {
            QSRouters.build(this).navigation(data)
            return
        }
        val rawUrl = intent.getStringExtra(QSRouters.KEY_RAW_URL)
        if (!rawUrl.isNullOrBlank()) {
            var index = 0
            val hasWorkbench = adapter.hasWorkbench
            val hasSchedule = adapter.hasSchedule
            val hasAi = adapter.hasAi
            val uri = rawUrl.toUri()
            // A URL with no path is ignored. Unknown paths, and known paths whose tab is absent,
            // fall through to the return below without selecting anything.
            when (uri.path ?: return) {
                // 工作台
                URL_PATH_WORKBENCH -> {
                    // This re-checks permissions live rather than using the adapter snapshot; if
                    // workbench exists, it is always index 0.
                    if (!this@JDMainActivity.hasWorkbench()) {
                        return
                    }
                    setSelectedIndex(0)
                }
                // Opens the schedule tab on its inner page 1. The tab is at index 1 when workbench
                // comes before it; otherwise it is at 0.
                URL_PATH_HOME_RECORD -> {
                    if (hasWorkbench && hasSchedule) {
                        setSelectedIndex(1, 1)
                        return
                    }
                    if (hasSchedule) {
                        setSelectedIndex(0, 1)
                        return
                    }
                }
                // Both schedule paths open the schedule tab's inner page 0, using the same index
                // rule as the record path.
                URL_PATH_HOME_SCHEDULE, URL_PATH_HOME_SCHEDULE_SELF -> {
                    if (hasWorkbench && hasSchedule) {
                        setSelectedIndex(1, 0)
                        return
                    }
                    if (hasSchedule) {
                        setSelectedIndex(0, 0)
                        return
                    }
                }
                // The AI tab sits after workbench and schedule, so its index is their count. If AI
                // is hidden, no tab is selected; the type check skips the jump URL when another
                // fragment is at that position.
                URL_PATH_AI -> {
                    if (!hasAi) {
                        return
                    }
                    if (hasWorkbench) {
                        index += 1
                    }
                    if (hasSchedule) {
                        index += 1
                    }
                    setSelectedIndex(index)
                    // 跳转URL传递
                    val fragment = adapter.getFragment(index)
                    if (fragment is JDAiTankFragment) {
                        fragment.setJumpUrl(rawUrl)
                    }
                    return
                }
                // The messages index equals the number of optional tabs shown; with workbench,
                // schedule and AI all present it is 3.
                URL_PATH_MSG, URL_PATH_MSG2 -> {
                    // 消息
                    if (hasWorkbench) {
                        index += 1
                    }
                    if (hasSchedule) {
                        index += 1
                    }
                    setSelectedIndex(if (hasAi) index + 1 else index)
                }
                // Mine always follows messages, so its index starts at 1 plus the optional tab
                // count; with only workbench and no AI that gives 2.
                URL_PATH_MINE -> {
                    // 消息Tab之后
                    index = 1
                    if (hasWorkbench) {
                        index += 1
                    }
                    if (hasSchedule) {
                        index += 1
                    }
                    setSelectedIndex(if (hasAi) index + 1 else index)
                }
            }
            return
        }
        // This is a raw visible index; setSelectedIndex falls back to tab 0 when it is out of
        // range.
        val selectedTab = intent.getIntExtra(INTENT_EXTRA_SELECTED_TAB, -1)
        if (selectedTab >= 0) {
            setSelectedIndex(selectedTab)
        }
    }

    override fun canDragBack() = false

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions and
     * already-granted cases stop here. The flag is set before those checks, so they are not
     * repeated on later starts.
     */
    private fun requestNotificationPermission() {
        if (notificationPermissionRequested) {
            return
        }
        notificationPermissionRequested = true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The request is posted to the decor view so it runs after the current frame, and it is
        // skipped if the screen is closing by then.
        window.decorView.post {
            if (!isFinishing && !isDestroyed) {
                val helper = QSPermissionHelper(this)
                helper.request(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            }
        }
    }

    /**
     * This runs on every start: the one-time notification prompt, push token preparation, an
     * update check whose dialog is queued through taskHelper, and a user info refresh.
     */
    override fun onStart() {
        super.onStart()
        requestNotificationPermission()
        QSIMThirdPushManager.get.prepareThirdPushToken()
        JDCommonUpdateHelper.checkUpdateAutoShowDialog(this, JDUserHelper.get.userIdOrNull()) {
            taskHelper.pushDialog(this, it)
        }
        JDUserHelper.refreshUserInfo {
            // The nested checks amount to "any of the three flags differs from the adapter
            // snapshot", and any difference triggers a full rebuild of pager and tabs.
            if (adapter.hasSchedule == hasSchedule()) {
                if (adapter.hasWorkbench == hasWorkbench()) {
                    if (adapter.hasAi != hasAi()) {
                        initViewPager()
                        createNavigationBarTabs()
                    }
                } else {
                    initViewPager()
                    createNavigationBarTabs()
                }
            } else {
                initViewPager()
                createNavigationBarTabs()
            }
        }
        viewModel.hasAi().observe(this) {
            onSuccess {
                // The result is stored first because hasAi() reads JDAiSp, so the comparison below
                // sees the new value.
                JDAiSp.setHasAi(it)
                if (adapter.hasSchedule == hasSchedule()) {
                    if (adapter.hasWorkbench == hasWorkbench()) {
                        if (adapter.hasAi != hasAi()) {
                            initViewPager()
                            createNavigationBarTabs()
                        }
                    } else {
                        initViewPager()
                        createNavigationBarTabs()
                    }
                } else {
                    initViewPager()
                    createNavigationBarTabs()
                }
            }
        }
    }

    // 记录上次返回键点击的时间
    private var backTime: Long = 0

    override fun hasTopBar() = false

    override fun doOnBackPressed() {
        // The first press records the time and shows a hint; a second press within 2000 ms closes
        // the screen. abs turns a backwards clock jump into a large gap, which counts as a first
        // press.
        if (abs(System.currentTimeMillis() - backTime) > 2000) {
            backTime = System.currentTimeMillis()
            QSToastUtil.show(R.string.jd_main_press_again_back)
        } else {
            finish()
        }
    }

    /**
     * Within range, the tab is selected, and a home fragment at that position also switches to
     * homePosition. Any other index selects tab 0.
     */
    private fun setSelectedIndex(index: Int, homePosition: Int = 0) {
        if (index >= 0 && index < adapter.itemCount) {
            binding.jdMainTabView.selectTab(index)
            val fragment = adapter.getFragment(index)
            if (fragment is JDMainHomeFragment) {
                fragment.setSelectedIndex(homePosition)
            }
        } else {
            binding.jdMainTabView.selectTab(0)
        }
    }

    override fun onUserChanged(user: JDUser?) {
        super.onUserChanged(user)
        // A user change can alter all three permission flags, so the screen rebuilds
        // unconditionally without comparing them.
        initViewPager()
        createNavigationBarTabs()
    }

    /**
     * True when the current user has expert_time or case_manager; with no user, or a user with no
     * permissions, it is false.
     */
    private fun hasSchedule(): Boolean {
        if (JDUserHelper.get.user()?.permissions?.contains("expert_time") == true || JDUserHelper.get.user()?.permissions?.contains(
                "case_manager"
            ) == true
        ) {
            return true
        }
        return false
    }

    /**
     * Schedule access implies workbench access, so a schedule tab never appears without a
     * workbench tab before it.
     */
    private fun hasWorkbench(): Boolean {
        if (hasSchedule()) {
            return true
        }
        if (JDUserHelper.get.user()?.permissions?.contains("product_psychiatrist") == true) {
            return true
        }
        return false
    }

    /**
     * Requires the stored AI flag first. Then case_manager or product_psychiatrist qualify
     * outright, and expert_time qualifies only without eap_index and without student.
     */
    private fun hasAi(): Boolean {
        if (!JDAiSp.hasAi()) {
            return false
        }
        val permissions = JDUserHelper.user()?.permissions
        if (permissions == null) {
            return false
        } else {
            if (permissions.contains("case_manager")) {
                return true
            }
            if (permissions.contains("product_psychiatrist")) {
                return true
            }
            if (permissions.contains("expert_time")) {
                if ((!permissions.contains("eap_index") && !permissions.contains("student"))) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Shared by the privacy check in onCreate and the update dialog in onStart, so their dialogs
     * go through one queue.
     */
    var taskHelper: QSTaskHelper = QSTaskHelper()
}
