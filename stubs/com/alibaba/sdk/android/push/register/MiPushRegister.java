/* Stand-in for the Aliyun mobile push SDK (not served here): Xiaomi push channel registration. The
 * vendor service is not available, so nothing is registered and no token is ever reported. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {
    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
