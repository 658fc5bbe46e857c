/*
 * Shows one password login form, either phone or email as chosen by a Bundle flag, and sends the
 * credentials through JDAuthVM. The account and password listeners both call
 * updateLoginEnableState, so the login button is enabled only while both inputs report complete.
 * setAccount may run before the view exists; onViewCreated then applies the stored account and
 * area code once and clears them. A login click sends tracking events, shows a loading dialog and
 * lets the observer open the success screen, route code 20009 to phone binding, or toast the
 * error.
 */
package com.valneno.smileback.user.loginbypwd.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.valneno.module.common.JDCommonModule
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserFragmentLoginByPwdBinding
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.base.JDBaseFragment
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.bindphone.JDBindPhoneActivity
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.loginbypwd.activity.JDLoginByPasswordActivity
import com.valneno.smileback.user.password.activity.JDForgetPasswordActivity
import com.valneno.smileback.user.token.JDAppApiHelper
import com.valneno.smileback.view.AccountEditView
import com.valneno.smileback.view.PasswordEditView
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.AesUtils
import com.open.qskit.utils.QSToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JDLoginByPasswordFragment : JDBaseFragment(), View.OnClickListener,
    AccountEditView.OnAccountListener, PasswordEditView.OnPasswordListener {

    private val vm by lazy { JDAuthVM() }
    private val binding: JdUserFragmentLoginByPwdBinding by lazyCreateBinding()

    /**
     * Pending values from setAccount, held until onViewCreated copies them into the account view.
     */
    private var mAccount: String? = null
    private var mAreaCode: AreaCode? = null
    /**
     * True for the phone page; read from KEY_PHONE and mapped to account type 1 for phone or 2 for
     * email.
     */
    private var mPhoneType = false
    /**
     * Extra parameters forwarded to both login calls and to the forgot-password screen.
     */
    private var utmMap: Map<String, String>? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        arguments?.let {
            mPhoneType = it.getBoolean(KEY_PHONE)
        }
        //设置账号输入框
        binding.account.setAccountType(
            if (mPhoneType) 1 else 2
        )

        binding.account.setOnAccountListener(this)
        binding.password.setOnPasswordListener(this)
        binding.loginView.setOnClickListener(this)
        binding.forgotPassword.setOnClickListener(this)
        // Applied once and then cleared, so a later onViewCreated does not push the same account
        // again.
        if (!TextUtils.isEmpty(mAccount)) {
            binding.account.setAccount(mAccount)
            mAccount = null
        }
        // The area code is applied only on the phone page; on the email page it stays stored.
        if (mPhoneType && mAreaCode != null) {
            binding.account.setAreaCode(mAreaCode)
            mAreaCode = null
        }
        // Sets the button state for any prefilled values now, without waiting for a change
        // callback.
        updateLoginEnableState()
    }

    override fun onClick(v: View) {
        // With no activity, no screen can be started, so the click is only reported.
        val activity = activity as JDBaseActivity?
        if (activity == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.loginView -> {
                login(v)
            }

            R.id.forgot_password -> {
                QSTrackerClick(v).track(
                    "forget_password"
                )
                QSTrackerSensorsClick.trackButtonClick(v, "forget_password")
                var areaCode: AreaCode? = null
                if (mPhoneType) {
                    areaCode = binding.account.areaCode
                }
                // utmMap is passed only when it is a HashMap; any other Map type becomes null.
                JDForgetPasswordActivity.start(activity, binding.account.getAccount(), areaCode,
                    utmMap as? HashMap<String, String>
                )
            }
        }
        // Reports the click to Sensors analytics after handling it; the early return also reports
        // it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onAccountChanged() {
        updateLoginEnableState()
    }

    override fun onPasswordChanged() {
        updateLoginEnableState()
    }

    private fun updateLoginEnableState() {
        // Both inputs must be complete; a complete account with an empty password gives enable
        // false and alpha 0.4.
        val enable = binding.account.isInputComplete && binding.password.isInputComplete
        binding.loginView.isEnabled = enable
        binding.loginView.alpha = if (enable) 1f else 0.4f
    }

    private fun login(v: View) {
        // The flow runs only when hosted in JDLoginByPasswordActivity, and it stops while the
        // agreement still needs reading.
        val activity = activity as? JDLoginByPasswordActivity ?: return
        if (activity.isNeedReadAgreement()) {
            return
        }

        if (mPhoneType) {
            QSTrackerClick(v).track("login_by_phone")
            val areaCode = binding.account.areaCode
            AuthTrackHelper.track(activity).elementContent("login_button").put("type", "phone")
                .put("area_name", areaCode.text)
                .put("area_code", areaCode.code)
                .put("phone_num", binding.account.account)
                .track()
        } else {
            QSTrackerClick(v).track("login_by_email")
            AuthTrackHelper.track(activity).elementContent("login_button").put("type", "email")
                .put("email_num", binding.account.account)
                .track()
        }

        // The dialog is hidden in both observer callbacks, so every request outcome closes it.
        showLoadingDialog(R.string.jd_user_auth_tip_login)
        val observer: JDObserver<AuthInfo> = object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                hideLoadingDialog()
                JDLoginActivity.startLoginSuccess(activity, 2)
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()
                val response = response
                // Code 20009 with a code in the response data opens phone binding instead of a
                // toast. Any other failure, or 20009 without a code, shows the error message.
                if (response != null && response.code == 20009) {
                    val data = response.data
                    val code = data?.code
                    if (code != null) {
                        JDBindPhoneActivity.start(activity, code, 2)
                        return
                    }
                }

                QSToastUtil.show(error.message)
            }
        }
        // The pwdEncryptStr getter runs here on the calling thread, which can include a
        // synchronous key refresh.
        if (mPhoneType) {
            vm.loginByPhonePassword(
                binding.account.areaCode.code,
                binding.account.getAccount(), pwdEncryptStr, utmMap, observer
            )
        } else {
            vm.loginByEmailPassword(
                binding.account.getAccount(),
                pwdEncryptStr, utmMap, observer
            )
        }
    }

    /**
     * 使用传入的loginKey加密密码后登录
     */
    private fun continueLoginProcess(loginKey: String?) {
        // The local pwdEncryptStr below shadows the property, so these requests use this loginKey
        // encryption, with null treated as an empty key. No tracking is sent before the same
        // request flow.
        val tempPwd = binding.password.getPassword()
        //进行加密操作
        var pwdEncryptStr = AesUtils.encryptGcm(tempPwd, loginKey ?: "", GCM_IV) ?: ""

        // Encryption happens before these checks, so an early return discards its result.
        val activity = activity as? JDLoginByPasswordActivity ?: return
        if (activity.isNeedReadAgreement()) {
            return
        }

        showLoadingDialog(R.string.jd_user_auth_tip_login)
        val observer: JDObserver<AuthInfo> = object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                hideLoadingDialog()
                JDLoginActivity.startLoginSuccess(activity, 2)
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()
                val response = response
                if (response != null && response.code == 20009) {
                    val data = response.data
                    val code = data?.code
                    if (code != null) {
                        JDBindPhoneActivity.start(activity, code, 2)
                        return
                    }
                }

                QSToastUtil.show(error.message)
            }
        }
        if (mPhoneType) {
            vm.loginByPhonePassword(
                binding.account.areaCode.code,
                binding.account.getAccount(), pwdEncryptStr, utmMap, observer
            )
        } else {
            vm.loginByEmailPassword(
                binding.account.getAccount(),
                pwdEncryptStr, utmMap, observer
            )
        }
    }

    private val pwdEncryptStr: String
      /*
      获取密码加密字符串
     */
        get() {
            // Recomputed on every read; outside the user client app the plain password is sent.
            if (!JDCommonModule.isUserClientApp()) {
                return binding.password.getPassword()
            }
            // Uses the cached key, or refreshes it synchronously; an exception becomes null, which
            // is then passed to encryptGcm as an empty key.
            val loginKey = JDAppApiHelper.loginKey ?: try {
                JDAppApiHelper.refreshLoginKeySync(null)
            } catch (e: Exception) {
                null
            }
            // A null encryption result is sent as an empty string.
            return AesUtils.encryptGcm(binding.password.getPassword(), loginKey ?: "", GCM_IV) ?: ""
        }

    /**
     * Stores values for the next onViewCreated; utmMap is replaced at once, with null when map is
     * omitted.
     */
    fun setAccount(account: String?, areaCode: AreaCode?, map: Map<String, String>? = null) {
        mAccount = account
        mAreaCode = areaCode
        utmMap = map
    }

    fun getAccountEditView(): AccountEditView {
        return binding.account
    }

    /**
     * Replaces utmMap; calling it with no argument clears it.
     */
    fun setEmailUtm(map: Map<String, String>? = null) {
        utmMap = map
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    companion object {
        private const val KEY_PHONE = "phone"
        private const val GCM_IV = "ghBxJQd7Fa31fCDl"

        /**
         * Storing the phone flag in arguments keeps it across recreation, and onViewCreated reads
         * it back.
         */
        fun newInstance(phone: Boolean): JDLoginByPasswordFragment {
            val bundle = Bundle()
            bundle.putBoolean(KEY_PHONE, phone)
            val fragment = JDLoginByPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
