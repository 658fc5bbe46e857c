/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXBitrateItem (not served here): one
   bitrate stream of a VOD item, ordered by bitrate. */
package com.tencent.rtmp;

public class TXBitrateItem implements Comparable<TXBitrateItem> {
    public int index;
    public int width;
    public int height;
    public int bitrate;

    @Override
    public int compareTo(TXBitrateItem other) {
        return Integer.compare(bitrate, other.bitrate);
    }
}
