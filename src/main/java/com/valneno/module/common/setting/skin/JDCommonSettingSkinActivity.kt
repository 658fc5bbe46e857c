/*
 * Lets the user pick a skin mode (follow system, light or dark) and applies it from a top-bar
 * button. Row clicks and the switch only change the pending newSkinType, which onUIChanged mirrors
 * into the views. The button applies the choice directly when its resolved skin index equals the
 * one in use, and otherwise through a dialog that relaunches the app.
 */
package com.valneno.module.common.setting.skin

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.valneno.module.common.databinding.JdCommonSettingSkinActivityBinding
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

internal class JDCommonSettingSkinActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {

    private val binding by lazyCreateBinding<JdCommonSettingSkinActivityBinding>()
    override fun getSkinConfigCls() = QSCommonSkinConfig::class.java

    // 皮肤类型：0 跟随系统，1 浅色，2 深色；皮肤索引：1 浅色，2 深色
    private var newSkinType = QSSkinManager.currentSkinType()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")
        topBar?.addRightView(
            QSSkinTextView(this).apply {
                setText("")
                setSkinTextColor(
                    lightColor = 0xFF191919,
                    darkColor = 0xFFFAFAFA
                )
                setTextSize(15f)
                gravity = Gravity.CENTER
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                onClick {
                    // Example: the skin follows the system, which is dark (index 2), and the user
                    // picks dark. The indices match, so type 2 is saved without a restart.
                    if (getNewSkinIndex() != QSSkinManager.currentSkinIndex()) {
                        // 需要展示 AlertDialog
                        showChangeDialog()
                    } else {
                        // 换回和当前一样的皮肤，直接关闭 Activity
                        QSSkinManager.changeSkinType(newSkinType)
                        finish()
                    }
                }
            },
            View.generateViewId()
        )

        // 浅色模式
        binding.lightLayout.onClick {
            newSkinType = 1
            // The switch listener ignores this programmatic change because the switch itself is
            // not pressed, so newSkinType stays 1.
            binding.switchView.isChecked = false
            onUIChanged()
        }

        //深色模式
        binding.darkLayout.onClick {
            newSkinType = 2
            binding.switchView.isChecked = false
            onUIChanged()
        }

        // Only a touch on the switch updates the choice. The isChecked writes in the row clicks
        // and in onUIChanged also fire this listener, but the isPressed check skips them.
        binding.switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // 跟随系统
                if (isChecked) {
                    newSkinType = 0
                } else {
                    // 当前皮肤模式
                    newSkinType = when (QSSkinManager.currentSkinIndex()) {
                        // Turning follow-system off keeps the skin now shown: index 1 stays light,
                        // and any other index becomes dark.
                        1 -> 1
                        else -> 2
                    }
                }
                onUIChanged()
            }

            // 跟随系统 icon 点击
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        onUIChanged()
    }

    private fun onUIChanged() {
        binding.switchView.isChecked = newSkinType == 0
        binding.lightImageView.isVisible = newSkinType == 1
        binding.darkImageView.isVisible = newSkinType == 2
    }

    /**
     * Resolves the pending type to the skin index it would display. Type 0 follows the system dark
     * mode (dark gives 2, otherwise 1), type 2 gives 2, and any other type gives 1.
     */
    private fun getNewSkinIndex(): Int {
        if (newSkinType == 0) {
            return if (QSSkinManager.isSystemDarkMode()) 2 else 1
        }
        return if (newSkinType != 2) 1 else 2
    }


    /**
     * 展示皮肤切换通知
     */
    private fun showChangeDialog() {
        // There is no close button and cancelling is disabled, so the user leaves only through
        // confirm or cancel. Cancel only dismisses, and the pending choice stays on the page.
        JDCenterDialogBuilder(this)
            .setShowClose(false)
            .setCancelAble(false)
            .setTitle("${AppUtils.getAppName()}")
            .setConfirmBtn("") {
                it.dismiss()
                // 更换皮肤后，App 自动重启，页面会自动关闭，所以不用调 finish()
                QSSkinManager.changeSkinType(newSkinType)
                ActivityUtils.finishAllActivities()
                AppUtils.relaunchApp()
            }
            .setCancelBtn("") {
                it.dismiss()
            }
            .build()
            .show()
    }


    override fun getTrackPageId() = "setting_skin"
    override fun getTrackPageName() = ""
    override fun getTrackPageItemType() = "user"
    override fun getTrackPageUrl() = "/setting_skin"

}
