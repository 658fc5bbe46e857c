package com.valneno.consultant.setting

import android.os.Bundle
import android.view.View
import com.valneno.consultant.databinding.JdSettingAboutActivityBinding
import com.valneno.module.common.JDCommonConstants
import com.valneno.module.common.update.JDCommonUpdateHelper
import com.valneno.module.common.update.JDCommonUpdateVersion
import com.valneno.module.common.utils.TXLogFileSaveUtils
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSEnvActivity
import java.util.Calendar

class JDSettingAboutActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {

    private val binding: JdSettingAboutActivityBinding by lazyCreateBinding()

    override fun getSkinConfigCls() = QSCommonSkinConfig::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "关于示例应用"
        binding.aboutCurrentVersion.text = "1.6.18"
        // The end year is read from the device clock each time the screen is created, so the range
        // moves forward without a code change.
        binding.aboutCopyright.text = "© 2014-${Calendar.getInstance().get(Calendar.YEAR)} 示例网络集团 版权所有"
        // Tapping the logo shares the saved log files
        binding.aboutLogo.setOnClickListener {
            (logUtils ?: TXLogFileSaveUtils(this).also {
                logUtils = it
            }).checkShare()
        }
        binding.layoutUpdate.onClick {
            // Passes null as the user id when nobody is signed in.
            JDCommonUpdateHelper.checkUpdate(this, JDUserHelper.get.userIdOrNull())
        }
        binding.aboutMe.onClick {
            QSRouters.build(it.context).navigation("/about")
        }
        binding.aboutAgreement.onClick {
            QSRouters.build(it.context).navigation(JDCommonConstants.serviceAgreementUrl())
        }
        binding.aboutPrivacyPolicy.onClick {
            QSRouters.build(it.context).navigation(JDCommonConstants.applePrivacyUrl())
        }
        // Runs after the views are bound, so the callback can write into textUpdateStatus.
        requestUpdate()
    }

    /**
     * Starts as null and keeps its value for the activity's lifetime once the logo is first
     * tapped.
     */
    private var logUtils: TXLogFileSaveUtils? = null

    private fun showEnvActivity(it: View) {
        show(QSEnvActivity::class.java)
    }

    private fun requestUpdate() {
        JDCommonUpdateHelper.requestUpdateInfo(
            userId = JDUserHelper.get.userIdOrNull(),
            object : JDCommonUpdateHelper.OnUpdateListener {
                override fun onStart() {

                }

                override fun onSuccess(version: JDCommonUpdateVersion?) {
                    // A null version counts as nothing to update, because null == true is false.
                    if (version?.canUpdate() == true) {
                        binding.textUpdateStatus.text = "有新版本可更新"
                        // The ARGB literal is larger than Int.MAX_VALUE, so Kotlin types it as
                        // Long; toInt() keeps the same 32 bits as the negative Int that
                        // setTextColor expects.
                        binding.textUpdateStatus.setTextColor(0xFFFF6868.toInt())
                    } else {
                        binding.textUpdateStatus.text = "当前为最新版本"
                        binding.textUpdateStatus.setTextColor(0xFF7D7E80.toInt())
                    }
                }

                // On failure the status text is left as it was.
                override fun onFail(e: Throwable) {

                }
            }
        )
    }

    override fun getTrackPageId(): String {
        return "consult_about"
    }

    override fun getTrackPageName(): String {
        return "关于示例应用"
    }

    override fun getTrackPageItemType(): String {
        return "user"
    }

    override fun getTrackPageUrl(): String {
        return "/landings/experts_users_about"
    }
}
