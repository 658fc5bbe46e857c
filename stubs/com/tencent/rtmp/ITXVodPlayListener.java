/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.ITXVodPlayListener (not served here). */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
