/* Stand-in for Tencent Cloud's QCloudCredentials (the COS SDK is not served here). */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {

    String getSecretId();
}
