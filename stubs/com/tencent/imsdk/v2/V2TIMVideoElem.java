/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer. */
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    String videoPath;
    String videoType;
    String videoUUID;
    long videoSize;
    int duration;
    String snapshotPath;
    String snapshotUUID;
    long snapshotSize;
    int snapshotWidth;
    int snapshotHeight;

    /** The local file the sender picked; null on the receiving side. */
    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public long getVideoSize() {
        return videoSize;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public long getSnapshotSize() {
        return snapshotSize;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        V2TIMServer.get().fileUrl(videoUUID, callback);
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        V2TIMServer.get().fileUrl(snapshotUUID, callback);
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        V2TIMServer.get().download(videoUUID, path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        V2TIMServer.get().download(snapshotUUID, path, callback);
    }
}
