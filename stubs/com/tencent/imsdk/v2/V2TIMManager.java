/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): one client of the in-memory IM service in V2TIMServer.
 * getInstance() and the static get*Manager() calls are the app's client; newClient() (not in the SDK)
 * makes another one, so that a test can act as a second user. Callbacks run on the main thread. */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";
    public static final String GROUP_TYPE_COMMUNITY = "Community";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static Handler mainHandler;

    final V2TIMServer server = V2TIMServer.get();
    final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager(this);

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> convListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    /** conversation id -> what the client last heard about it */
    final Map<String, String> convSnapshot = new HashMap<>();
    long totalUnread;

    volatile boolean initialized;
    volatile String loginUser;
    volatile String loginSig;
    volatile int loginStatus = V2TIM_STATUS_LOGOUT;
    int sdkAppID;

    protected V2TIMManager() {
        V2TIMServer.get().clients.add(this);
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Not in the SDK: another client of the same service, e.g. for a second simulated user. */
    public static V2TIMManager newClient() {
        return new V2TIMManager();
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return INSTANCE.friendshipManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return INSTANCE.offlinePushManager;
    }

    /** Not in the SDK: this client's managers. */
    public V2TIMMessageManager messages() {
        return messageManager;
    }

    public V2TIMConversationManager conversations() {
        return conversationManager;
    }

    public V2TIMGroupManager groups() {
        return groupManager;
    }

    public V2TIMFriendshipManager friends() {
        return friendshipManager;
    }

    static synchronized void post(Runnable r) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    void resetClient() {
        sdkListeners.clear();
        msgListeners.clear();
        convListeners.clear();
        groupListeners.clear();
        convSnapshot.clear();
        totalUnread = 0;
        initialized = false;
        loginUser = null;
        loginSig = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
    }

    static void ok(V2TIMCallback callback, int code, String desc) {
        if (callback == null) return;
        if (code == 0) post(callback::onSuccess);
        else post(() -> callback.onError(code, desc));
    }

    static <T> void value(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    static void error(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    /** The logged-in user, or null after answering the callback with "not logged in". */
    String requireLogin(V2TIMCallback callback) {
        String me = loginUser;
        if (me == null || loginStatus != V2TIM_STATUS_LOGINED) {
            ok(callback, V2TIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        return me;
    }

    String requireLogin(V2TIMValueCallback<?> callback) {
        String me = loginUser;
        if (me == null || loginStatus != V2TIM_STATUS_LOGINED) {
            error(callback, V2TIMServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        return me;
    }

    /**
     * context and config are ignored here, while the SDK uses them for its own setup. The call
     * always returns true. Only on the first call while uninitialized does it post onConnecting
     * and then onConnectSuccess, and only to listeners already added.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        if (!initialized) {
            initialized = true;
            for (V2TIMSDKListener l : sdkListeners) {
                post(l::onConnecting);
                post(l::onConnectSuccess);
            }
        }
        return true;
    }

    public void unInitSDK() {
        initialized = false;
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            ok(callback, V2TIMServer.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "empty userID");
            return;
        }
        int code = server.login(this, userID, userSig);
        // Every failure other than ERR_USER_SIG_EXPIRED gets the fixed text "userSig invalid",
        // where the SDK passes on its server's own description.
        ok(callback, code, code == V2TIMServer.ERR_USER_SIG_EXPIRED ? "userSig expired" : "userSig invalid");
    }

    /**
     * No call reaches V2TIMServer here: only this client's fields are cleared and success is
     * always reported, whereas the SDK logs out through its server.
     */
    public void logout(V2TIMCallback callback) {
        loginUser = null;
        loginSig = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        convSnapshot.clear();
        totalUnread = 0;
        ok(callback, 0, null);
    }

    public String getLoginUser() {
        return loginStatus == V2TIM_STATUS_LOGINED ? loginUser : null;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public long getServerTime() {
        return server.nowSeconds();
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (requireLogin(callback) == null) return;
        value(callback, server.usersInfo(userIDList));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = requireLogin(callback);
        if (me == null) return;
        server.setSelfInfo(me, info);
        ok(callback, 0, null);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        String me = requireLogin(callback);
        if (me == null) return;
        String[] id = new String[1];
        // Any non-zero code is reported with the text "group id in use" whatever its cause, unlike
        // the SDK, which passes on its server's description.
        int code = server.createGroup(me, groupType, groupID, groupName, id);
        if (code == 0) value(callback, id[0]);
        else error(callback, code, "group id in use");
    }

    /**
     * The message argument is ignored; in the SDK it is the note that goes with the join request.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String me = requireLogin(callback);
        if (me == null) return;
        ok(callback, server.joinGroup(me, groupID, null), "cannot join");
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String me = requireLogin(callback);
        if (me == null) return;
        ok(callback, server.leaveGroup(me, groupID, null), "cannot quit");
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        String me = requireLogin(callback);
        if (me == null) return;
        ok(callback, server.dismissGroup(me, groupID), "cannot dismiss");
    }
}
