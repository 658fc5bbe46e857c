/* Stand-in for the Umeng crash (APM) SDK (not usable here: native code and a backend): custom
 * reports are written to the log only. */
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {
    private static final String TAG = "UMCrash";

    private UMCrash() {
    }

    public static void generateCustomLog(Throwable e, String type) {
        Log.w(TAG, "custom log (" + type + ")", e);
    }

    public static void generateCustomLog(String info, String type) {
        Log.w(TAG, "custom log (" + type + "): " + info);
    }
}
