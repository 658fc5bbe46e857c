/* Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXLiveBase (not served here): takes the licence
   settings the app passes and keeps them; there is no licence service to check them against. */
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        this.licenceUrl = url;
        this.licenceKey = key;
    }
}
