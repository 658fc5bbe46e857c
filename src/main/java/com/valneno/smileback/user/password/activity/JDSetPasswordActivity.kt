/*
 * Screen where a user sets a new password after an account has been verified with a code, then
 * sends it through JDAuthVM. onViewCreated reads the extras written by the two start overloads. In
 * setPassword, a non-null area code picks the phone request over the email request, and both
 * requests share one observer. The OK button stays disabled until the password view reports
 * complete input. On success the screen either finishes (when a set type was passed) or opens the
 * login-success flow; a 20009 failure that carries a code redirects to phone binding.
 */
package com.valneno.smileback.user.password.activity

import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserActivitySetPasswordBinding
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.bindphone.JDBindPhoneActivity
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.view.PasswordEditView
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.show
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil

class JDSetPasswordActivity : JDBaseActivity(), PasswordEditView.OnPasswordListener, QSScreenAutoTrackerDefault2 {

    private val binding: JdUserActivitySetPasswordBinding by lazyCreateBinding()
    private val vm: JDAuthVM by lazy { JDAuthVM() }

    /**
     * Filled from the launching intent. setPassword force-unwraps mAccount and mCode, so both
     * extras must be present. A null mAreaCode selects the email request.
     */
    private var mAccount: String? = null
    private var mAreaCode: AreaCode? = null
    private var mCode: String? = null

    /**
     * Only set by the six-argument start overload. When non-null, a successful request just closes
     * this screen instead of opening the login-success flow.
     */
    private var openType: String? = null

    private var utmMap: Map<String, String>? = null

    override fun getTrackPageId(): String {
        return "user_set_pwd"
    }

    override fun getTrackPageName(): String {
        return "设置密码"
    }

    override fun getTrackPageItemType(): String {
        return "user"
    }

    override fun getTrackPageUrl(): String {
        return "/user/set_pwd"
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun getSkinConfigCls(): Class<out QSCommonSkinConfig?>? {
        return QSCommonSkinConfig::class.java
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        // FLAG_SECURE blocks screenshots and hides the content in the recent-apps preview while a
        // password is on screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        setTitle("")

        mAccount = intent.getStringExtra(EXTRA_ACCOUNT)
        mAreaCode = intent.getSerializableExtra(EXTRA_AREA_CODE) as AreaCode?
        mCode = intent.getStringExtra(EXTRA_CODE)
        openType = intent.getStringExtra(EXTRA_SET_TYPE)
        // The safe cast leaves utmMap null if the extra is missing or not a Map, before
        // replaceUtmMap processes it.
        utmMap = intent.getSerializableExtra(INTENT_EXTRA_UTM_MAP) as? Map<String, String>
        utmMap = QSTracker.replaceUtmMap(utmMap)

        binding.topBarView.addLeftBackImageButton().onClick {
            doOnBackPressed()
        }

        binding.root.onClick {
            dismissKeyboard()
        }

        binding.okView.onClick {
            setPassword(it)
        }

        binding.passwordView.setOnPasswordListener(this)
        // Called once at setup so the OK button's enabled state and opacity match the view's
        // initial input before any typing.
        onPasswordChanged()
    }

    override fun doOnBackPressed() {
        QSTrackerClick(
            this,
            "返回"
        ).track("back_button")
        // Both tracking events are sent before the base back handling runs.
        QSTrackerSensorsClick.trackButtonClick(this, "back_button")
        super.doOnBackPressed()
    }

    override fun onPasswordChanged() {
        val inputComplete = binding.passwordView.isInputComplete
        binding.okView.isEnabled = inputComplete
        // Dimmed to 40% opacity whenever the button is disabled, so its look follows
        // isInputComplete.
        binding.okView.alpha = if (inputComplete) 1.0F else 0.4F
    }

    private fun setPassword(v: View) {
        QSTrackerClick(v).track("complete")
        AuthTrackHelper.track(this).elementContent("finish").track()
        val newPwd = binding.passwordView.password
        // The dialog shown here is hidden at the start of both onSuccess and onFail, so it is
        // closed whichever way the request ends.
        showLoadingDialog(R.string.jd_user_auth_tip_set)
        val observer = object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                hideLoadingDialog()
                // response is a member of the JDObserver, not a local; its message is shown as the
                // success toast.
                QSToastUtil.show(response?.message)

                if (openType != null) {
                    finish()
                } else {
                    JDLoginActivity.startLoginSuccess(this@JDSetPasswordActivity, 2)
                }
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()

                response?.let {
                    // 20009: the account has to bind a phone number first
                    if (it.code == 20009) {
                        // The redirect needs both the 20009 code and a non-null data code. Without
                        // the data code, control falls through to the generic error toast below.
                        it.data?.code?.let { code ->
                            JDBindPhoneActivity.start(
                                this@JDSetPasswordActivity,
                                code,
                                2,
                                utmMap as? HashMap<String, String>
                            )
                            finish()
                            // Returning here skips the error toast, because the user has already
                            // been sent to phone binding.
                            return
                        }
                    }
                }

                QSToastUtil.show(error.message)
            }
        }

        if (mAreaCode != null) {
            // Example: launched with an area code, account and code, this sends the area code's
            // code plus the other three values. Any of the force-unwrapped extras being absent
            // throws here.
            vm.setPhonePassword(mAreaCode!!.code, mAccount!!, mCode!!, newPwd, utmMap, observer)
        } else {
            vm.setEmailPassword(mAccount!!, mCode!!, newPwd, utmMap, observer)
        }
    }

    companion object {
        private const val EXTRA_ACCOUNT = "account"
        private const val EXTRA_AREA_CODE = "areaCode"
        private const val EXTRA_CODE = "code"
        private const val INTENT_EXTRA_UTM_MAP = "utm_map"
        private const val EXTRA_SET_TYPE = "setPwdType"

        /**
         * Leaves EXTRA_SET_TYPE unset, so openType stays null and a successful set leads to
         * JDLoginActivity.startLoginSuccess.
         */
        fun start(
            activity: JDBaseActivity,
            account: String?,
            areaCode: AreaCode?,
            code: String?,
            utmMap: HashMap<String, String>?
        ) {
            val intent = Intent(activity, JDSetPasswordActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(EXTRA_CODE, code)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }

        /**
         * Same extras plus EXTRA_SET_TYPE. Any non-null openType makes a successful set simply
         * finish this activity.
         */
        fun start(
            activity: JDBaseActivity,
            account: String?,
            areaCode: AreaCode?,
            code: String?,
            openType: String?,
            utmMap: HashMap<String, String>?
        ) {
            val intent = Intent(activity, JDSetPasswordActivity::class.java)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(EXTRA_CODE, code)
            intent.putExtra(EXTRA_SET_TYPE, openType)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }
    }
}
