/* Stand-in for the Aliyun mobile push SDK (not served here): OPPO push channel registration. The
 * vendor service is not available, so nothing is registered and no token is ever reported. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
