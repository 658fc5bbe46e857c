/* Stand-in for the Alibaba Sophix hot-fix SDK (not served here): the setter chain is kept, no
 * patch service is contacted, and every patch query reports "no patch" to the listener. */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {
    /** Code the app reads as "no update" (QSSophixStubApplication logs code 6 so). */
    private static final int CODE_NO_PATCH = 6;
    private static final int MODE_NONE = 0;

    private static final SophixManager INSTANCE = new SophixManager();

    private PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String appId, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** Nothing is loaded: there is no local patch. */
    public void initialize() {
    }

    /** No patch service here: the listener, if any, is told at once that there is no patch. */
    public void queryAndLoadNewPatch() {
        PatchLoadStatusListener l = listener;
        if (l != null) {
            l.onLoad(MODE_NONE, CODE_NO_PATCH, "no patch", 0);
        }
    }
}
