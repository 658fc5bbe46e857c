/*
 * Wraps RxPermissions for a Fragment or FragmentActivity, offering synchronous checks and
 * callback-based requests that report per-permission or merged results. Several permissions are
 * requested strictly one after another: each result triggers the next request, and the caller's
 * callback fires only after the last. Before each single request a tip banner may be scheduled on
 * the UI thread 200 ms later. Its text comes from caller-added tips first and built-in defaults
 * second. The banner is inflated once, attached to the activity content view and slid down from
 * above. canShowPermissionTip is set when a tip is scheduled and cleared when the result arrives,
 * so a delayed show that fires after the result does nothing.
 */
package com.open.qskit.helper

import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ThreadUtils
import com.open.qskit.databinding.QsViewPermissionTipBinding
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import java.lang.ref.WeakReference

/**
 * 权限辅助工具
 */
class QSPermissionHelper {
    /**
     * Each constructor sets only one of fragment and activity; getAttachActivity decides which one
     * is used.
     */
    private var fragment: Fragment? = null;
    private var activity: FragmentActivity? = null;
    private val rxPermissions: RxPermissions;
    /**
     * Gate for the delayed and posted tip shows; true only between scheduling a tip and receiving
     * that permission's result.
     */
    private var canShowPermissionTip = false;
    private var showPermissionTipAnimRunnable: Runnable? = null;
    private var permissionTipBinding: QsViewPermissionTipBinding? = null;
    /**
     * Per-permission title and text set by the caller; these win over the built-in defaults.
     */
    private val permissionTips = mutableMapOf<String, Pair<String?, String?>>();
    private var showDefaultPermissionTip = true;

    constructor(fragment: Fragment) {
        this.fragment = fragment;
        this.rxPermissions = RxPermissions(fragment);
    }

    constructor(activity: FragmentActivity) {
        this.activity = activity;
        this.rxPermissions = RxPermissions(activity);
    }

    /**
     * 是否显示默认的权限提示
     */
    fun setShowDefaultPermissionTip(show: Boolean) {
        showDefaultPermissionTip = show;
    }

    fun addPermissionTip(permission: String, title: String?, text: String?) {
        // Clearing both title and text removes the custom tip, so the default tip, if enabled,
        // applies again.
        if (title.isNullOrBlank() && text.isNullOrBlank()) {
            permissionTips.remove(permission);
        } else {
            permissionTips[permission] = Pair(title, text);
        }
    }

    /**
     * 获取 activity；如果 activity 为空或者非法则为 null
     */
    private fun getAttachActivity(): FragmentActivity? {
        // A finishing activity counts as detached, so checks then report not granted and requests
        // return without calling back.
        if (activity != null && activity?.isFinishing == false) return activity;
        if (fragment?.activity != null && fragment?.activity?.isFinishing == false)
            return fragment?.activity;

        return null;
    }

    /**
     * 是否绑定了 activity
     */
    private val isAttach: Boolean
        get() = getAttachActivity() != null;

    /**
     * 某个权限已授权返回 true，没授权返回 false
     *
     * @param permission 需要判断的权限，例如 [android.permission.POST_NOTIFICATIONS]
     * @return 某个权限已授权返回 true
     */
    fun check(permission: String) = checkPermission(permission).granted;

    /**
     * 多个权限已授权返回 true，没授权返回 false；如果需要监听每个权限的授权状态，调用 [checkEach]
     *
     * @param permissions 需要判断的权限列表，例如 [android.permission.POST_NOTIFICATIONS]、[android.permission.READ_EXTERNAL_STORAGE] 等
     * @return 多个权限已授权返回 true
     */
    fun check(vararg permissions: String) = checkPermission(*permissions).granted;

    /**
     * 某个权限的授权结果
     * @param permission 需要检查的权限，例如 [android.permission.POST_NOTIFICATIONS]
     */
    fun checkPermission(permission: String): Permission {
        val activity = getAttachActivity(); // 获取 activity；如果没绑定 activity 则无法请求权限
        val granted: Boolean
        val shouldShowRationale: Boolean
        if (activity == null) {
            granted = false;
            shouldShowRationale = false;
        } else {
            granted = rxPermissions.isGranted(permission);
            // Rationale is reported only for a permission that is neither granted nor reported
            // revoked by rxPermissions; otherwise it is false.
            shouldShowRationale =
                    if (granted || rxPermissions.isRevoked(permission)) false
                    else activity.shouldShowRequestPermissionRationale(permission)
        }

        return Permission(permission, granted, shouldShowRationale);
    }

    /**
     * 多个权限的合并授权结果；只有多个权限都授权成功才会返回 granted = true
     * @param permissions 需要检查的权限列表，例如 [android.permission.POST_NOTIFICATIONS]、[android.permission.READ_EXTERNAL_STORAGE] 等
     */
    fun checkPermission(vararg permissions: String): Permission {
        // Merges the per-permission results into one Permission, granted only when all of them are
        // granted.
        return Permission(checkEach(*permissions));
    }

    /**
     * 分别检查多个权限的授权结果；想要合并成一个结果请调用 [checkPermission]
     * @param permissions 需要检查的权限列表，例如 [android.permission.POST_NOTIFICATIONS]、[android.permission.READ_EXTERNAL_STORAGE] 等
     */
    fun checkEach(vararg permissions: String): List<Permission> {
        val mutablePermissions = mutableListOf<Permission>();

        permissions.forEach {
            mutablePermissions.add(checkPermission(permission = it));
        }

        return mutablePermissions;
    }

    /**
     * 请求权限
     *
     * @param block 返回是否成功授权
     */
    fun request(permissions: Array<String>, block: ((granted: Boolean) -> Unit)? = null) {
        // The callback is optional; with null the request still runs, and the result is discarded.
        requestPermission(permissions) {
            block?.invoke(it.granted);
        }
    }

    /**
     * 请求权限；请求多个权限时返回合并结果；如果想要返回每个权限的结果，调用 [requestEach]
     * @param permissions 需要请求的权限，例如 [android.permission.POST_NOTIFICATIONS]
     */
    fun requestPermission(permissions: Array<String>, block: (Permission) -> Unit) {
        requestEach(permissions) {
            block(Permission(it));
        }
    }

    /**
     * 请求权限
     *
     * @param permissions 需要请求的权限列表，例如 [android.permission.POST_NOTIFICATIONS]、[android.permission.READ_EXTERNAL_STORAGE] 等
     * @param block 返回每个权限的授权状态
     */
    fun requestEach(
        permissions: Array<String>, block: (List<Permission>) -> Unit
    ) {
        // On an empty array or a detached helper, the method returns without ever calling block.
        if (permissions.isEmpty()) return;
        if (!isAttach) return;

        val permissionList = mutableListOf<Permission>();
        // Results are appended in the order of the permissions array, because each request starts
        // only after the previous result.
        request(0, permissions) { complete, permission ->
            permissionList.add(permission);
            if (complete) {
                block(permissionList);
            }
        }
    }

    /**
     * 请求单个权限
     *
     * @param index 权限下标
     * @param permissions 需要请求的权限
     * @param block 回调是否全部授权完成以及单个权限的结果
     */
    private fun request(
        index: Int, permissions: Array<String>, block: (complete: Boolean, permission: Permission) -> Unit
    ) {
        requestPermission(permission = permissions[index]) {
            // Complete only on the last index; for three permissions, indexes 0 and 1 chain to the
            // next request and index 2 ends the chain.
            val complete = index >= permissions.size - 1;

            block(complete, it);

            if (!complete) {
                request(index + 1, permissions, block);
            }
        }
    }

    /**
     * 请求单个权限
     */
    private fun requestPermission(permission: String, block: (Permission) -> Unit) {
        val permissionTip = getPermissionTip(permission);
        if (permissionTip != null) {
            // The gate is opened before the 200 ms delay so the runnable's check passes unless the
            // result arrives first.
            canShowPermissionTip = true;
            ThreadUtils.runOnUiThreadDelayed(
                ShowPermissionTipRunnable(
                    this, title = permissionTip.first, text = permissionTip.second
                ), 200
            );
        }

        // A single permission is passed, so the combined stream delivers that permission's result;
        // the tip is closed before the caller sees it.
        rxPermissions.requestEachCombined(permission).subscribe {
            canShowPermissionTip = false;
            hidePermissionTip();

            block(it);
        };
    }

    /**
     * 根据某个权限的类型返回对应的权限提示
     * @param permission 权限类型
     */
    private fun getPermissionTip(permission: String): Pair<String?, String?>? {
        // A custom tip is returned even when showDefaultPermissionTip is false; that flag only
        // suppresses the built-in texts below.
        permissionTips[permission]?.let {
            return it;
        };

        if (!showDefaultPermissionTip) return null;

        when (permission) {
            CAMERA -> return Pair("相机权限使用说明", "用于拍照、录制视频、视频通话等场景")

            READ_MEDIA_IMAGES -> return Pair("照片权限说明", "用于读取相册和文件内容")

            READ_EXTERNAL_STORAGE -> return Pair("存储空间/照片权限说明", "用于读取相册和文件内容")

            WRITE_EXTERNAL_STORAGE -> return Pair("存储空间/照片权限说明", "用于存储相册和文件内容")

            READ_MEDIA_AUDIO -> return Pair("音频权限说明", "用于读取音频文件")

            READ_MEDIA_VIDEO -> return Pair("视频权限说明", "用于读取视频文件")

            RECORD_AUDIO -> return Pair("录音权限使用说明", "用于拍摄、视频或语音通话等录音或通讯场景")

            POST_NOTIFICATIONS -> return Pair("通知权限说明", "用于接收消息通知")

            else -> return null
        }
    }

    /**
     * 展示权限提示框
     * @param title 权限名称
     * @param text 权限说明
     */
    fun showPermissionTip(title: String?, text: String?) {
        // Only both null skips the banner; a single null leaves that text view empty.
        if (title == null && text == null) return;

        val activity = getAttachActivity() ?: return;

        // The binding is inflated on first use and reused for every later tip.
        val permissionTipBinding = permissionTipBinding
            ?: QsViewPermissionTipBinding.inflate(activity.layoutInflater)
                .also { this.permissionTipBinding = it };

        permissionTipBinding.titleView.text = title;
        permissionTipBinding.textView.text = text;

        val view = permissionTipBinding.root;

        (view.parent as? ViewGroup)?.removeView(view);

        activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)!!.addView(
            view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // A zero measured height means the view has not been measured yet, so it is parked
        // offscreen at -2000 and the slide-in is deferred to a post on the view.
        if (view.measuredHeight != 0) {
            showPermissionTipAnim(view);
        } else {
            view.translationY = -2000F;

            // Any pending post is removed so only one slide-in can start.
            showPermissionTipAnimRunnable?.let {
                view.removeCallbacks(it);
            };

            showPermissionTipAnimRunnable = Runnable {
                showPermissionTipAnimRunnable = null;
                // The permission result may have arrived while the post waited; then the banner is
                // not shown.
                if (!canShowPermissionTip) return@Runnable;

                showPermissionTipAnim(view);
            };

            permissionTipBinding.root.post(showPermissionTipAnimRunnable!!)
        }
    }

    private fun showPermissionTipAnim(view: View) {
        // Starts exactly one height above its resting place and animates to 0, a downward slide.
        view.translationY = view.measuredHeight * -1.0F;
        view.animate()?.translationY(0F)?.start();
    }

    /**
     * 隐藏权限提示框
     */
    fun hidePermissionTip() {
        permissionTipBinding?.let {
            val view = it.root;

            showPermissionTipAnimRunnable?.let { runnable ->
                view.removeCallbacks(runnable);
            };
            showPermissionTipAnimRunnable = null;

            // An unmeasured view is removed at once; a measured one slides up by its height and is
            // removed in the end action.
            if (view.measuredHeight == 0) {
                view.animate()?.cancel();
                (view.parent as? ViewGroup)?.removeView(view);
            } else {
                view.animate()?.translationY(view.measuredHeight * -1.0F)
                    ?.withEndAction {
                        (view.parent as? ViewGroup)?.removeView(view);
                    }?.start();
            }
        }
    }

    private class ShowPermissionTipRunnable(
        qsPermissions: QSPermissionHelper, private val title: String?, private val text: String?
    ) :
        Runnable {
        /**
         * A weak reference keeps the runnable waiting in the UI handler from holding the helper,
         * and through it the activity or fragment, alive; if the helper is collected, run does
         * nothing.
         */
        private val ref = WeakReference(qsPermissions);

        override fun run() {
            val qsPermission = ref.get();
            // The gate is read again when the runnable fires, 200 ms after scheduling, so a result
            // that came in meanwhile cancels the show.
            if (qsPermission?.canShowPermissionTip != true) return;

            qsPermission.showPermissionTip(title, text);
        }
    }
}
