/* Stand-in for the Umeng common SDK (not usable here: native code and a backend): keeps the app
 * key given to preInit/init; nothing is collected or sent, and no OAID is available. */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** The app key from the last preInit/init call; null before either. */
    public static String sAppkey;

    /** Told the device's OAID; the stand-in has none and reports "". */
    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    private UMConfigure() {
    }

    public static void enableImsiCollection(boolean enable) {
    }

    public static void enableIccidCollection(boolean enable) {
    }

    public static void enableImeiCollection(boolean enable) {
    }

    public static void preInit(Context context, String appKey, String channel) {
        sAppkey = appKey;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (appKey != null) {
            sAppkey = appKey;
        }
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid("");
        }
    }
}
