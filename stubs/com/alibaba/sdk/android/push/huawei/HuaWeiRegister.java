/* Stand-in for the Aliyun mobile push SDK (not served here): Huawei push channel registration. The
 * vendor service is not available, so nothing is registered and no token is ever reported. */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
