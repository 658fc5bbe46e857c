/* Stand-in for Tencent COS's CosXmlSimpleService (the COS SDK is not served here). The storage is a
 * local folder, <files dir>/cos/<region>/<bucket>/<object key>; see TransferManager. An object is
 * written only after credentials were had from the provider, as the real service signs every
 * request with them. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;

public class CosXmlSimpleService {

    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public Context getContext() {
        return context;
    }

    public CosXmlServiceConfig getConfig() {
        return config;
    }

    public QCloudCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    /** Where the object with this key in this bucket is kept. */
    public File getObjectFile(String bucket, String cosPath) {
        String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        String region = config.getRegion() == null ? "default" : config.getRegion();
        return new File(new File(new File(new File(context.getFilesDir(), "cos"), region), bucket), key);
    }
}
