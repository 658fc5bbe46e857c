/* Stand-in for the Aliyun mobile push SDK (not served here): base of the activity a system
 * notification opens. No push service opens it here, so onSysNoticeOpened is only called if a
 * subclass or test calls it. */
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
