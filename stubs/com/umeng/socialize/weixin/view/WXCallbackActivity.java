/* Stand-in for the Umeng social SDK's WeChat callback activity (not served here): WeChat never
 * calls back here, so there is no request or response to handle and the activity closes as soon
 * as it is created. onReq is the hook the app's WXEntryActivity overrides. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onReq(BaseReq req) {
    }
}
