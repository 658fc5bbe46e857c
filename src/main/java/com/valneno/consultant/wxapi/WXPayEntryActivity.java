/*
 * An activity with no behavior of its own at creation. It passes each new intent to the Sensors
 * analytics push helper before the default handling, and its annotation excludes it from automatic
 * screen-view tracking.
 */
package com.valneno.consultant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

@SensorsDataIgnoreTrackAppViewScreen
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The helper receives the intent before the framework's own handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

}
