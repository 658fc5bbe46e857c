/*
 * Runs carrier one-tap login before the normal login page. start either opens the normal login at
 * once, when JDRichAuthHelper.checkInitFinish is false, or stores the caller's onEnd in the
 * companion and launches this activity. The activity then pre-logs in, opens the SDK auth page
 * with tokenCallback and exchanges the token for a login. Each failure or "other way" path closes
 * the auth page and goes through otherLogin. Every path finishes in end(), which the ended flag
 * limits to one run.
 */
package com.valneno.module.user.rich

import android.content.Context
import android.content.Intent
import android.view.View
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.show
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.rich.oauth.callback.PreLoginCallback
import com.rich.oauth.callback.TokenCallback
import org.json.JSONObject

/**
 * 登录入口：先尝试运营商一键登录（预登录 → 授权页 → token 登录），
 * 不可用、失败或选择其它方式时转到验证码/密码登录页。
 */
class JDRichLoadingActivity : JDBaseActivity() {

    companion object {
        private const val EXTRA_MARK = "mark"
        private const val EXTRA_UTM_MAP = "utm_map"

        /**
         * 等待本页结束的回调，同一时间只有一个登录入口
         */
        private var onEnd: (() -> Unit)? = null

        fun start(context: QSBaseActivity, mark: Boolean, utmMap: HashMap<String, String?>, onEnd: () -> Unit) {
            // 一键登录 SDK 未初始化完成或刚预登录过时，直接进入普通登录
            if (!JDRichAuthHelper.checkInitFinish()) {
                JDLoginActivity.innerStartLogin(context, mark, utmMap.nonNullValues())
                // The caller's callback runs right after the login page is opened, because this
                // activity is never started on this path.
                onEnd.invoke()
                return
            }
            // Stored in the companion, so a second start before end() replaces the first callback,
            // which then never runs.
            this.onEnd = onEnd
            val intent = Intent(context, JDRichLoadingActivity::class.java)
            intent.putExtra(EXTRA_MARK, mark)
            intent.putExtra(EXTRA_UTM_MAP, utmMap)
            // mark and utmMap are read back from these extras lazily in the activity.
            context.show(intent, QSAnimType.Fade, false)
        }

        /**
         * 渠道参数中没有取到的值不上报
         */
        private fun HashMap<String, String?>.nonNullValues(): HashMap<String, String> {
            val map = HashMap<String, String>()
            // Example: {source=a, medium=null} becomes {source=a}.
            forEach { (key, value) -> if (value != null) map[key] = value }
            return map
        }
    }

    private val mark by lazy { intent.getBooleanExtra(EXTRA_MARK, false) }

    /**
     * utmMap is null when the extra is missing or is not a HashMap.
     */
    @Suppress("UNCHECKED_CAST")
    private val utmMap by lazy {
        (intent.getSerializableExtra(EXTRA_UTM_MAP) as? HashMap<String, String?>)?.nonNullValues()
    }

    /**
     * Guards otherLogin and end, so late SDK callbacks neither open a second login page nor call
     * onEnd twice.
     */
    private var ended = false

    override fun hasTopBar(): Boolean = false

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        showLoadingDialog()
        JDRichAuthHelper.preLogin(this, object : PreLoginCallback {
            override fun onPreLoginSuccess() {
                hideLoadingDialog()
                JDRichAuthHelper.getAuth(this@JDRichLoadingActivity, tokenCallback)
            }

            override fun onPreLoginFailure(msg: String?) {
                hideLoadingDialog()
                otherLogin()
            }
        })
    }

    /**
     * Created as a property when the activity is constructed, so it already exists when the
     * pre-login callback hands it to getAuth.
     */
    private val tokenCallback = object : TokenCallback {
        override fun onTokenSuccessResult(token: String?, carrier: String?) {
            showLoadingDialog()
            JDRichAuthHelper.login(carrier, token, utmMap, onSuccess = {
                hideLoadingDialog()
                JDRichAuthHelper.closeOauthPage()
                end()
            }, onFailure = {
                hideLoadingDialog()
                // 一键登录失败，改用其它方式登录
                QSToastUtil.show(it.message)
                JDRichAuthHelper.closeOauthPage()
                otherLogin()
            })
        }

        override fun onTokenFailureResult(msg: String?) {
            JDRichAuthHelper.closeOauthPage()
            otherLogin()
        }

        override fun onOtherLoginWayResult() {
            JDRichAuthHelper.closeOauthPage()
            otherLogin()
        }

        // Going back from the auth page ends the flow without opening any other login page.
        override fun onBackPressedListener() {
            JDRichAuthHelper.closeOauthPage()
            end()
        }

        override fun onCheckboxChecked(context: Context?, jsonObject: JSONObject?) {
        }

        override fun onLoginClickStart(context: Context?, jsonObject: JSONObject?) {
        }

        override fun onLoginClickComplete(context: Context?, jsonObject: JSONObject?) {
        }
    }

    private fun otherLogin() {
        if (ended) return
        JDLoginActivity.innerStartLogin(this, mark, utmMap)
        end()
    }

    private fun end() {
        if (ended) return
        ended = true
        // Cleared right after the call, so the same callback cannot run again from a later
        // activity.
        onEnd?.invoke()
        onEnd = null
        finish()
        // Zero animation ids close the activity without a transition.
        overridePendingTransition(0, 0)
    }
}
