/* Stand-in for Tencent Cloud's QCloudClientException (the COS SDK is not served here): a failure on
 * the client side, such as credentials that could not be fetched or a file that could not be read. */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public QCloudClientException(Throwable cause) {
        super(cause);
    }
}
