/*
 * Fragment offering WeChat or Weibo login, gated on a checked agreement box, plus links to the
 * service terms and privacy policy. When the box is checked, a login tap logs tracking events and
 * starts AuthThirdAuthorize with this fragment as its delegate, and onComplete sends the returned
 * user info to JDAuthVM.loginByThird. Success opens the login-success flow, while a failure with
 * response code 20009 and a returned code routes to phone binding with the cached utmMap. When the
 * box is unchecked, a tip appears and hides itself after three seconds through the timer held in
 * tipDisposable.
 */
package com.valneno.smileback.user.login.fragment

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.valneno.module.common.JDCommonConstants
import com.valneno.module.common.JDCommonModule
import com.valneno.module.user.R
import com.valneno.module.user.databinding.JdUserAuthFragmentThirdLoginBinding
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.base.JDBaseFragment
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.bindphone.JDBindPhoneActivity
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.helper.AuthConfig
import com.valneno.smileback.user.login.helper.AuthThirdAuthorize
import com.valneno.smileback.user.login.helper.AuthTrackHelper
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.task
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.utils.QSToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class JDThirdLoginFragment : JDBaseFragment(), View.OnClickListener, AuthThirdAuthorize.Delegate {

    private val binding by lazyCreateBinding<JdUserAuthFragmentThirdLoginBinding>()
    private val vm by lazy { JDAuthVM() }

    /**
     * Set by setUTM, logged on a WeChat tap and handed to phone binding, where a map that is not a
     * HashMap arrives as null.
     */
    private var utmMap: Map<String, String>? = null // 缓存渠道
    private var tipDisposable: Disposable? = null // 隐私协议未读提示倒计时

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding.wechat.setOnClickListener(this)
        binding.weibo.setOnClickListener(this)
        binding.authUseProtocol.setOnClickListener(this)
        binding.authPrivacyProtocol.setOnClickListener(this)
        // Both labels switch together between one color pair when checked and another when
        // unchecked, so they follow the box state.
        binding.authAgreementTip.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.authAgreementTip.setSkinTextColor(0xFF191919.toInt(), 0xFFFAFAFA.toInt())
                binding.authAnd.setSkinTextColor(0xFF191919.toInt(), 0xFFFAFAFA.toInt())
            } else {
                binding.authAgreementTip.setSkinTextColor(0xFF808080.toInt(), 0xFF999999.toInt())
                binding.authAnd.setSkinTextColor(0xFF808080.toInt(), 0xFF999999.toInt())
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        //新用户配置中loginType
        //3:微信，4:微博
        when (AuthConfig.getInstance().loginType) {
            3 -> {//微信登录
                view.findViewById<View>(R.id.wechat_login_tip)?.visibility = View.VISIBLE
            }
            4 -> {//微博登录
                view.findViewById<View>(R.id.weibo_login_tip)?.visibility = View.VISIBLE
            }
        }
        // Outside the user client app the Weibo button and its tip are hidden, whatever loginType
        // chose above.
        if (!JDCommonModule.isUserClientApp()) {
            binding.weibo.visibility = View.GONE
            binding.weiboLoginTip.visibility = View.GONE
        }
    }

    fun setUTM(map: Map<String, String>? = null) {
        utmMap = map
    }

    override fun onDetach() {
        // Stops a pending tip timer so it does not change the view after the fragment leaves its
        // activity.
        if (tipDisposable != null) tipDisposable?.dispose()
        super.onDetach()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wechat -> {
                // When the box is unchecked the click is tracked here before returning early,
                // because the tracking call at the end would be skipped; each click is tracked
                // once either way.
                if (isNeedReadAgreement()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                QSTrackerClick(v).track("wechat_login")
                LogUtils.e(utmMap)
                thirdLoginType(SHARE_MEDIA.WEIXIN, "WeChat_login")
            }
            R.id.weibo -> {
                if (isNeedReadAgreement()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                QSTrackerClick(v).track("weibo_login")
                thirdLoginType(SHARE_MEDIA.SINA, "microblog_login")
            }
            R.id.auth_use_protocol -> { // 服务条款
                QSTrackerClick(v).track("use_protocol")
                activity?.let {
                    AuthTrackHelper.track(it).elementContent("use_protocol").track()
                    val url = JDCommonConstants.serviceAgreementUrl()
                    QSRouters.build(it).navigation(url)
                }
            }
            R.id.auth_privacy_protocol -> { // 隐私政策
                QSTrackerClick(v).track("privacy_protocol")
                activity?.let {
                    AuthTrackHelper.track(it).elementContent("privacy_protocol").track()
                    val url = JDCommonConstants.applePrivacyUrl()
                    QSRouters.build(it).navigation(url)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // 是否需要去同意协议
    fun isNeedReadAgreement(): Boolean {
        // Also dismisses the keyboard, but only when the host is a JDBaseActivity.
        if (!binding.authAgreementTip.isChecked) {//未同意隐私协议
            (activity as? JDBaseActivity)?.dismissKeyboard()
            showReadAgreementTip()
            return true
        }
        return false
    }

    private fun showReadAgreementTip() {
        val tipView = binding.protocolTipView
        tipView.visibility = View.VISIBLE
        // Disposing the previous timer restarts the countdown: tapping again at 2s keeps the tip
        // up for a full 3s more instead of hiding it after 1s.
        tipDisposable?.dispose()
        tipDisposable = Observable.timer(3, TimeUnit.SECONDS).task {
            tipView.visibility = View.GONE
        }
    }

    private fun thirdLoginType(type: SHARE_MEDIA, elementContent: String) {
        // With no activity, neither the tracking event nor the authorization runs.
        activity?.let {
            AuthTrackHelper.track(it).elementContent(elementContent).track()
        }
        authorization(type)
    }

    private fun authorization(shareMedia: SHARE_MEDIA) {
        activity?.let {
            val authorize = AuthThirdAuthorize(it, this)
            authorize.authorize(shareMedia)
        }
    }

    override fun onComplete(type: Int, userInfoJson: String) {
        // The authorization result can arrive after the fragment was removed, in which case
        // nothing is shown or sent.
        if (!isAdded) return
        // Type 1 maps to WeChat and any other value to Weibo; the same split later yields 3 or 4,
        // matching the loginType values checked in onViewCreated.
        val media = if (type == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.SINA
        showLoadingDialog(R.string.jd_user_auth_tip_login)
        vm.loginByThird(media, userInfoJson, object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                hideLoadingDialog()
                val i = if (type == 1) 3 else 4
                JDLoginActivity.startLoginSuccess(activity as JDBaseActivity, i)
            }

            override fun onFail(err: Throwable) {
                hideLoadingDialog()
                // Code 20009 with a code in the response data opens phone binding with that code
                // and the 3/4 login kind, returning before the toast; 20009 without a code falls
                // through to the error toast.
                if (response?.code == 20009) {
                    response?.data?.code?.let {
                        val i = if (type == 1) 3 else 4
                        JDBindPhoneActivity.start(activity as JDBaseActivity, it, i, utmMap as? HashMap<String, String>)
                        return
                    }
                }
                QSToastUtil.show(err.message)
            }

        })
    }

    override fun onCancel() {
        hideLoadingDialog()
        QSToastUtil.show(R.string.jd_user_auth_third_login_cancel)
    }

    override fun onError(err: String) {
        hideLoadingDialog()
        QSToastUtil.show(err)
    }

    override fun onEffective(): Boolean {
        // False once detached, without a context, or when the activity is null or finishing, since
        // a null activity makes the comparison with false fail.
        return !isDetached && context != null && activity?.isFinishing == false
    }
}
