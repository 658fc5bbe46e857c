/* Stand-in for Tencent COS's TransferManager (the COS SDK is not served here): uploads run on a
 * background thread and copy the source into the service's local folder (see CosXmlSimpleService),
 * reporting the bytes copied to the progress listener and the outcome to the result listener. */
package com.tencent.cos.xml.transfer;

import android.net.Uri;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {

    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, Uri srcUri, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, bucket, cosPath, srcUri);
        task.start();
        return task;
    }
}
