/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer. */
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    String path;
    String fileName;
    String uuid;
    long fileSize;

    /** The local file the sender picked; null on the receiving side. */
    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        V2TIMServer.get().fileUrl(uuid, callback);
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        V2TIMServer.get().download(uuid, path, callback);
    }
}
