/* Stand-in for the Aliyun mobile push SDK (not served here): init does nothing, and the push
 * service it hands out reports every call as failed ("push service not available"). */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new UnavailablePushService();

    private PushServiceFactory() {
    }

    public static void init(PushInitConfig config) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static final class UnavailablePushService implements CloudPushService {
        private static final String CODE = "-1";
        private static final String MESSAGE = "push service not available";

        @Override
        public void register(Context context, CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            fail(callback);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            fail(callback);
        }

        @Override
        public String getDeviceId() {
            return null;
        }

        private static void fail(CommonCallback callback) {
            if (callback != null) {
                callback.onFailed(CODE, MESSAGE);
            }
        }
    }
}
