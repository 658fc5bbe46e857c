/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXLivePlayConfig (not served here): the
   app only creates one with the defaults. */
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
