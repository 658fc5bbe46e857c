/* Stand-in for the Aliyun mobile push SDK (not served here): holds the reporter that vendor push
 * tokens are handed to (ThirdPushManager.reportToken). The initial reporter does nothing. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class ReporterFactory {

    public interface ITokenReporter {
        void reportToken(Context context, String thirdTokenKeyword, String thirdSdkVersion, String token);
    }

    public interface ITokenReporterV2 extends ITokenReporter {
        void reportToken(Context context, String sdkVersion, String thirdTokenKeyword, String thirdSdkVersion, String token);
    }

    private static final ITokenReporter NONE = (context, thirdTokenKeyword, thirdSdkVersion, token) -> {
    };

    private static volatile ITokenReporter reporter = NONE;

    private ReporterFactory() {
    }

    /** Never null. */
    public static ITokenReporter getTokenReporter() {
        return reporter;
    }

    public static void setTokenReporter(ITokenReporter tokenReporter) {
        reporter = tokenReporter != null ? tokenReporter : NONE;
    }
}
