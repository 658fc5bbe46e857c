/* Stand-in for the Tencent QQ open SDK (not served here): only the privacy-consent switch the
 * app sets; there is no QQ client to talk to. */
package com.tencent.tauth;

public final class Tencent {
    private Tencent() {
    }

    public static void setIsPermissionGranted(boolean granted) {
    }
}
