/* Stand-in for the Huawei HMS push SDK (not served here): base of the app's HMS push receiver.
 * No HMS service sends it anything, so onReceive ignores what it gets; the callbacks do nothing
 * unless overridden. */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** Kind of push event passed to onEvent; none is ever raised here. */
    public enum Event {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
