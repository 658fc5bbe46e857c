/* Stand-in for the Xiaomi MiPush SDK (not served here): the command name of a registration
 * result. */
package com.xiaomi.mipush.sdk;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }
}
