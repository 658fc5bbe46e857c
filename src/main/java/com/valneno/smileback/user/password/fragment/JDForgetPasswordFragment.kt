/*
 * One page of password recovery that takes a phone number or email address and asks for a
 * verification code to be sent to it. onViewCreated copies the arguments written by newInstance
 * into fields and utmMap, then sets up the account view. When openType is set, it also locks that
 * view. onAccountChanged enables the get-code button only when the input is complete. getCode
 * records tracking events, then either goes straight to JDVerifyCodeActivity when AuthCodeHelper
 * says a code was already sent, or asks JDAuthVM to send one and goes there on success. In both
 * paths, openType picks the target screen.
 */
package com.valneno.smileback.user.password.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserFragmentForgetPasswordBinding
import com.valneno.module.user.helper.JDVerificationHelper
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.base.JDBaseFragment
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.helper.AuthCodeHelper
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.user.verifycode.model.CodeInfo
import com.valneno.smileback.view.AccountEditView
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.utils.QSToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JDForgetPasswordFragment : JDBaseFragment(), View.OnClickListener, AccountEditView.OnAccountListener,
    QSScreenAutoTrackerDefault2 {
    private val binding: JdUserFragmentForgetPasswordBinding by lazyCreateBinding()

    private val vm: JDAuthVM by lazy { JDAuthVM() }
    /**
     * True on the phone page and false on the email page. It selects the account type, whether an
     * area code is read, the tracking event and which send call is made.
     */
    private var mPhoneType = false
    private var mAccount: String? = null
    private var code: String? = null
    var openType: String? = null
    /**
     * Built in onViewCreated from the ten campaign arguments, keyed by the argument names, and
     * passed on to JDVerifyCodeActivity. It stays null if the fragment has no arguments.
     */
    var utmMap: HashMap<String, String?>? = null

    private var utm_source: String? = null
    private var utm_medium: String? = null
    private var utm_campaign: String? = null
    private var utm_content: String? = null
    private var utm_term: String? = null

    private var jdxl_utm_source: String? = null
    private var jdxl_utm_medium: String? = null
    private var jdxl_utm_campaign: String? = null
    private var jdxl_utm_content: String? = null
    private var jdxl_utm_term: String? = null
    /**
     * Held for the fragment's lifetime and reused across retries. It decides whether a code dialog
     * must come before a phone send, and it recognises code errors in failures.
     */
    val helper = JDVerificationHelper()

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Without arguments, every field stays null or false, so the page falls back to email mode
        // with an editable, empty field.
        arguments?.let {
            mPhoneType = it.getBoolean(KEY_PHONE, false)
            mAccount = it.getString(EXTRA_ACCOUNT)
            code = it.getString(EXTRA_AREA_CODE_SET)
            openType = it.getString(EXTRA_SET_TYPE)

            // A fresh map is built each time the view is created, so values from an earlier view
            // are not kept.
            utmMap = HashMap()
            utmMap?.put("utm_source", it.getString(EXTRA_UTM_SOURCE))
            utmMap?.put("utm_medium", it.getString(EXTRA_UTM_MEDIUM))
            utmMap?.put("utm_campaign", it.getString(EXTRA_UTM_CAMPAIGN))
            utmMap?.put("utm_content", it.getString(EXTRA_UTM_CONTENT))
            utmMap?.put("utm_term", it.getString(EXTRA_UTM_TERM))

            utmMap?.put("jdxl_utm_source", it.getString(EXTRA_UTM_JDXL_SOURCE))
            utmMap?.put("jdxl_utm_medium", it.getString(EXTRA_UTM_JDXL_MEDIUM))
            utmMap?.put("jdxl_utm_campaign", it.getString(EXTRA_UTM_JDXL_CAMPAIGN))
            utmMap?.put("jdxl_utm_content", it.getString(EXTRA_UTM_JDXL_CONTENT))
            utmMap?.put("jdxl_utm_term", it.getString(EXTRA_UTM_JDXL_TERM))

        }
        // 1 = phone, 2 = email
        binding.accountView.setAccountType(if (mPhoneType) 1 else 2)
        binding.accountView.setOnAccountListener(this)
        binding.getCodeView.setOnClickListener(this)
        // When an open type is given, the area and account fields are disabled. An overlay on top
        // of them shows a toast saying the number cannot be changed and that the user should just
        // request the code.
        if (openType != null) {
            binding.accountView.getAreaView().isEnabled = false
            binding.accountView.getEditView().isEnabled = false
            binding.accountView.getAlphaView().visibility = View.VISIBLE
            binding.accountView.getAlphaView().setOnClickListener { alphaView ->
                ToastUtils.showShort("手机号不可修改，请直接获取验证码")
                SensorsDataAutoTrackHelper.trackViewOnClick(alphaView)
            }
        } else {
            binding.accountView.getAreaView().isEnabled = true
            binding.accountView.getEditView().isEnabled = true
        }
        // The same account and area code reach both pages. If a code is supplied, only the phone
        // page shows the account. If no code is supplied, only the email page does.
        if (mPhoneType && code != null && !TextUtils.isEmpty(mAccount)) {
            binding.accountView.setAccount(mAccount)
        }
        if (!mPhoneType && code == null && !TextUtils.isEmpty(mAccount)) {
            binding.accountView.setAccount(mAccount)
        }
        if (mPhoneType && code != null) {
            binding.accountView.setCode(code)
        }
        // Called once by hand so that the button's enabled state and alpha match whatever was
        // pre-filled.
        this.onAccountChanged()
    }

    override fun onAccountChanged() {
        val complete: Boolean = binding.accountView.isInputComplete()
        binding.getCodeView.isEnabled = complete
        // A disabled button is drawn at 40% opacity.
        binding.getCodeView.alpha = if (complete) 1f else 0.4f
    }

    override fun onClick(v: View) {
        val id = v.id
        // Only the get-code view starts a request, but every click is still reported to tracking.
        if (id == R.id.getCodeView) {
            getCode(v)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun getCode(v: View) {
        // The method returns quietly when the fragment is detached. The cast requires the host to
        // be a JDBaseActivity.
        val activity = activity as JDBaseActivity? ?: return
        // This stays null on the email page. The later non-null assertions are reached only in
        // phone branches.
        var areaCode: AreaCode? = null
        if (mPhoneType) {
            areaCode = binding.accountView.getAreaCode()
        }
        val account: String = binding.accountView.getAccount()
        // 埋码 phone - captcha - button 手机号获取验证码
        if (mPhoneType) {
            QSTrackerClick(v).track("captcha_phone")
            AuthTrackHelper.track(activity).elementContent("captcha_button")
                .put("type", "phone").put("area_name", areaCode!!.text).put("area_code", areaCode.code)
                .put("phone_num", account).track()
        } else {
            QSTrackerClick(v).track("captcha_email")
            AuthTrackHelper.track(activity).elementContent("captcha_button")
                .put("type", "email").put("email_num", account).track()
        }

        // If a code was already sent for this account and area pair, no new request is made. With
        // openType set, it opens the set-new-password screen and finishes the host. Otherwise it
        // opens the forget-password verification screen and the host stays.
        if (AuthCodeHelper.getInstance().isAlreadySent(account, areaCode)) {
            if (openType != null) {
                JDVerifyCodeActivity.startSetNewPwd(
                    activity,
                    account,
                    areaCode,
                    openType,
                    utmMap as? HashMap<String, String>
                )
                activity.finish()
            } else {
                JDVerifyCodeActivity.startForgetPassword(
                    activity,
                    account,
                    areaCode,
                    utmMap as? HashMap<String, String>
                )
            }
            return
        }
        // The loading dialog shown in onStart is hidden on both the success and the failure path.
        val observer: JDObserver<CodeInfo> = object : JDObserver<CodeInfo>() {
            override fun onStart() {
                super.onStart()
                showLoadingDialog(R.string.jd_user_auth_tip_send)
            }

            override fun onSuccess(data: CodeInfo?) {
                hideLoadingDialog()
                // The same openType branching as in the already-sent path above.
                if (openType != null) {
                    JDVerifyCodeActivity.startSetNewPwd(
                        activity,
                        account,
                        areaCode,
                        openType,
                        utmMap as HashMap<String, String>?
                    )
                    activity.finish()
                } else {
                    JDVerifyCodeActivity.startForgetPassword(
                        activity,
                        account,
                        areaCode,
                        utmMap as HashMap<String, String>?
                    )
                }
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()
                // On a code error, the helper shows its dialog, and the callback runs getCode
                // again with the same view. The retry repeats tracking and the already-sent check.
                if (helper.isCodeError(error)) {
                    helper.showCodeDialog {
                        getCode(v)
                    }
                } else {
                    // Any other failure just shows the error message.
                    QSToastUtil.show(error.message)
                }
            }
        }
        // For phone, nothing is sent in this call when the helper decides its code dialog must be
        // shown first. Email is sent directly without going through the helper.
        if (mPhoneType) {
            if (!helper.checkShowCodeDialog()) {
                vm.sendPhoneCode(areaCode!!.code, account, helper, observer)
            }
        } else {
            vm.sendEmailCode(account, observer)
        }
    }

    /**
     * These four fixed values identify the page to the screen tracker. They are the same for the
     * phone and email pages.
     */
    override fun getTrackPageName(): String {
        return "找回密码"
    }

    override fun getTrackPageItemType(): String {
        return "user"
    }

    override fun getTrackPageId(): String {
        return "retrieve_password"
    }

    override fun getTrackPageUrl(): String {
        return "/retrieve_password"
    }

    companion object {
        /**
         * Keys for the arguments Bundle. onViewCreated reads each value back with the same
         * constant.
         */
        private const val KEY_PHONE = "phone"
        private const val EXTRA_ACCOUNT = "account"
        private const val EXTRA_AREA_CODE_SET = "setAreaCode"
        private const val EXTRA_SET_TYPE = "setPwdType"

        private const val EXTRA_UTM_SOURCE = "utm_source"
        private const val EXTRA_UTM_MEDIUM = "utm_medium"
        private const val EXTRA_UTM_CAMPAIGN = "utm_campaign"
        private const val EXTRA_UTM_CONTENT = "utm_content"
        private const val EXTRA_UTM_TERM = "utm_term"
        private const val EXTRA_UTM_JDXL_SOURCE = "jdxl_utm_source"
        private const val EXTRA_UTM_JDXL_MEDIUM = "jdxl_utm_medium"
        private const val EXTRA_UTM_JDXL_CAMPAIGN = "jdxl_utm_campaign"
        private const val EXTRA_UTM_JDXL_CONTENT = "jdxl_utm_content"
        private const val EXTRA_UTM_JDXL_TERM = "jdxl_utm_term"

        /**
         * Stores every value as fragment arguments, so they come back after the fragment is
         * recreated. jdxl_utm_medium has no default, so callers must pass it, though it may be
         * null.
         */
        fun newInstance(
            phone: Boolean,
            mAccount: String?,
            code: String?,
            openType: String?,
            utm_source: String? = null,
            utm_medium: String? = null,
            utm_campaign: String? = null,
            utm_content: String? = null,
            utm_term: String? = null,
            jdxl_utm_source: String? = null,
            jdxl_utm_medium: String?,
            jdxl_utm_campaign: String? = null,
            jdxl_utm_content: String? = null,
            jdxl_utm_term: String? = null,
        ): JDForgetPasswordFragment {
            val args = Bundle()
            args.putBoolean(KEY_PHONE, phone)
            args.putString(EXTRA_ACCOUNT, mAccount)
            args.putString(EXTRA_AREA_CODE_SET, code)
            args.putString(EXTRA_SET_TYPE, openType)

            args.putString(EXTRA_UTM_SOURCE, utm_source)
            args.putString(EXTRA_UTM_MEDIUM, utm_medium)
            args.putString(EXTRA_UTM_CAMPAIGN, utm_campaign)
            args.putString(EXTRA_UTM_CONTENT, utm_content)
            args.putString(EXTRA_UTM_TERM, utm_term)

            args.putString(EXTRA_UTM_JDXL_SOURCE, jdxl_utm_source)
            args.putString(EXTRA_UTM_JDXL_MEDIUM, jdxl_utm_medium)
            args.putString(EXTRA_UTM_JDXL_CAMPAIGN, jdxl_utm_campaign)
            args.putString(EXTRA_UTM_JDXL_CONTENT, jdxl_utm_content)
            args.putString(EXTRA_UTM_JDXL_TERM, jdxl_utm_term)

            val fragment = JDForgetPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
