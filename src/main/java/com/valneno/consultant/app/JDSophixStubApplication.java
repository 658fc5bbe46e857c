/*
 * Hands the Sophix hotfix stub base class its credentials. The debug or release app ID, app secret
 * and RSA secret are chosen by the inherited isAppDebug flag, and a nested annotated class names
 * JDApp as the real application.
 */
package com.valneno.consultant.app;

import com.open.qskit.hotfix.QSSophixStubApplication;
import com.taobao.sophix.SophixEntry;

public class JDSophixStubApplication extends QSSophixStubApplication {

    @Override
    protected String appId() {
        // All three getters test the same flag, so a build gets one consistent credential set.
        return isAppDebug ? APP_ID_DEBUG : APP_ID_RELEASE;
    }

    @Override
    protected String appSecret() {
        return isAppDebug ? APP_SECRET_DEBUG : APP_SECRET_RELEASE;
    }

    @Override
    protected String rsaSecret() {
        return isAppDebug ? RSA_SECRET_DEBUG : RSA_SECRET_RELEASE;
    }

    private static final String APP_ID_DEBUG      = "YOUR_SOPHIX_APP_ID_DEBUG";
    private static final String APP_SECRET_DEBUG  = "YOUR_SOPHIX_APP_SECRET_DEBUG";
    private static final String RSA_SECRET_DEBUG  = "YOUR_SOPHIX_RSA_SECRET_DEBUG";

    private static final String APP_ID_RELEASE      = "YOUR_SOPHIX_APP_ID_RELEASE";
    private static final String APP_SECRET_RELEASE  = "YOUR_SOPHIX_APP_SECRET_RELEASE";
    private static final String RSA_SECRET_RELEASE  = "YOUR_SOPHIX_RSA_SECRET_RELEASE";

    /**
     * The annotation carries the real application class; the empty class body is never used.
     */
    @SophixEntry(JDApp.class)
    static class RealApplicationStub {
    }
}
