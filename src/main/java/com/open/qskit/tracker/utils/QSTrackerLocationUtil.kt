/*
 * Checks and requests fine and coarse location permission, and picks the most accurate last known
 * fix among the enabled providers. getLastKnownLocation does no permission check of its own. Any
 * exception, such as a SecurityException when permission is missing, is logged, and the best fix
 * found before it is returned.
 */
package com.open.qskit.tracker.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

object QSTrackerLocationUtil {

    /**
     * Returns true only when both permissions are granted; one granted alone yields false.
     */
    fun checkHasPermission(context: Context):Boolean{
        return if (
            context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ){
            true
        }else{
            false
        }
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult under requestCode, which is
     * 100 unless given.
     */
    fun requestPermission(activity: Activity, requestCode:Int = 100){
        activity.requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            requestCode
        )
    }

    fun getLastKnownLocation(): Location? {
        var bestLocation: Location? = null
        try {
            val locationManager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                // Passing true limits the list to enabled providers.
                val providers = locationManager.getProviders(true)
                for (provider in providers) {
                    @SuppressLint("MissingPermission") val location = locationManager.getLastKnownLocation(provider)
                    if (location != null) {
                        // Smaller accuracy means a smaller error radius in meters, so between
                        // fixes of 20 m and 5 m the 5 m fix wins.
                        if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                            bestLocation = location
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("定位异常: ${e.message}")
        }
        return bestLocation
    }

}
