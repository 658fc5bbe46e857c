/* Stand-in for the Aliyun mobile push SDK (not served here): result callback of push service
 * calls. The stand-in always calls onFailed, since there is no push service. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
