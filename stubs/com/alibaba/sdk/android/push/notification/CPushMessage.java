/* Stand-in for the Aliyun mobile push SDK (not served here): a pushed (non-notification)
 * message. No push service delivers one here. */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String messageId;
    private String title;
    private String traceInfo;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getTraceInfo() {
        return traceInfo;
    }
}
