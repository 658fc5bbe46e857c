/* Stand-in for the Alibaba Sophix hot-fix SDK (not served here): callback told how a patch
 * query or load ended. The stand-in never finds a patch. */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
