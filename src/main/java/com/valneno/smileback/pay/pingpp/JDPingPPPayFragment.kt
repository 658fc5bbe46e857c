/*
 * Hosts the Ping++ payment flow in a headless fragment, so the SDK's result comes back through
 * onActivityResult. startPay stores the request and both callbacks, sets the SDK debug flag from
 * the environment, rewrites the token's channel name and launches payment with this fragment as
 * host. When the matching result arrives, it is mapped to one JDThirdPayResultCallback method. The
 * stored state is then cleared, and endCallback runs last so the owner can detach the fragment.
 * The remaining lifecycle overrides only forward events to the analytics tracker.
 */
package com.valneno.smileback.pay.pingpp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.valneno.smileback.pay.JDPayHelper
import com.open.qskit.model.QSEnv
import com.open.qskit.utils.JDLogUtils
import com.pingplusplus.android.Pingpp
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class JDPingPPPayFragment : Fragment() {

    /**
     * Set by startPay and cleared after a result is delivered. While it is null, onActivityResult
     * hands every result to the superclass.
     */
    private var callback: JDThirdPayResultCallback? = null
    private var request: JDThirdPayRequest? = null
    /**
     * Runs once after the result callback. JDPingPPPayUtil uses it to remove this fragment from
     * its manager.
     */
    private var endCallback: (() -> Unit)? = null

    fun startPay(
        request: JDThirdPayRequest,
        callback: JDThirdPayResultCallback,
        endCallback: () -> Unit
    ) {
        JDLogUtils.d(JDPayHelper.PAY_TAG, "JDPingPPPayFragment startPay")
        this.request = request
        this.callback = callback
        this.endCallback = endCallback
        //是否使用正式环境
        Pingpp.DEBUG = QSEnv.isRelease().not()
        //ping++
        var payForToken = request.payForToken
        //渠道 “yeepay_upacp” 替换为 “upacp”
        if (payForToken.contains("yeepay_upacp")) {
            // Every occurrence is replaced, so a token containing "yeepay_upacp" goes on with
            // "upacp" in its place. Tokens without it pass through unchanged.
            payForToken = payForToken.replace("yeepay_upacp", "upacp")
        }
        // Passing this fragment as host is what routes the SDK's result back to this fragment's
        // onActivityResult.
        Pingpp.createPayment(this, payForToken)
    }

    override fun onResume() {
        super.onResume()
        JDLogUtils.d(JDPayHelper.PAY_TAG, "JDPingPPPayFragment onResume")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        JDLogUtils.d(JDPayHelper.PAY_TAG, "JDPingPPPayFragment onActivityResult")
        // Only an OK result with Pingpp.REQUEST_CODE_PAYMENT, while a payment is pending, is
        // handled here. Any other result gets the default handling.
        if (callback != null && requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            val extras = data?.extras
            val result = extras?.getString("pay_result")
            JDLogUtils.d(JDPayHelper.PAY_TAG, "JDPingPPPayFragment pay_result:" + result)
            // If the data, its extras or pay_result is missing, the result is null and falls into
            // the else branch. That branch reports an unknown exception with error_msg, if
            // present.
            when (result) {
                "success" -> {
                    callback?.onSuccess(this.request!!)
                }
                "cancel" -> {
                    callback?.onCancel(this.request!!)
                }
                "fail" -> {
                    val message = extras?.getString("error_msg")
                    callback?.onFail(this.request!!, message)
                }
                else -> {
                    val message = extras?.getString("error_msg")
                    callback?.onUnknownException(this.request!!, message)
                }
            }
            // endCallback is copied before the fields are cleared so it can still run afterwards.
            // Running it last means the fragment is removed only after the result is reported and
            // the state is reset.
            val localEndCallback = endCallback
            this.request = null
            this.callback = null
            this.endCallback = null
            localEndCallback?.invoke()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
