/* Stand-in for the RichAuth carrier one-click login SDK (not served here): SDK init result. */
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String msg);
}
