/* Stand-in for the Aliyun mobile push SDK (not served here): the push service as the app uses
 * it. The instance from PushServiceFactory has no service behind it. */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    /** Null: no device is registered. */
    String getDeviceId();
}
