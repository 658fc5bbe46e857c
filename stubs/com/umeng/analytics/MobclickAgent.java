/* Stand-in for the Umeng analytics SDK (not usable here: native code and a backend): accepts the
 * settings and sends nothing. */
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
