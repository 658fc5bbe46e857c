/* Stand-in for Tencent Cloud's BasicLifecycleCredentialProvider (the COS SDK is not served here):
 * keeps the last fetched credentials and fetches new ones through fetchNewCredentials when there
 * are none yet or they are no longer valid. */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    @Override
    public synchronized QCloudCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            refresh();
        }
        return credentials;
    }

    @Override
    public synchronized void refresh() throws QCloudClientException {
        try {
            credentials = fetchNewCredentials();
        } catch (com.tencent.qcloud.core.common.QCloudServiceException e) {
            throw new QCloudClientException("fetch credentials error happens", e);
        }
    }

    protected abstract QCloudLifecycleCredentials fetchNewCredentials()
            throws QCloudClientException, com.tencent.qcloud.core.common.QCloudServiceException;
}
