/*
 * Uploads a local Uri to Tencent COS and suspends the caller until the upload finishes. One shared
 * TransferManager serves every call. It is built lazily over a Beijing-region HTTPS service that
 * gets its credentials from CosSessionCredentialProvider. upload hands the request to this manager
 * and turns its success or failure callback into the coroutine's result.
 */
package com.valneno.module.common.helper

import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.valneno.module.common.utils.CosSessionCredentialProvider
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object CosUploadHelper {
    /**
     * Built on first use. SYNCHRONIZED mode takes a lock, so the first access may come from any
     * thread.
     */
    val manager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val service = CosXmlSimpleService(
            Utils.getApp(),
            CosXmlServiceConfig.Builder()
                .setRegion("ap-beijing").isHttps(true)
                .builder(),
            CosSessionCredentialProvider
        )
        // Uses the default transfer settings; the service above is reachable only through this
        // manager.
        TransferManager(service, TransferConfig.Builder().build())
    }

    suspend fun upload(
        bucket: String?,
        cosPath: String?,
        srcUri: Uri?
    ){
        // suspendCoroutine ignores cancellation, so a cancelled caller still waits for the SDK
        // callback.
        return suspendCoroutine { continuation ->
            manager.upload(bucket, cosPath, srcUri, null).setCosXmlResultListener(object: CosXmlResultListener {
                override fun onSuccess(
                    request: CosXmlRequest,
                    result: CosXmlResult
                ) {
                    continuation.resume(Unit)
                }

                override fun onFail(
                    request: CosXmlRequest?,
                    exception: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    // The SDK's client and service exceptions are dropped; callers always get a
                    // RuntimeException with this fixed message.
                    continuation.resumeWithException(RuntimeException("上传失败"))
                }

            })
        }
    }

}
