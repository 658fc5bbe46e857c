/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXPlayInfoParams (not served here): a
   cloud VOD file id with its app id and signature. */
package com.tencent.rtmp;

public class TXPlayInfoParams {
    private final int appId;
    private final String fileId;
    private final String pSign;

    public TXPlayInfoParams(int appId, String fileId, String pSign) {
        this.appId = appId;
        this.fileId = fileId;
        this.pSign = pSign;
    }

    public String getFileId() {
        return fileId;
    }
}
