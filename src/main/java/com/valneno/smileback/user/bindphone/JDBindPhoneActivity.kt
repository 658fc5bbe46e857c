/*
 * Screen where the user enters a phone number to bind, then requests a verification code for it.
 * The bind code, login type and UTM tracking map arrive as intent extras from start and are
 * forwarded to JDVerifyCodeActivity.startBind. The get-code button stays disabled until the
 * account view reports complete input. Pressing it either opens the verify screen directly when a
 * code was already sent, stops when the helper's dialog check returns true, or requests a new code
 * through JDAuthVM. Back asks for confirmation before finishing.
 */
package com.valneno.smileback.user.bindphone

import android.content.Intent
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserActivityBindPhoneBinding
import com.valneno.module.user.helper.JDVerificationHelper
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.helper.AuthCodeHelper
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.user.verifycode.model.CodeInfo
import com.valneno.smileback.view.AccountEditView
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.skin.QSCommonSkinConfig
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil
import java.util.HashMap

/**
 * 绑定手机号码
 */
class JDBindPhoneActivity : JDBaseActivity(), AccountEditView.OnAccountListener,
    QSScreenAutoTrackerDefault2 {

    private val binding by lazyCreateBinding<JdUserActivityBindPhoneBinding>()
    private val vm by lazy { JDAuthVM() }
    private val helper = JDVerificationHelper()
    /**
     * Read from EXTRA_BIND_CODE and forwarded unchanged to the verify-code screen; it may be null.
     */
    private var mBindCode: String? = null
    /**
     * Falls back to 1 when the intent has no login type extra.
     */
    private var mLoginType: Int = 1
    private var utmMap: Map<String, String>? = null

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        mBindCode = intent.getStringExtra(EXTRA_BIND_CODE)
        mLoginType = intent.getIntExtra(EXTRA_LOGIN_TYPE, 1)
        // The safe cast yields null when the extra is missing or is not a Map. The value passed
        // through QSTracker.replaceUtmMap is what gets forwarded later.
        utmMap = intent.getSerializableExtra(INTENT_EXTRA_UTM_MAP) as? Map<String, String>
        utmMap = QSTracker.replaceUtmMap(utmMap)

        binding.topBarView.addLeftBackImageButton().onClick {
            doOnBackPressed()
        }

        binding.accountView.setOnAccountListener(this)

        binding.root.onClick {
            dismissKeyboard()
        }

        binding.getCodeView.onClick {
            getCode(it)
        }

        binding.phoneView.onClick {
            // Spaces are stripped before dialing, so "12 34" becomes tel:1234. ACTION_DIAL opens
            // the dialer without placing the call.
            val phone = binding.phoneView.text.toString().replace(" ", "")
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }

        // Sets the button's initial enabled state from whatever the account view holds when the
        // screen opens.
        onAccountChanged()
    }

    /**
     * Leaving needs confirmation. The confirm button only closes the dialog and keeps the user
     * here; only the cancel button finishes the activity.
     */
    override fun doOnBackPressed() {
        val context = this
        QSTrackerClick(context, "返回").track("back_button")
        QSTrackerSensorsClick.trackButtonClick(context, "back_button")

        JDCenterDialogBuilder(context)
            .setTitle(StringUtils.getString(R.string.jd_user_auth_tip_goto))
            .setConfirmBtn(StringUtils.getString(R.string.jd_user_auth_continue_login)) {
                it.dismiss()
            }
            .setCancelBtn(StringUtils.getString(R.string.jd_user_auth_leave_login)) {
                it.dismiss()
                finish()
            }.build().show()
    }

    override fun onAccountChanged() {
        val inputComplete = binding.accountView.isInputComplete()
        binding.getCodeView.isEnabled = inputComplete
        // A disabled button is drawn at alpha 0.4 and an enabled one fully opaque, so incomplete
        // input is visible.
        binding.getCodeView.alpha = if (inputComplete) 1.0f else 0.4f
    }

    /**
     * Called both by the button and by a retry from the verification dialog, so it rereads the
     * area code and phone each time.
     */
    private fun getCode(view: View) {
        QSTrackerClick(view).track("captcha_phone")
        val areaCode = binding.accountView.getAreaCode()
        val phone = binding.accountView.getAccount()
        AuthTrackHelper.track(this)
            .elementContent("captcha_phone")
            .put("area_name", areaCode?.text)
            .put("area_code", areaCode?.code)
            .put("phone_num", phone)
            .track()

        //是否已经发送过验证码
        val isAlreadySent = AuthCodeHelper.getInstance().isAlreadySent(phone, areaCode)
        // A code already sent for this phone and area code skips the network call and opens the
        // verify screen directly.
        if (isAlreadySent) {
            JDVerifyCodeActivity.startBind(
                this,
                areaCode,
                phone,
                mBindCode,
                mLoginType,
                utmMap as? HashMap<String, String>,
            )
            return
        }
        //需要显示验证码弹窗
        val checkShowCodeDialog: Boolean = helper.checkShowCodeDialog()
        // A true result ends this attempt without sending a code.
        if (checkShowCodeDialog) {
            return
        }
        //发送验证码
        vm.sendPhoneCode(areaCode.code, phone, helper, object : JDObserver<CodeInfo>() {

            override fun onStart() {
                super.onStart()
                showLoadingDialog(R.string.jd_user_auth_tip_send)
            }

            override fun onSuccess(data: CodeInfo?) {
                hideLoadingDialog()
                JDVerifyCodeActivity.startBind(
                    this@JDBindPhoneActivity,
                    areaCode,
                    phone,
                    mBindCode,
                    mLoginType,
                    utmMap as? HashMap<String, String>,
                )
            }

            override fun onFail(error: Throwable) {
                hideLoadingDialog()
                // A verification error shows the helper's dialog, whose completion calls getCode
                // again with the same view. Any other error only shows its message as a toast.
                if (helper.isCodeError(error)) {
                    helper.showCodeDialog {
                        getCode(view)
                    }
                } else {
                    QSToastUtil.show(error.message)
                }
            }
        })
    }

    override fun getSkinConfigCls(): Class<QSCommonSkinConfig>? {
        return QSCommonSkinConfig::class.java
    }

    /**
     * This page id, together with the name, item type and URL below, identifies the screen to the
     * auto tracker.
     */
    override fun getTrackPageId(): String {
        return "user_bind_phone"
    }

    override fun getTrackPageName(): String {
        return "绑定手机号"
    }

    override fun getTrackPageItemType(): String {
        return "user"
    }

    override fun getTrackPageUrl(): String {
        return "/user/bind_phone"
    }

    companion object {

        private const val EXTRA_BIND_CODE = "bindCode"

        private const val EXTRA_LOGIN_TYPE = "loginType"

        const val INTENT_EXTRA_UTM_MAP = "utm_map"

        /**
         * Opens the screen through activity.show. utmMap is stored as a Serializable extra and
         * read back in onViewCreated under INTENT_EXTRA_UTM_MAP.
         */
        fun start(
            activity: JDBaseActivity,
            bindCode: String?,
            loginType: Int,
            utmMap: HashMap<String, String>? = null,
        ) {
            val newIntent = Intent(activity, JDBindPhoneActivity::class.java)
            newIntent.putExtra(EXTRA_BIND_CODE, bindCode)
            newIntent.putExtra(EXTRA_LOGIN_TYPE, loginType)
            newIntent.putExtra(INTENT_EXTRA_UTM_MAP, utmMap)
            activity.show(newIntent)
        }
    }
}
