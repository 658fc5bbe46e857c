/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.TXPlayerGlobalSetting (not served here):
   keeps the global cache settings; the stand-in players cache nothing. */
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    public enum DrmProvisionEnv {
        DRM_PROVISION_ENV_COM,
        DRM_PROVISION_ENV_CN
    }

    private static String cacheFolderPath;
    private static int maxCacheSize;
    private static DrmProvisionEnv drmProvisionEnv = DrmProvisionEnv.DRM_PROVISION_ENV_COM;

    public static void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public static String getCacheFolderPath() {
        return cacheFolderPath;
    }

    /** Size in MB. */
    public static void setMaxCacheSize(int size) {
        maxCacheSize = size;
    }

    public static void setDrmProvisionEnv(DrmProvisionEnv env) {
        drmProvisionEnv = env;
    }
}
