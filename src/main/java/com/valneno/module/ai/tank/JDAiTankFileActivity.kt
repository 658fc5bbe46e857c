/*
 * A screen listing knowledge-base files on two pages of a ViewPager2: uploading at index 0 and
 * finished at index 1. Swiping is disabled, so pages change only through the tab views or
 * changeTab. The page callback restyles both tabs and hides the success badge whenever the
 * finished page is shown. The JDAiMainInfo arrives as a JSON extra and is parsed in onCreate
 * before initView, which needs its channel for the adapter and passes the info to the upload
 * dialog. The activity registers with JDAiTankUploadHelper as an upload listener in onCreate and
 * unregisters in onDestroy.
 */
package com.valneno.module.ai.tank

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.ai.databinding.JdAiTankActivityFileBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.tank.adapter.JDAiTankFilePagerAdapter
import com.valneno.module.ai.tank.dialog.JDAiTankIntroduceDialog
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.skin.view.QSSkinView
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

/**
 * 文件列表
 */
class JDAiTankFileActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2, JDAiTankUploadHelper.OnUploadListener {

    companion object {

        /**
         * Key of the intent extra that carries the JDAiMainInfo as a JSON string.
         */
        const val EXTRA_INFO = "info"

        /**
         * The info is serialized with Gson here and parsed back in onCreate, so its fields must
         * survive a JSON round trip.
         */
        fun start(context: Context, info: JDAiMainInfo?) {
            val intent = Intent(context, JDAiTankFileActivity::class.java)
            intent.putExtra(EXTRA_INFO, GsonUtils.toJson(info))
            context.startActivity(intent)
        }
    }

    private val binding: JdAiTankActivityFileBinding by lazyCreateBinding()
    private var info: JDAiMainInfo? = null
    /**
     * Set to true by showSuccessTip while the uploading page is shown. Nothing in this class
     * resets it.
     */
    var isNeedRefreshFinished = false

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, because initView reads info for the adapter channel and
        // for the upload dialog.
        this.info = GsonUtils.fromJson(intent.getStringExtra(EXTRA_INFO), JDAiMainInfo::class.java)
        initView()
        // This registration is paired with the removal in onDestroy, so the helper stops notifying
        // the activity once it is destroyed.
        JDAiTankUploadHelper.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        JDAiTankUploadHelper.removeListener(this)
    }

    private fun initView() {
        binding.topBarView.setTitle("我的知识库")
        binding.topBarView.addLeftBackImageButton().onClick {
            doOnBackPressed()
        }
        binding.tipView.onClick {
            showTipDialog()
        }
        binding.addView.onClick {
            QSTrackerClick.track(it, "add_my_knowledge")
            QSTrackerSensorsClick.trackButtonClick(it, "add_my_knowledge")
            JDAiTankUploadHelper.showUpload(it.context, info)
        }
        binding.tabUploadingView.onClick {
            QSTrackerClick.track(it, "uploading_tab")
            QSTrackerSensorsClick.trackButtonClick(it, "uploading_tab")
            changeTab(0)
        }
        binding.tabFinishedView.onClick {
            QSTrackerClick.track(it, "completed_tab")
            QSTrackerSensorsClick.trackButtonClick(it, "completed_tab")
            changeTab(1)
        }
        // The callback is registered before the adapter is set, so the initial page selection also
        // styles the tabs. Page 1 hides the success badge because the finished list is now
        // visible.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onTabChanged(binding.tabUploadingTextView, binding.tabUploadingLineView, position == 0)
                onTabChanged(binding.tabFinishedTextView, binding.tabFinishedLineView, position == 1)
                if (position == 1) {
                    binding.successCountView.visibility = View.GONE
                }
            }
        })
        val adapter = JDAiTankFilePagerAdapter(this, info?.knowledge_conf?.channel)
        // With user input disabled, changeTab is the only way pages change.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = adapter
        // When there are no uploads, the screen opens on the finished page (index 1). Otherwise
        // the ViewPager2 stays on page 0, the uploading page.
        if (JDAiTankUploadHelper.getUploadList().isEmpty()) {
            changeTab(1)
        }
    }

    fun changeTab(index: Int) {
        // Passing false jumps straight to the page without a scroll animation.
        binding.viewPager.setCurrentItem(index, false)
    }

    /**
     * The badge and the refresh flag are set only while the uploading page is current. On the
     * finished page the call does nothing.
     */
    fun showSuccessTip() {
        if (binding.viewPager.currentItem == 0) {
            isNeedRefreshFinished = true
            binding.successCountView.visibility = View.VISIBLE
        }
    }

    /**
     * A selected tab gets 16sp bold text in the darker color and a visible indicator line. An
     * unselected tab gets 14sp regular text in the grey color, and its line is removed from
     * layout.
     */
    private fun onTabChanged(tabTextView: TextView, tabLineView: QSSkinView, selected: Boolean) {
        tabTextView.textSize = if (selected) 16f else 14f
        tabTextView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tabTextView.setTextColor(if (selected) 0xff191919.toInt() else 0xff808080.toInt())
        tabLineView.visibility = if (selected) View.VISIBLE else View.GONE
    }

    private fun showTipDialog() {
        JDAiTankIntroduceDialog(this).showTitleTip()
            .setTitle("更多介绍")
            .addText("1. 请注意不要上传个案报告等包含来访者隐私信息的文件；")
            .addText("2. 添加的知识不会被AI学习和模型训练，也不会分享给他人，仅用于为你定制答案；从知识库删除的知识将永久删除，无法再引用；")
            .addText("3. 支持的文件类型：PDF、Word、Excel、Markdown；")
            .addText("4. 扫描类的图片、PDF无法识别扫描内容，不建议选择该类文件。")
            .setConfirm()
            .show()
    }

    /**
     * These four overrides give the page identifiers that QSScreenAutoTrackerDefault2 uses for
     * this screen.
     */
    override fun getTrackPageId(): String = "my_knowledgebase_home"

    override fun getTrackPageName(): String = "我的知识库"

    override fun getTrackPageItemType(): String = "ai"

    override fun getTrackPageUrl(): String = "/artificial/list"
}
