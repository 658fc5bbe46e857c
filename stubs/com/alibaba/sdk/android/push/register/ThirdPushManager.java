/* Stand-in for the Aliyun mobile push SDK (not served here): vendor push tokens that the app's
 * vendor receivers report are handed to the reporter set in ReporterFactory (the V2 form when it
 * has one; SDK versions are not known here and are passed as null). Nothing is sent anywhere. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class ThirdPushManager {

    public enum ThirdPushReportKeyword {
        HUAWEI("huawei"),
        HONOR("honor"),
        XIAOMI("xiaomi"),
        OPPO("oppo"),
        VIVO("vivo"),
        MEIZU("meizu");

        private final String thirdTokenKeyword;

        ThirdPushReportKeyword(String thirdTokenKeyword) {
            this.thirdTokenKeyword = thirdTokenKeyword;
        }

        public String getThirdTokenKeyword() {
            return thirdTokenKeyword;
        }
    }

    private ThirdPushManager() {
    }

    public static void reportToken(Context context, String thirdTokenKeyword, String token) {
        ReporterFactory.ITokenReporter reporter = ReporterFactory.getTokenReporter();
        if (reporter instanceof ReporterFactory.ITokenReporterV2) {
            ((ReporterFactory.ITokenReporterV2) reporter).reportToken(context, null, thirdTokenKeyword, null, token);
        } else {
            reporter.reportToken(context, thirdTokenKeyword, null, token);
        }
    }
}
