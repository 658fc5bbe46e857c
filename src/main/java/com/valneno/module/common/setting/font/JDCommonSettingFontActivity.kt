/*
 * Runs the font size settings screen: the slider picks a scale, preview text is resized live, and
 * the choice is saved only after a restart is confirmed. currentFontScale is read once from
 * QSApp.fontScale; newFontScale follows the slider. The save button stays disabled until the
 * slider is first touched, then closes the screen if nothing changed or opens the restart dialog.
 * The confirm action alone writes QSApp.fontScale, closes all activities and relaunches the app.
 */
package com.valneno.module.common.setting.font

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.valneno.module.common.databinding.JdCommonSettingFontActivityBinding
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.QSApp
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2

class JDCommonSettingFontActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {
    private val binding by lazyCreateBinding<JdCommonSettingFontActivityBinding>()
    override fun isEnableFontScale() = false
    override fun getSkinConfigCls() = QSCommonSkinConfig::class.java
    private var saveButton: QSSkinTextView? = null

    // 当前字号比例
    private var currentFontScale = QSApp.fontScale

    // 用户新选择的字号比例
    private var newFontScale = currentFontScale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "字体大小"

        // Built in code for the top bar; half transparent and disabled until the slider is
        // touched.
        saveButton = QSSkinTextView(context = this).apply {
            text = "保存"
            alpha = 0.5f
            isEnabled = false
            setSkinTextColor(0xFF191919, 0xFFFAFAFA)
            textSize = 15f
            gravity = Gravity.CENTER
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            onClick {
                // Equal when the user touched the slider but ended on the original option.
                if (newFontScale == currentFontScale) {
                    finish()
                } else {
                    showChangeDialog()
                }
            }
        }

        topBar?.addRightView(saveButton, View.generateViewId())

        binding.sliderBar.onSelectedListener = {
            newFontScale = it.fontScale
            updateUI(it.fontScale)
        }
        // Enables save on any touch down, even one that leaves the selection unchanged.
        binding.sliderBar.onTouchDownListener = {
            saveButton?.apply {
                alpha = 1f
                isEnabled = true
            }
        }

        // setCurrentFontScale does not fire onSelectedListener, so the preview has to be sized
        // explicitly on the next line.
        binding.sliderBar.setCurrentFontScale(currentFontScale)
        updateUI(currentFontScale = currentFontScale)
    }

    private fun updateUI(currentFontScale: Float) {
        // 默认的字体大小是 14sp
        // 主页面的文字也要调整
        binding.rightTextView.textSize = 14 * currentFontScale
        // 左侧教程也要变化
        binding.leftTextLayout.children.forEach {
            // Only direct TextView children of leftTextLayout are resized; nested views are not
            // reached.
            if (it is TextView) {
                it.textSize = 14 * currentFontScale
            }
        }
    }

    private fun showChangeDialog() {
        JDCenterDialogBuilder(this)
            .setShowClose(false)
            .setCancelAble(false)
            .setTitle("文字大小已调整，\n重启${AppUtils.getAppName()}后即可生效")
            .setConfirmBtn("重启") {
                it.dismiss()
                // The only place the new scale is persisted; cancel leaves QSApp.fontScale
                // unchanged and keeps this screen open.
                QSApp.fontScale = newFontScale
                // All activities are finished before the relaunch.
                ActivityUtils.finishAllActivities()
                AppUtils.relaunchApp()
            }
            .setCancelBtn("取消") {
                it.dismiss()
            }
            .build()
            .show()
    }

    override fun getTrackPageId() = "setting_font"
    override fun getTrackPageName() = "字体大小"
    override fun getTrackPageItemType() = "user"
    override fun getTrackPageUrl() = "/setting_font"
}
