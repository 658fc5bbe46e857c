/*
 * Drives phone-number login by SMS verification code, and its companion object holds the entry
 * points that decide which login screen opens. startLogin throttles calls, gathers UTM values from
 * the bundle and hands off to JDRichLoadingActivity. innerStartLogin sends the user to the
 * password screen or to this activity, depending on AuthConfig's login type. On this screen,
 * account input toggles the get-code button, and getCode checks the agreement, resend and
 * verification-dialog state before it asks JDAuthVM for a code and opens JDVerifyCodeActivity. The
 * UTM map is read in onViewCreated and forwarded to every screen opened from here.
 */
package com.valneno.smileback.user.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.update.JDCommonUpdateHelper
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserAuthActivityLoginBinding
import com.valneno.module.user.helper.JDVerificationHelper
import com.valneno.module.user.rich.JDRichLoadingActivity
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.base.JDBaseFragment
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.fragment.JDThirdLoginFragment
import com.valneno.smileback.user.login.helper.AuthCodeHelper
import com.valneno.smileback.user.login.helper.AuthConfig
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.loginbypwd.activity.JDLoginByPasswordActivity
import com.valneno.smileback.user.token.JDUserHelper
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.user.verifycode.model.CodeInfo
import com.valneno.smileback.view.AccountEditView
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil

/**
 * OnAccountListener lets accountView call onAccountChanged on each edit, and the tracker interface
 * takes its page identity from the getTrack* overrides at the bottom.
 */
class JDLoginActivity : JDBaseActivity(),
    AccountEditView.OnAccountListener,
    QSScreenAutoTrackerDefault2 {

    companion object {

        /**
         * The whole router bundle is forwarded, so startLogin can read the UTM keys from it along
         * with "mark".
         */
        fun startLogin(request: QSRouterRequest) {

            val mark = request.bundle.getBoolean("mark");
            startLogin(request.context, mark, request.bundle)
        }

        /**
         * Lives in the companion, so one timestamp is shared by every caller in the process, and
         * it changes only when a call gets past the throttle.
         */
        private var lastLoginTime = 0L

        fun startLogin(context: Context) {
            startLogin(context, false)
        }

        /**
         * Throttle example: calls at 5000 ms and 5600 ms differ by 600, which is under 1000, so
         * the second returns early, while a call at 6100 ms passes because it is measured against
         * 5000, the last accepted call.
         */
        fun startLogin(context: Context, mark: Boolean, bundle: Bundle? = null, loginEndListener: (() -> Unit)? = null) {
            val currentTime = SystemClock.uptimeMillis()
            if (currentTime - lastLoginTime < 1000) {
                return
            }
            lastLoginTime = currentTime
            JDAuthVM().initOldTokenIfNeed()

            // Each value is null when the bundle lacks its key, and a null bundle leaves the map
            // empty, but the map is passed on either way.
            val utmMap = HashMap<String, String?>()
            bundle?.let {
                utmMap["utm_source"] = it.getString("utm_source")
                utmMap["utm_medium"] = it.getString("utm_medium")
                utmMap["utm_campaign"] = it.getString("utm_campaign")
                utmMap["utm_content"] = it.getString("utm_content")
                utmMap["utm_term"] = it.getString("utm_term")
                utmMap["jdxl_utm_source"] = it.getString("jdxl_utm_source")
                utmMap["jdxl_utm_medium"] = it.getString("jdxl_utm_medium")
                utmMap["jdxl_utm_campaign"] = it.getString("jdxl_utm_campaign")
                utmMap["jdxl_utm_content"] = it.getString("jdxl_utm_content")
                utmMap["jdxl_utm_term"] = it.getString("jdxl_utm_term")
            }


            // Any other context type opens nothing, even though the throttle timestamp and the
            // token init above have already run.
            if (context is QSBaseActivity) {
                JDRichLoadingActivity.start(context, mark, utmMap) {
                    loginEndListener?.invoke()
                }
            }
        }

        /**
         * A password login type routes to JDLoginByPasswordActivity; otherwise this screen opens
         * modally with EXTRA_JUMP_LOGIN set, which onViewCreated and onStart check.
         */
        internal fun innerStartLogin(context: Context, mark: Boolean, utmMap: HashMap<String, String>?) {
            val isPwd = AuthConfig.getInstance().isPasswordLoginType
            if (isPwd) {
                JDLoginByPasswordActivity.startLogin(context, mark, utmMap)
            } else {
                val intent = Intent(context, JDLoginActivity::class.java)
                intent.putExtra(EXTRA_MARK, mark)
                intent.putExtra(EXTRA_JUMP_LOGIN, true)
                intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
                context.show(intent, QSAnimType.Modal, false)
            }
        }

        /**
         * isPwd is read before setLoginType runs, so the branch follows the value AuthConfig held
         * before this call's loginType was stored.
         */
        fun startLoginSuccess(activity: JDBaseActivity, loginType: Int) {
            val isPwd = AuthConfig.getInstance().isPasswordLoginType
            Log.e("JDLogin", "是否为密码登录：$isPwd")
            AuthConfig.getInstance().setLoginType(loginType)
            if (isPwd) {
                JDLoginByPasswordActivity.startLoginSuccess(activity)
            } else {
                val intent = Intent(activity, JDLoginActivity::class.java)
                intent.putExtra(EXTRA_SUCCESS, true)
                activity.show(intent)
            }
        }

        /**
         * Passes null area code and phone, so onViewCreated skips prefilling the account field.
         */
        fun start(
            fragment: JDBaseFragment,
            utmMap: HashMap<String, String>? = null
        ) {
            start(fragment, null, null, utmMap)
        }

        fun start(
            fragment: JDBaseFragment,
            areaCode: AreaCode?,
            phone: String?,
            utmMap: HashMap<String, String>? = null
        ) {
            // A fragment with no context gets no screen and no error.
            val context = fragment.context ?: return
            val intent = Intent(context, JDLoginActivity::class.java)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(EXTRA_PHONE, phone)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            fragment.show(intent, QSAnimType.Push, false)
        }

        fun start(
            activity: JDBaseActivity,
            areaCode: AreaCode?,
            phone: String?,
            utmMap: HashMap<String, String>? = null
        ) {
            val intent = Intent(activity, JDLoginActivity::class.java)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(EXTRA_PHONE, phone)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent, QSAnimType.Push, false)
        }


        /**
         * These keys are shared by the starters above and the intent reads below, so renaming one
         * side alone breaks the hand-off.
         */
        const val EXTRA_MARK = "mark"
        const val EXTRA_PHONE = "phone"
        const val EXTRA_AREA_CODE = "areaCode"
        const val EXTRA_SUCCESS = "success"

        const val EXTRA_JUMP_LOGIN = "jumpLogin"

        const val INTENT_EXTRA_UTM_MAP = "utm_map"
    }

    private val binding: JdUserAuthActivityLoginBinding by lazyCreateBinding()
    private val vm by lazy { JDAuthVM() }
    private val mMark by lazy { intent.getBooleanExtra(EXTRA_MARK, false) }
    /**
     * A safe cast, so a missing extra gives null and the prefill is skipped.
     */
    private val areaCode by lazy { intent.getSerializableExtra(EXTRA_AREA_CODE) as AreaCode? }
    private val phone by lazy { intent.getStringExtra(EXTRA_PHONE) }
    /**
     * One instance lives for the whole screen, so verification-dialog state carries across getCode
     * retries.
     */
    private val helper = JDVerificationHelper()

    override fun getSkinConfigCls(): Class<QSCommonSkinConfig> {
        return QSCommonSkinConfig::class.java
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        binding.accountView.setVisibilityUserImage(false)
        binding.accountView.setOnAccountListener(this)

        binding.topBarView.addLeftBackImageButton().onClick {
            doOnBackPressed()
        }

        // The get-code button starts disabled until accountView reports complete input.
        changeLoginButton(false)

        binding.root.onClick {
            dismissKeyboard()
        }

        binding.getCodeView.onClick {
            getCode(it)
        }

        binding.loginByPasswordView.onClick {
            loginByPassword(it)
        }

        // Prefill runs only when an area code was passed; a phone without one is ignored.
        areaCode?.let {
            binding.accountView.setAreaCode(it)
            binding.accountView.setAccount(phone)
        }

        // Runs only in the jump-login flow outside the user client app: it clears the top bar's
        // left views and hides the tip view.
        if (intent.getBooleanExtra(EXTRA_JUMP_LOGIN, false) && !JDCommonModule.isUserClientApp()) {
            topBar?.removeAllLeftViews()
            binding.tipView.visibility = View.INVISIBLE
        }

        // The as? cast gives null when the extra is absent or of another type, and let still hands
        // that null to replaceUtmMap.
        utmMap = intent.getSerializableExtra(INTENT_EXTRA_UTM_MAP) as? Map<String, String>
        utmMap = utmMap.let {
            QSTracker.replaceUtmMap(it)
        }
        LogUtils.e(utmMap)

        // The embedded third-party login fragment gets the same map, so its tracking carries the
        // same UTM values.
        val thirdLoginFragment =
            supportFragmentManager.findFragmentById(R.id.third_login_fragment) as? JDThirdLoginFragment
        thirdLoginFragment?.setUTM(utmMap)
    }

    /**
     * The initializer runs at construction, before onViewCreated, so it never overwrites the value
     * set there.
     */
    private var utmMap: Map<String, String>? = null

    private fun changeLoginButton(enable: Boolean) {
        binding.getCodeView.isEnabled = enable
        // A disabled button is drawn at 40% opacity as its visual cue.
        binding.getCodeView.alpha = if (enable) 1.0f else 0.4f
    }

    override fun onAccountChanged() {
        changeLoginButton(binding.accountView.isInputComplete)
    }

    /**
     * If the configured type is already password login, this screen just closes; otherwise it
     * opens the password screen with the typed account and area code.
     */
    private fun loginByPassword(view: View) {
        QSTrackerClick(view).track("password_login")
        QSTrackerSensorsClick.trackButtonClick(view, "password_login")
        val isPwd = AuthConfig.getInstance().isPasswordLoginType
        if (isPwd) {
            dismiss()
        } else {
            JDLoginByPasswordActivity.start(
                this,
                binding.accountView.getAccount(),
                binding.accountView.getAreaCode(),
                utmMap as? HashMap<String, String>
            )
        }
    }

    /**
     * The checks run in this order: agreement not accepted, code already sent, verification dialog
     * needed. Each one stops before any network request.
     */
    private fun getCode(v: View) {
        val thirdLoginFragment =
            supportFragmentManager.findFragmentById(R.id.third_login_fragment) as? JDThirdLoginFragment
        // 没有勾选协议时，直接返回
        if (thirdLoginFragment?.isNeedReadAgreement() == true) {
            return
        }
        QSTrackerClick(v).track("captcha_phone")
        val areaCode = binding.accountView.getAreaCode()
        val code = areaCode.code
        val phone = binding.accountView.getAccount()
        AuthTrackHelper.track(this)
            .elementContent("captcha_phone")
            .put("area_name", areaCode.text)
            .put("area_code", areaCode.code)
            .put("phone_num", phone)
            .track()
        // A code that is still valid for this phone and area skips the request and goes straight
        // to code entry.
        if (AuthCodeHelper.getInstance().isAlreadySent(phone, areaCode)) {
            JDVerifyCodeActivity.start(
                this,
                phone,
                areaCode,
                utmMap as? HashMap<String, String>
            )
            return
        }
        // A true result means the helper has taken over by showing its dialog, so this call ends.
        if (helper.checkShowCodeDialog()) {
            return
        }
        vm.sendPhoneCode(
            code!!,
            phone,
            helper,
            object : JDObserver<CodeInfo>() {
                override fun onStart() {
                    super.onStart()
                    showLoadingDialog(R.string.jd_user_auth_tip_send)
                }

                override fun onSuccess(data: CodeInfo?) {
                    hideLoadingDialog()
                    JDVerifyCodeActivity.start(
                        this@JDLoginActivity,
                        phone,
                        areaCode,
                        utmMap as? HashMap<String, String>
                    )
                }

                // On a verification error the dialog's callback calls getCode again with the same
                // view, which re-runs every check above; other errors only show their message.
                override fun onFail(error: Throwable) {
                    hideLoadingDialog()
                    if (helper.isCodeError(error)) {
                        helper.showCodeDialog { getCode(v) }
                    } else {
                        QSToastUtil.show(error.message)
                    }
                }
            }
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A success intent closes this screen with an empty result Intent.
        if (intent.getBooleanExtra(EXTRA_SUCCESS, false)) {
            dismiss(Intent())
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the update check repeats each time this jump-login screen
        // comes back to the foreground.
        if (!JDCommonModule.isUserClientApp() && intent.getBooleanExtra(EXTRA_JUMP_LOGIN, false)) {
            JDCommonUpdateHelper.checkUpdateAutoShowDialog(
                this,
                JDUserHelper.get.userIdOrNull()
            )
        }
    }

    override fun doOnBackPressed() {
        QSTrackerClick(this, "返回").track("back_button")
        QSTrackerSensorsClick.trackButtonClick(this, "back_button")
        // With mMark set, the activity at index 1 of ActivityUtils' list is finished if one
        // exists, and then this one is.
        if (mMark) {
            ActivityUtils
                .getActivityList()
                .getOrNull(1)?.finish()
            finish()
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * The four getTrack* values identify this screen to the tracker interface the class
     * implements.
     */
    override fun getTrackPageId(): String {
        return "user_code_login"
    }

    override fun getTrackPageName(): String {
        return "验证码登录"
    }

    override fun getTrackPageUrl(): String {
        return "/user/sign_up"
    }

    override fun getTrackPageItemType(): String {
        return "user"
    }

    /**
     * Returning false leaves the top bar to the layout's own topBarView, which gets its back
     * button in onViewCreated.
     */
    override fun hasTopBar(): Boolean {
        return false
    }
}
