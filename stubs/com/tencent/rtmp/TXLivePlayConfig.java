/* Stand-in for Tencent LiteAV's TXLivePlayConfig (the LiteAV SDK is not served here). */
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public TXLivePlayConfig() {
    }
}
