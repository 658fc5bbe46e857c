/* Stand-in for Tencent Cloud's QCloudLifecycleCredentials (the COS SDK is not served here):
 * credentials that hold only within a time window. */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {

    String getSecretKey();

    /** "start;end" in seconds. */
    String getKeyTime();

    boolean isValid();
}
