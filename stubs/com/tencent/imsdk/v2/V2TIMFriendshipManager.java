/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): the friend calls of one client of the in-memory IM
 * service in V2TIMServer. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call returns early unless the client has a logged-in user, then asks the shared in-memory
 * server and reports its result.
 */
public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private final V2TIMManager client;

    V2TIMFriendshipManager(V2TIMManager client) {
        this.client = client;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.friendList(me));
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.friendsInfo(me, userIDList == null ? new ArrayList<>() : userIDList));
    }

    public void searchFriends(V2TIMFriendSearchParam searchParam, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.searchFriends(me, searchParam == null ? new V2TIMFriendSearchParam() : searchParam));
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        int code = client.server.addFriend(me, application);
        V2TIMManager.value(callback, new V2TIMFriendOperationResult(application.userID, code, code == 0 ? null : "user not found"));
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        if (userIDList != null) {
            client.server.deleteFriends(me, userIDList, deleteType);
            // Every listed ID gets code 0 here whatever deleteFriends did, unlike the real SDK,
            // which reports each user's own result.
            for (String id : userIDList) results.add(new V2TIMFriendOperationResult(id, 0, null));
        }
        V2TIMManager.value(callback, results);
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.ok(callback, client.server.setFriendRemark(me, info), "not a friend");
    }
}
