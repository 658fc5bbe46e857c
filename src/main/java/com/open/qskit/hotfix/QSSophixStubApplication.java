/*
 * Abstract application base that starts Sophix hot-fix patching during attachBaseContext, the
 * earliest hook it overrides. It reads the manifest's debuggable flag, then the installed version
 * name, then configures the SophixManager singleton with this context, that version, three
 * credentials from subclasses and the debug flag. It registers a listener that only logs each
 * patch-load result, and finally calls initialize. Subclasses supply appId, appSecret and
 * rsaSecret, which are read inside attachBaseContext, so they must not rely on state that is set
 * up later in the application's startup.
 */
package com.open.qskit.hotfix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public abstract class QSSophixStubApplication extends SophixApplication {
    private final String TAG = "QSSophixStubApplication";
    protected boolean isAppDebug = false;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, because the package manager and package name
        // lookups below need it.
        super.attachBaseContext(base);
        // The flag is stored before initSophix runs, since setEnableDebug reads this field.
        isAppDebug = isAppDebug();
        initSophix();
    }
    private boolean isAppDebug(){
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), 0);
            // Debug means the FLAG_DEBUGGABLE bit is set in the installed application's flags; a
            // null info counts as not debuggable.
            return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    private void initSophix(){
        // If the package info lookup throws, the empty catch below leaves this default as the
        // version handed to Sophix.
        String versionName = "0.0.0";
        try {
            // 获取版本号
            versionName= getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {

        }

        SophixManager.getInstance().setContext(this)
                .setAppVersion(versionName)
                .setSecretMetaData(appId(),appSecret(), rsaSecret())
                .setEnableDebug(isAppDebug)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            Log.i(TAG,"sophix load patch success!");
                        } else if (code == 12) {
                            Log.i(TAG,"sophix preload patch success. restart app to make effect.");
                        } else if (code == 6) {
                            Log.i(TAG,"sophix no update!");
                        } else {
                            Log.i(TAG,"sophix load " + mode + " " + code + " " + info + " " + handlePatchVersion);
                        }
                    }
                }).initialize();
    }
    /**
     * All three values go straight into setSecretMetaData, and they are read while the base
     * context is being attached.
     */
    protected abstract String appId();
    protected abstract String appSecret();
    protected abstract String rsaSecret();
}
