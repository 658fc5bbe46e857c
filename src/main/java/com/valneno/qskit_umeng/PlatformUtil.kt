package com.valneno.qskit_umeng

import android.content.Context
import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils

/**
 * Whether the client app of a share/login platform is installed, by its package name.
 */
object PlatformUtil {

    private const val PACKAGE_WECHAT = "com.tencent.mm"
    private const val PACKAGE_QQ = "com.tencent.mobileqq"
    private const val PACKAGE_SINA = "com.sina.weibo"

    fun isInstallWeChat(ctx: Context = Utils.getApp()): Boolean = isInstall(ctx, PACKAGE_WECHAT)

    fun isInstallQQ(ctx: Context = Utils.getApp()): Boolean = isInstall(ctx, PACKAGE_QQ)

    fun isInstallSina(ctx: Context = Utils.getApp()): Boolean = isInstall(ctx, PACKAGE_SINA)

    private fun isInstall(ctx: Context, packageName: String): Boolean {
        return try {
            ctx.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
