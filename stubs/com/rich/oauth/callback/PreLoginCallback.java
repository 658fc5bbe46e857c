/* Stand-in for the RichAuth carrier one-click login SDK (not served here): pre-login result. */
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String msg);
}
