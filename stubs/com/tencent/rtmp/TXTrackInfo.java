/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXTrackInfo (not served here): a
   subtitle or audio track of a VOD item. */
package com.tencent.rtmp;

public class TXTrackInfo {
    public int trackIndex;
    public String name;
}
