/*
 * Maps the library's network type to a fixed upper-case label, falling back to UNKNOWN when the
 * lookup throws.
 */
package com.open.qskit.tracker.utils

import com.blankj.utilcode.util.NetworkUtils

object QSTrackerNetworkUtil {

    fun networkType():String{
        var netType:NetworkUtils.NetworkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN
        try {
            netType = NetworkUtils.getNetworkType()
        }catch (e:Exception){
        }
        // The when covers every enum value, so no else branch is needed; NETWORK_NO becomes "NO"
        // for no connection.
        return when (netType) {
            NetworkUtils.NetworkType.NETWORK_ETHERNET -> "ETHERNET"
            NetworkUtils.NetworkType.NETWORK_WIFI -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_5G -> "5G"
            NetworkUtils.NetworkType.NETWORK_4G -> "4G"
            NetworkUtils.NetworkType.NETWORK_3G -> "3G"
            NetworkUtils.NetworkType.NETWORK_2G -> "2G"
            NetworkUtils.NetworkType.NETWORK_UNKNOWN -> "UNKNOWN"
            NetworkUtils.NetworkType.NETWORK_NO -> "NO"
        }
    }

}
