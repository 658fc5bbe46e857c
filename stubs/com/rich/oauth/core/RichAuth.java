/* Stand-in for the RichAuth carrier one-click login SDK (not served here): there is no SIM card
 * and no carrier gateway, so init, pre-login and login all report that no carrier login is
 * available; the authorisation page is never shown. */
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public final class RichAuth {
    static final String UNAVAILABLE = "no carrier login available";

    private static final RichAuth INSTANCE = new RichAuth();

    private RichAuth() {
    }

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback, long timeoutMillis) {
        if (callback != null) {
            callback.onInitFailure(UNAVAILABLE);
        }
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        if (callback != null) {
            callback.onPreLoginFailure(UNAVAILABLE);
        }
    }

    public void login(Activity activity, TokenCallback callback, UIConfigBuild config) {
        if (callback != null) {
            callback.onTokenFailureResult(UNAVAILABLE);
        }
    }

    public void closeOauthPage() {
    }

    /** "1" China Mobile, "2" Unicom, "3" Telecom; "0" = no SIM / unknown. */
    public String getOperatorType(Context context) {
        return "0";
    }

    public void onLoginOtherWayListener(int type) {
    }
}
