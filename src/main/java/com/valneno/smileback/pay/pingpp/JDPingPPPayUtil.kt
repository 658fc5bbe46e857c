/*
 * Starts a Ping++ payment by attaching a headless JDPingPPPayFragment to the given FragmentManager
 * under a fixed tag, reusing one if it is already there. The request and callback are then handed
 * to it, and its end callback removes the fragment once a result has been reported.
 */
package com.valneno.smileback.pay.pingpp

import androidx.fragment.app.FragmentManager

object JDPingPPPayUtil {

    private const val TAG = "com.valneno.smileback.pay.pingpp.JDPingPPPayUtil"

    /**
     * 支付请求
     */
    fun startPay(
        fragmentManager: FragmentManager,
        request: JDThirdPayRequest,
        callback: JDThirdPayResultCallback
    ) {
        // Nothing is started on a destroyed manager, so the callback is not invoked in that case.
        if (fragmentManager.isDestroyed) {
            return
        }
        val payFragment: JDPingPPPayFragment = getPayFragment(fragmentManager)
        payFragment.startPay(request, callback) {
            // By the time the result arrives, the manager may be destroyed or the fragment already
            // detached. In both cases removal is skipped.
            if (fragmentManager.isDestroyed || payFragment.isAdded.not()) {
                return@startPay
            }
            fragmentManager.beginTransaction()
                .remove(payFragment)
                .commitNow()
        }
    }

    private fun getPayFragment(fragmentManager: FragmentManager): JDPingPPPayFragment {
        // commitNow adds the new fragment synchronously, so it is attached before startPay
        // launches the SDK from it.
        val fragment: JDPingPPPayFragment = findPayFragment(fragmentManager) ?: run {
            val newFragment = JDPingPPPayFragment()
            fragmentManager.beginTransaction()
                .add(newFragment, TAG)
                .commitNow()
            return@run newFragment
        }
        return fragment
    }

    private fun findPayFragment(fragmentManager: FragmentManager): JDPingPPPayFragment? {
        return fragmentManager.findFragmentByTag(TAG) as? JDPingPPPayFragment
    }
}
