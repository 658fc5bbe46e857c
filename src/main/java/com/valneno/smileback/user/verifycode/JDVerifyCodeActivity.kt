/*
 * Shows a code-entry screen that serves one of three flows, chosen by the "type" extra: phone-code
 * login, forgot-password verification for a phone or email account, and binding a phone number to
 * a third-party login. The companion launchers pack the account, area code, bind code, login type
 * and utm map into the intent, and lazy properties read them back. On view creation the screen
 * resumes or starts a 60-second resend countdown, tracked per account in AuthCodeHelper. When the
 * code view reports a full code, onInputComplete picks a JDAuthVM call by type. Its observer
 * either moves on to the next screen or passes the failure to verifyCodeError, which counts wrong
 * codes and, on the fifth, freezes touches and calls dismiss two seconds later.
 */
package com.valneno.smileback.user.verifycode

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserAuthActivityVerifyCodeBinding
import com.valneno.module.user.helper.JDVerificationHelper
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.helper.AuthCodeHelper
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.password.activity.JDSetPasswordActivity
import com.valneno.smileback.user.verifycode.model.CodeInfo
import com.valneno.smileback.view.code.OnCodeInputListener
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.HashMap

/**
 * Acts as its own click listener for the resend and "not received" views, as the code view's input
 * listener, and as the screen tracker that supplies the page ids below.
 */
class JDVerifyCodeActivity : JDBaseActivity(), View.OnClickListener, OnCodeInputListener,
    QSScreenAutoTrackerDefault2 {

    override fun isNeedElevation(): Boolean = false

    /**
     * Decides whether an extra code dialog must appear before a phone send and whether a failed
     * send calls for that dialog; it is also handed to sendPhoneCode.
     */
    private val helper = JDVerificationHelper()

    /**
     * Created only by delayFinish; onDestroy clears its queue so the delayed dismiss never runs
     * after the activity is destroyed.
     */
    private var mDelayFinishHandler: Handler? = null


    /**
     * Read from EXTRA_LOGIN_TYPE and defaults to TYPE_LOGIN (1); only the bind flow forwards it,
     * while login success always passes a literal 1.
     */
    private var mLoginType = 0

    companion object {
        /**
         * 类型
         * */
        const val EXTRA_TYPE = "type"

        //登录界面最后一个的参数
        const val EXTRA_LOGIN_TYPE = "loginType"

        /**
         * 手机/邮箱
         * */
        const val EXTRA_ACCOUNT = "account"

        /**
         * 区域码
         * */
        const val EXTRA_AREA_CODE = "areaCode"

        /**
         * 三方平台登录bindCode
         * */
        const val EXTRA_BIND_CODE = "bindCode"

        const val EXTRA_AREA_CODE_SET = "setAreaCode"
        // 跳转到忘记密码页面
        const val EXTRA_SET_TYPE = "setPwdType"

        //登录或注册
        const val TYPE_LOGIN = 1

        //忘记密码
        const val TYPE_FORGET_PASSWORD = 2

        //绑定手机号
        const val TYPE_BIND = 3

        /**
         * 用于页面上报utm参数
         * */
        const val INTENT_EXTRA_UTM_MAP = "utm_map"
        /**
         * Launches the login flow. No bind code or login type is put in the intent, so mBindCode
         * reads as "" and mLoginType falls back to 1.
         */
        fun start(
            activity: JDBaseActivity,
            account: String?,
            areaCode: AreaCode?,
            utmMap: HashMap<String, String>? = null,
        ) {
            val intent = Intent(activity, JDVerifyCodeActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_LOGIN)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }

        // 点击忘记密码跳转验证码
        fun startForgetPassword(
            activity: JDBaseActivity,
            account: String?,
            areaCode: AreaCode?,
            utmMap: HashMap<String, String>? = null,
        ) {
            val intent = Intent(activity, JDVerifyCodeActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_FORGET_PASSWORD)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }

        /**
         * @param activity
         * @param areaCode 区号
         * @param phone    手机号
         * @param bindCode 三方登录返回的bindcode
         * @param loginType 登录成功时传给 startLoginSuccess
         * */
        fun startBind(
            activity: JDBaseActivity,
            areaCode: AreaCode?,
            phone: String?,
            bindCode: String?,
            loginType: Int,
            utmMap: HashMap<String, String>?,
        ) {
            val intent = Intent(activity, JDVerifyCodeActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_BIND)
            intent.putExtra(EXTRA_ACCOUNT, phone)
            intent.putExtra(EXTRA_AREA_CODE, areaCode)
            intent.putExtra(EXTRA_BIND_CODE, bindCode)
            intent.putExtra(EXTRA_LOGIN_TYPE, loginType)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }

        // 设置新密码前跳转验证码
        fun startSetNewPwd(
            activity: JDBaseActivity,
            account: String?,
            code: AreaCode?,
            openType: String?,
            utmMap: HashMap<String, String>?,
        ) {
            val intent = Intent(activity, JDVerifyCodeActivity::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_FORGET_PASSWORD)
            intent.putExtra(EXTRA_ACCOUNT, account)
            intent.putExtra(EXTRA_AREA_CODE, code)
            intent.putExtra(EXTRA_SET_TYPE, openType)
            intent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(intent)
        }
    }

    /**
     * At most one countdown runs at a time, because startCountTime cancels the previous timer
     * before creating a new one.
     */
    private var mTimer: CountDownTimer? = null
    /**
     * Counts only response code 20002 failures. It is never reset here, so the fifth wrong code in
     * this screen's lifetime triggers the delayed close.
     */
    private var mErrorCount = 0

    private val binding by lazyCreateBinding<JdUserAuthActivityVerifyCodeBinding>()
    /**
     * Defaults to TYPE_LOGIN when the extra is missing; any value other than 1, 2 or 3 makes
     * onInputComplete do nothing.
     */
    private val mType: Int by lazy { intent.getIntExtra(EXTRA_TYPE, TYPE_LOGIN) }
    /**
     * The raw account as passed in, with no formatting; an empty string when the extra is absent.
     */
    val mAccount: String by lazy { intent.getStringExtra(EXTRA_ACCOUNT) ?: "" }

    /**
     * A null area code means the account is an email: sendCode and forgetPassword branch on it.
     * login force-unwraps it, so the login flow needs a non-null area code.
     */
    val mAreaCode: AreaCode? by lazy { intent.getSerializableExtra(EXTRA_AREA_CODE) as AreaCode? }

    private val mBindCode: String by lazy { intent.getStringExtra(EXTRA_BIND_CODE) ?: "" }

    private val openType: String? by lazy {
        intent.getStringExtra(EXTRA_SET_TYPE)
    }

    /**
     * Filled in onViewCreated, so it must be set before any of the view-model calls that pass it
     * on.
     */
    private var utmMap:Map<String, String>? = null

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        setTitle("")
        mLoginType = intent.getIntExtra(EXTRA_LOGIN_TYPE, TYPE_LOGIN)
        // The safe cast yields null if the extra is missing or is not a HashMap. The result is
        // then passed through QSTracker.replaceUtmMap.
        utmMap = intent.getSerializableExtra(INTENT_EXTRA_UTM_MAP) as? HashMap<String, String>
        utmMap = QSTracker.replaceUtmMap(utmMap)
        // Uses the formatted account property, not the raw mAccount.
        binding.tipView.text =
            getString(R.string.jd_user_auth_input_code_tip, account)
        // The layout carries its own top bar (hasTopBar returns false), and its back button goes
        // through doOnBackPressed so the back tracking runs.
        val button = binding.topBarView.addLeftBackImageButton()
        button.onClick{
            doOnBackPressed()
        }
        binding.codeView.setOnCodeInputListener(this)
        binding.retrySend.setOnClickListener(this)
        binding.noReceived.setOnClickListener(this)
        // Starts or resumes the resend countdown before the keyboard is opened on the code view.
        checkCountDown()
        binding.codeView.showSoftInput()
    }

    // 手机号显示为 "+区号 " 加分组后的号码
    private val account: String
        get() = if (mAreaCode == null) {
            mAccount
        } else {
            val sb = StringBuilder()
            sb.append("+").append(mAreaCode!!.code).append(" ")
            var i = 0
            for (c in mAccount) {
                i++
                if (i % 4 == 0) {
                    sb.append(" ")
                }
                sb.append(c)
            }
            sb.toString()
        }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the binding after destroy;
     * removing the handler callbacks drops a pending dismiss.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        if (mDelayFinishHandler != null) {
            mDelayFinishHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Resend is only clickable while enabled, that is, after the countdown ends. The Sensors
     * tracking call runs for every click, whichever branch was taken.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.retry_send -> {
                sendCode(v)
            }
            R.id.no_received -> {
                QSTrackerClick(v).track("no_captcha")
                AuthTrackHelper.track(this).elementContent("no_captcha").track()
                QSRouters.build(this).navigation("/landings/verification_code")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Records the back click with both trackers before the base class handles the back action.
     */
    override fun doOnBackPressed() {
        QSTrackerClick(this, "返回")
            .track("back_button")
        AuthTrackHelper.track(this).elementContent("back_button").track()
        super.doOnBackPressed()
    }

    /**
     * If a send for this account and area code is still inside its window, the countdown resumes
     * with the remaining time. Otherwise opening this screen is recorded as a send and the full 60
     * s starts.
     */
    private fun checkCountDown() {
        val time = AuthCodeHelper.getInstance().getUnfinishedTime(mAccount, mAreaCode)
        if (time > 0) {
            startCountTime(time)
        } else {
            AuthCodeHelper.getInstance().saveSendTime(mAccount, mAreaCode)
            startCountTime(60 * 1000)
        }
    }

    /**
     * Ticks every 1000 ms. The label shows whole seconds by integer division, so 59 999 ms
     * remaining shows as 59. onFinish restores the plain label and re-enables the button.
     */
    private fun startCountTime(millis: Long) {
        changeRetrySend(false)
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        mTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.retrySend
                    .text = getString(
                    R.string.jd_user_auth_retry_send_wait,
                    millisUntilFinished / 1000
                )
                changeRetrySend(false)
            }

            override fun onFinish() {
                binding.retrySend.setText(R.string.jd_user_auth_retry_send)
                changeRetrySend(true)
            }
        }.also { it.start() }
    }

    /**
     * Enabling also makes the view clickable, which is what keeps onClick from resending during
     * the countdown. Each state passes its own pair of ARGB colours to setSkinTextColor.
     */
    private fun changeRetrySend(enable: Boolean) {
        binding.retrySend.isEnabled = enable
        if (enable) {
            binding.retrySend.setSkinTextColor(
                0xFF171D33,
                0xFFF5B9BE,
            )
        } else {
            binding.retrySend.setSkinTextColor(
                0xFFBCBDC2,
                0xFF55565E,
            )
        }
    }

    /**
     * On success the send time is saved and a fresh 60 s countdown starts. If the helper
     * recognises the failure, its dialog callback retries sendCode with the same view; any other
     * failure shows the error message in a toast.
     */
    private fun sendCode(v: View) {
        QSTrackerClick(v).track("resend")
        AuthTrackHelper.track(this).elementContent("resend").track()
        val observer: JDObserver<CodeInfo> = object : JDObserver<CodeInfo>() {
            override fun onStart() {
                super.onStart()
                showLoadingDialog(R.string.jd_user_auth_tip_send)
            }

            override fun onSuccess(data: CodeInfo?) {
                hideLoadingDialog()
                AuthCodeHelper.getInstance().saveSendTime(mAccount, mAreaCode)
                startCountTime(60 * 1000)
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()
                if (helper.isCodeError(error)) {
                    helper.showCodeDialog { sendCode(v) }
                } else {
                    QSToastUtil.show(error.message)
                }
            }
        }
        // Phone sends first ask the helper and return without calling the view model if it shows
        // its dialog. Email sends skip the helper entirely.
        if (mAreaCode != null) { //手机
            if (helper.checkShowCodeDialog()) {
                return
            }
            val phoneCode = mAreaCode!!.code
            vm.sendPhoneCode(phoneCode, mAccount, helper, observer)
        } else {
            vm.sendEmailCode(mAccount, observer)
        }
    }

    /**
     * A single view-model instance makes every network call on this screen.
     */
    private val vm = JDAuthVM()

    /**
     * Once set, dispatchTouchEvent returns false, so every touch is dropped. Only delayFinish sets
     * it and nothing clears it, so the screen stays frozen until dismiss runs.
     */
    private var mUntouchable = false
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (mUntouchable) {
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Any edit hides the error text. INVISIBLE keeps its layout space, so the view does not jump.
     */
    override fun onInputChanged(complete: Boolean) {
        binding.error.visibility = View.INVISIBLE
    }

    /**
     * The guard makes repeated calls do nothing, so only one delayed dismiss is ever posted.
     */
    private fun delayFinish() {
        if (mUntouchable) {
            return
        }
        mUntouchable = true
        mDelayFinishHandler = Handler()
        mDelayFinishHandler!!.postDelayed({ dismiss() }, 2000)
    }

    /**
     * Always clears the entered code first. A null response gives a null code and falls to the
     * last branch: a toast, then the keyboard reopens.
     */
    private fun verifyCodeError(e: Throwable, response: JDResponse<*>?) {
        binding.codeView.clearCode()
        val code = response?.code
        // Codes 1–4 of 20002 show the server message inline and reopen the keyboard; the fifth
        // shows a toast and starts delayFinish.
        if (code != null && code == 20002) {
            mErrorCount++
            if (mErrorCount >= 5) {
                QSToastUtil.show(e.message)
                delayFinish()
            } else {
                binding.error.visibility = View.VISIBLE
                binding.error.text = response!!.message
                binding.codeView.showSoftInput()
            }
        } else if (code != null && code == 20045
            || code != null && code == 20046
            || code != null && code == 20047
            || code != null && code == 20048
            || code != null && code == 20049
            || code != null && code == 20050
        ) {
            // For codes 20045 to 20050, the server message is shown inline. If it contains "直接登录",
            // those four characters become an underlined link that opens JDLoginActivity with this
            // screen's area code and account.
            binding.error.visibility = View.VISIBLE
            val errorText = SpannableString(response!!.message)
            val linkColor = Color.parseColor("#5EA4D4")
            val index = errorText.indexOf(
                "直接登录"
            )
            if (index != -1) {
                errorText.setSpan(
                    object : QMUITouchableSpan(linkColor, linkColor, 0, 0) {
                        override fun onSpanClick(widget: View) {
                            JDLoginActivity.start(
                                this@JDVerifyCodeActivity,mAreaCode, mAccount
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#5EA4D4")
                            ds.isUnderlineText = true
                        }
                    }, index, index + "直接登录".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The span's click is only delivered when the TextView has LinkMovementMethod set.
                binding.error.movementMethod = LinkMovementMethod.getInstance()
            }
            binding.error.text = errorText
        } else {
            QSToastUtil.show(e.message)
            binding.codeView.showSoftInput()
        }
    }

    /**
     * Runs when the code view reports a full code and routes it to the flow selected by mType.
     */
    override fun onInputComplete(code: String) {
        when (mType) {
            TYPE_LOGIN -> {
                login(code)
            }
            TYPE_FORGET_PASSWORD -> {
                forgetPassword(code)
            }
            TYPE_BIND -> {
                bind(code)
            }
        }
    }

    /**
     * Phone login only. On success the login-success screen is opened with login type 1; a failure
     * goes to verifyCodeError together with the observer's response.
     */
    private fun login(code: String) {
        showLoadingDialog(R.string.jd_user_auth_tip_verification)
        val phoneCode = mAreaCode!!.code
        vm.loginByPhone(
            phoneCode, mAccount, code, utmMap,
            object : JDObserver<AuthInfo>() {
                override fun onSuccess(data: AuthInfo?) {
                    hideLoadingDialog()
                    JDLoginActivity.startLoginSuccess(this@JDVerifyCodeActivity, 1)
                }

                override fun onFail(error: Throwable) {
                    hideLoadingDialog()
                    verifyCodeError(error, response)
                }
            })
    }

    /**
     * On success the code is cleared and the verified code is passed to the set-password screen,
     * then finish removes this screen from the back stack. The utm map is cast back to HashMap, so
     * a map of another type reaches that screen as null.
     */
    private fun forgetPassword(code: String) {
        showLoadingDialog(R.string.jd_user_auth_tip_verification)
        val observer = object : JDObserver<Any>() {
            override fun onSuccess(data: Any?) {
                hideLoadingDialog()
                binding.codeView.clearCode()
                openType?.let {
                    JDSetPasswordActivity.start(
                        this@JDVerifyCodeActivity,
                        mAccount, mAreaCode, code, it, utmMap as? HashMap<String, String>
                    )
                } ?: run {
                    JDSetPasswordActivity.start(
                        this@JDVerifyCodeActivity,
                        mAccount, mAreaCode, code, utmMap as? HashMap<String, String>
                    )
                }
                finish()
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()
                verifyCodeError(error, response)
            }
        }
        // Chooses phone or email verification with the same rule as sendCode: whether an area code
        // is present.
        if (mAreaCode != null) {
            vm.forgotPasswordPhoneVerify(mAccount, code, observer)
        } else {
            vm.forgotPasswordEmailVerify(mAccount, code, observer)
        }
    }

    /**
     * A missing area code is sent as an empty string. On success, startLoginSuccess receives the
     * login type that came from startBind.
     */
    private fun bind(code: String) {
        showLoadingDialog(R.string.jd_user_auth_tip_bind)
        val account = mAccount
        val bindCode = mBindCode
        val phoneCode = mAreaCode?.code ?: ""
        vm.bindPhone(
            account,
            code,
            bindCode,
            phoneCode,
            utmMap,
            object : JDObserver<AuthInfo>() {
                override fun onSuccess(data: AuthInfo?) {
                    hideLoadingDialog()
                    JDLoginActivity.startLoginSuccess(this@JDVerifyCodeActivity, mLoginType)
                }

                override fun onFail(error: Throwable) {
                    hideLoadingDialog()
                    verifyCodeError(error, response)
                }
            })
    }

    /**
     * Page identifiers read by the screen auto-tracker.
     */
    override fun getTrackPageId(): String = "user_verify_code"

    override fun getTrackPageName(): String = "验证码页"

    override fun getTrackPageItemType(): String = "user"

    override fun getTrackPageUrl(): String = "/user/verify_code"

    override fun getSkinConfigCls(): Class<out QSCommonSkinConfig> = QSCommonSkinConfig::class.java

    /**
     * The screen supplies its own top bar through the binding's topBarView.
     */
    override fun hasTopBar(): Boolean {
        return false
    }
}
