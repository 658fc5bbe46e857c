/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXVodPlayConfig (not served here); the
   stand-in TXVodPlayer reads the progress interval from it. */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private int progressInterval = 500;
    private float maxBufferSize;
    private float maxPreloadSize;
    private boolean smoothSwitchBitrate;
    private long preferredResolution;

    /** Milliseconds between progress events. */
    public void setProgressInterval(int intervalMs) {
        this.progressInterval = intervalMs;
    }

    public int getProgressInterval() {
        return progressInterval;
    }

    public void setMaxBufferSize(float sizeMB) {
        this.maxBufferSize = sizeMB;
    }

    public void setMaxPreloadSize(float sizeMB) {
        this.maxPreloadSize = sizeMB;
    }

    public void setSmoothSwitchBitrate(boolean enable) {
        this.smoothSwitchBitrate = enable;
    }

    public void setPreferredResolution(long resolution) {
        this.preferredResolution = resolution;
    }
}
