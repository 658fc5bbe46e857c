/* Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.downloader.TXVodDownloadMediaInfo (not served
   here): the state of one download task, kept by the stand-in TXVodDownloadManager. */
package com.tencent.rtmp.downloader;

public class TXVodDownloadMediaInfo {
    public static final int STATE_INIT = 0;
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_FINISH = 4;

    TXVodDownloadDataSource dataSource;
    String url;
    String userName;
    long preferredResolution;
    String playPath;
    volatile float progress;
    volatile int downloadState = STATE_INIT;
    volatile long size;
    volatile long downloadSize;

    public TXVodDownloadDataSource getDataSource() {
        return dataSource;
    }

    public String getUrl() {
        return url;
    }

    public String getPlayPath() {
        return playPath;
    }

    /** Fraction done, 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public boolean isDownloadFinished() {
        return downloadState == STATE_FINISH;
    }
}
