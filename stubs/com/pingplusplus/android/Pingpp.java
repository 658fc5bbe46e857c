/* Stand-in for the Ping++ payment SDK (not served here): no payment channel (WeChat Pay, Alipay,
 * UnionPay) can be reached, so every payment ends unpaid: the caller gets its result back under
 * REQUEST_CODE_PAYMENT with pay_result "cancel". Only test code (same package, in src/test) can
 * make it answer otherwise, through the package-private resultForTests. */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

public final class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x101;

    public static boolean DEBUG = false;

    /** The pay_result the next payments report; set by tests only. */
    static String resultForTests = null;

    private Pingpp() {
    }

    public static void createPayment(Fragment fragment, String charge) {
        Intent data = result();
        new Handler(Looper.getMainLooper()).post(() ->
                fragment.onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data));
    }

    public static void createPayment(Activity activity, String charge) {
        Intent data = result();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Intent result() {
        String result = resultForTests != null ? resultForTests : "cancel";
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        if (!"success".equals(result)) {
            data.putExtra("error_msg", "User cancelled the payment");
        }
        return data;
    }
}
