/* Stand-in for Tencent Cloud's SessionQCloudCredentials (the COS SDK is not served here): temporary
 * credentials with their session token, valid from startTime to expiredTime (seconds). */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        if (secretId == null) throw new IllegalArgumentException("secretId cannot be null.");
        if (secretKey == null) throw new IllegalArgumentException("secretKey cannot be null.");
        if (token == null) throw new IllegalArgumentException("token cannot be null.");
        if (startTime >= expiredTime) throw new IllegalArgumentException("beginTime must be less than expiredTime.");
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    @Override
    public String getKeyTime() {
        return startTime + ";" + expiredTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= startTime && now < expiredTime;
    }
}
