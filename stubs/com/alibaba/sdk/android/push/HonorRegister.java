/* Stand-in for the Aliyun mobile push SDK (not served here): Honor push channel registration. The
 * vendor service is not available, so nothing is registered and no token is ever reported. */
package com.alibaba.sdk.android.push;

import android.app.Application;

public final class HonorRegister {
    private HonorRegister() {
    }

    public static void register(Application application) {
    }
}
