/*
 * Supplies the Tencent COS SDK with temporary session credentials fetched from the app's own
 * server. fetchNewCredentials blocks the calling thread with runBlocking while the suspend request
 * runs, then wraps the returned fields in SessionQCloudCredentials. The request helper never
 * throws; it turns every failure into null, and the caller converts null into a
 * QCloudClientException. Failures are logged, and every exception leaves as one of the two
 * declared COS exception types.
 */
package com.valneno.module.common.utils

import com.blankj.utilcode.util.LogUtils
import com.valneno.smileback.net.ApiS
import com.valneno.smileback.net.JDResponse
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.common.QCloudClientException
import com.tencent.qcloud.core.common.QCloudServiceException
import kotlinx.coroutines.runBlocking

object CosSessionCredentialProvider : BasicLifecycleCredentialProvider() {

    /**
     * 从服务器获取临时密钥信息
     */
    @Throws(QCloudClientException::class, QCloudServiceException::class)
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        return try {
            // 从服务器获取临时凭证
            val credentialInfo = runBlocking {
                // A null here means the request, the cast or the response parsing failed; the
                // elvis throw below is the only signal for that.
                fetchCredentialsFromServer()
            } ?: throw QCloudClientException("获取临时密钥凭证失败")

            // 构建SessionQCloudCredentials对象
            SessionQCloudCredentials(
                credentialInfo.tmpSecretId,
                credentialInfo.tmpSecretKey,
                credentialInfo.sessionToken,
                credentialInfo.startTime,
                credentialInfo.expiredTime
            )
        } catch (e: QCloudClientException) {
            LogUtils.e("COS凭证获取客户端异常: ${e.message}")
            // The exception is rethrown unchanged, so the null-result error above reaches the SDK
            // with its original message.
            throw e
        } catch (e: QCloudServiceException) {
            LogUtils.e("COS凭证获取服务端异常: ${e.message}, code: ${e.errorCode}")
            throw e
        } catch (e: Exception) {
            LogUtils.e("COS凭证获取未知异常: ${e.message}")
            // Any other exception is wrapped, so callers only ever see the declared COS exception
            // types.
            throw QCloudClientException("获取凭证失败，请稍后重试", e)
        }
    }

    /**
     * 从服务器获取真实的临时密钥
     */
    private suspend fun fetchCredentialsFromServer(): CredentialInfo? {
        return try {
            val response = ApiS.get(
                "/xapi/posts/api/TencentOss/defaultTmpToken",
                CredentialInfo::class.java,
                null,
                null,
                null
            )

            // A response that is not a JDResponse, or data that is not a CredentialInfo or is
            // null, throws here and is turned into null by the catch below.
            val credentialInfo = (response as JDResponse<*>).data() as CredentialInfo
            LogUtils.i("成功获取临时密钥 - 开始时间: ${credentialInfo.startTime}, 过期时间: ${credentialInfo.expiredTime}")
            credentialInfo
        } catch (e: Exception) {
            LogUtils.e("获取临时密钥异常: ${e.message}")
            null
        }
    }

}
