/*
 * Hosts the password login screen: a tabbed ViewPager whose adapter supplies an account page at
 * index 0 and an email page at index 1, plus a third-party login fragment. The companion starters
 * encode the launch mode in Intent extras. onViewCreated reads them, passes the UTM map through
 * QSTracker.replaceUtmMap, and hands the result to both pages and the third-party fragment.
 * onNewIntent closes the screen when the success flag arrives. The back handler may also close
 * another activity when the mark flag was set.
 */
package com.valneno.smileback.user.loginbypwd.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.update.JDCommonUpdateHelper
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserAuthActivityLoginByPasswordBinding
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.base.JDBaseFragment
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.fragment.JDThirdLoginFragment
import com.valneno.smileback.user.login.helper.AuthConfig
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.loginbypwd.adapter.JDLoginByPasswordAdapter
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import java.util.HashMap

class JDLoginByPasswordActivity : JDBaseActivity(), QSScreenAutoTrackerDefault2 {

    companion object {

        /**
         * EXTRA_MARK becomes mMark for the back handler. EXTRA_JUMP_LOGIN is checked both in
         * onViewCreated and in every onStart. EXTRA_SUCCESS is read only in onNewIntent, never in
         * onViewCreated.
         */
        const val EXTRA_MARK = "mark"
        const val EXTRA_JUMP_LOGIN = "jumpLogin"
        const val EXTRA_SUCCESS = "success"
        const val EXTRA_ACCOUNT = "account"
        const val EXTRA_AREA_CODE = "areaCode"

        const val INTENT_EXTRA_UTM_MAP = "utm_map"

        /**
         * 以弹出方式打开密码登录页，mark 为 true 时返回会同时关闭上一个页面
         */
        fun startLogin(context: Context, mark: Boolean, utmMap: HashMap<String, String>? = null) {
            val intent = Intent(context, JDLoginByPasswordActivity::class.java)
            intent.putExtra(EXTRA_MARK, mark)
            intent.putExtra(EXTRA_JUMP_LOGIN, true)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            context.show(intent, QSAnimType.Modal, false)
        }

        /**
         * 登陆成功后唤起本页面，由 onNewIntent 关闭
         */
        fun startLoginSuccess(activity: JDBaseActivity) {
            val intent = Intent(activity, JDLoginByPasswordActivity::class.java)
            // Only the success flag is set, so this intent has an effect only when it reaches an
            // existing instance through onNewIntent.
            intent.putExtra(EXTRA_SUCCESS, true)
            activity.show(intent)
        }

        /**
         * 带入账号和区号打开密码登录页
         */
        fun start(activity: JDBaseActivity, account: String?, areaCode: AreaCode?, utmMap: HashMap<String, String>?) {
            val intent = Intent(activity, JDLoginByPasswordActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }
    }

    private val binding by lazyCreateBinding<JdUserAuthActivityLoginByPasswordBinding>()

    /**
     * Built at construction with this activity. Later code assumes getItem(0) is the account page
     * and getItem(1) is the email page.
     */
    private var mAdapter = JDLoginByPasswordAdapter(this)

    private var mMark = false
    private var utmMap:Map<String, String>? = null

    override fun getSkinConfigCls() = QSCommonSkinConfig::class.java

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // FLAG_SECURE stops screenshots and screen recording of the window while a password can be
        // typed.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        title = ""

        intent.apply {
            mMark = getBooleanExtra(EXTRA_MARK, false)

            val account = getStringExtra(EXTRA_ACCOUNT)
            val areaCode = getSerializableExtra(EXTRA_AREA_CODE) as AreaCode?
            utmMap = this.getSerializableExtra(INTENT_EXTRA_UTM_MAP) as? Map<String, String>
            utmMap = QSTracker.replaceUtmMap(utmMap)

            binding.accountTypeView.setupWithViewPager(binding.viewPager)
            binding.viewPager.adapter = mAdapter

            // Account and area code are null unless the screen was opened through start().
            mAdapter.getItem(0).setAccount(account, areaCode, utmMap)

            // 邮箱登陆的不能直接配置账号
            mAdapter.getItem(1).setEmailUtm(utmMap)

            binding.topBarView.addLeftBackImageButton().onClick {
                doOnBackPressed()
            }
            binding.root.onClick {
                dismissKeyboard()
            }
            binding.loginByPhoneView.onClick {
                loginByPhone(it)
            }

            // Only the startLogin path sets this flag. In apps where isUserClientApp() is false,
            // the left views of topBar, if any, are removed.
            if (getBooleanExtra(EXTRA_JUMP_LOGIN, false)) {
                if (!JDCommonModule.isUserClientApp()) {
                    topBar?.removeAllLeftViews()
                }
            }
        }

        // If the fragment is missing or of another type, the cast yields null and setUTM is
        // skipped.
        supportFragmentManager.findFragmentById(R.id.third_login_fragment).let {
            it as? JDThirdLoginFragment
        }?.setUTM(utmMap)
    }

    /**
     * 手机号登录
     */
    private fun loginByPhone(view: View) {
        QSTrackerClick(view).track("phone_login")
        QSTrackerSensorsClick.trackButtonClick(view, "phone_login")

        // In password login mode, JDLoginActivity is opened from the current tab. Tab 0 passes the
        // area code and account typed in its edit view, and tab 1 starts it from the email
        // fragment. Otherwise the screen simply goes back. The HashMap cast gives null if the
        // replaced map is another Map type.
        if (AuthConfig.getInstance().isPasswordLoginType) {
            if (binding.viewPager.currentItem == 0) {
                mAdapter.getItem(0).getAccountEditView().run {
                    JDLoginActivity.start(this@JDLoginByPasswordActivity, areaCode, account, utmMap as? HashMap<String, String>);
                }
            } else {
                JDLoginActivity.start(mAdapter.getItem(1) as JDBaseFragment, utmMap as? HashMap<String, String>)
            }
        } else {
            onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // 登陆成功，关闭本页面
        if (intent.getBooleanExtra(EXTRA_SUCCESS, false)) {
            dismiss(Intent())
        }
    }

    override fun onStart() {
        super.onStart()

        // This runs on every onStart, so the update check repeats each time the screen returns to
        // the foreground.
        if(!JDCommonModule.isUserClientApp() && intent.getBooleanExtra(EXTRA_JUMP_LOGIN, false)) {
            JDCommonUpdateHelper.checkUpdateAutoShowDialog(this, JDUserHelper.get.userIdOrNull())
        }
    }

    override fun doOnBackPressed() {
        QSTrackerClick(this, "返回").track("back_button")
        QSTrackerSensorsClick.trackButtonClick(this, "back_button")

        // With mark set, the second entry of ActivityUtils.getActivityList() is finished before
        // this one. getOrNull makes that step a no-op when the list holds fewer than two
        // activities.
        if (mMark) {
            ActivityUtils.getActivityList().getOrNull(1)?.finish()
            finish()
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Returns false when the third-party fragment is absent; otherwise that fragment decides.
     */
    fun isNeedReadAgreement(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.third_login_fragment)
        val html = fragment as? JDThirdLoginFragment ?: run {
            return false
        }
        return html.isNeedReadAgreement()
    }

    override fun getTrackPageId() = "user_pwd_login"
    override fun getTrackPageName() = "密码登录"
    override fun getTrackPageItemType() = "user"
    override fun getTrackPageUrl() = "/user/password/sign_up"

    /**
     * The base top bar is turned off; the layout's own topBarView supplies the back button.
     */
    override fun hasTopBar(): Boolean {
        return false
    }
}
