/* Stand-in for the Xiaomi MiPush SDK (not served here): base of the app's MiPush receiver. No
 * MiPush service sends it anything, so onReceive ignores what it gets; the callbacks do nothing
 * unless overridden. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
