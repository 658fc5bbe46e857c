/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): offline push settings of one client of the in-memory IM
 * service in V2TIMServer; the config is stored for the logged-in user (no push is ever sent). */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private final V2TIMManager client;

    V2TIMOfflinePushManager(V2TIMManager client) {
        this.client = client;
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (config == null || config.getToken() == null || config.getToken().isEmpty()) {
            V2TIMManager.ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "no token");
            return;
        }
        client.server.setPushConfig(me, config);
        V2TIMManager.ok(callback, 0, null);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        V2TIMManager.ok(callback, 0, null);
    }

    public void doForeground(V2TIMCallback callback) {
        V2TIMManager.ok(callback, 0, null);
    }
}
