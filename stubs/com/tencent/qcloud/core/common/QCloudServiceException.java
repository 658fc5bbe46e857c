/* Stand-in for Tencent Cloud's QCloudServiceException (the COS SDK is not served here): a failure
 * reported by the storage service, with its error code. */
package com.tencent.qcloud.core.common;

public class QCloudServiceException extends Exception {

    private String errorCode;

    public QCloudServiceException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
