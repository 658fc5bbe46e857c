/*
 * A direct pass-through to blankj NetworkUtils for the device's IP address.
 */
package com.open.qskit.utils

import com.blankj.utilcode.util.NetworkUtils

object NetworkUtil {

    /**
     * 本机ip，取自 blankj NetworkUtils；没有可用地址时为 ""
     */
    fun getIPAddress(useIPv4: Boolean): String? = NetworkUtils.getIPAddress(useIPv4)

}
