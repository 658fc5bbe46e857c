/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): the group calls of one client of the in-memory IM service
 * in V2TIMServer. Membership changes store a group tips message and reach the group listeners. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each call returns early unless the client has a logged-in user, then runs against the shared
 * in-memory server; a null list or search param is read as empty or default.
 */
public class V2TIMGroupManager {
    private final V2TIMManager client;

    V2TIMGroupManager(V2TIMManager client) {
        this.client = client;
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.groupsInfo(me, groupIDList == null ? new ArrayList<>() : groupIDList));
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.joinedGroups(me));
    }

    public void searchGroups(V2TIMGroupSearchParam searchParam, V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.searchGroups(me, searchParam == null ? new V2TIMGroupSearchParam() : searchParam));
    }

    /** filter: V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_*; nextSeq 0 starts, 0 in the result ends. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMGroupMemberInfoResult result = client.server.members(me, groupID, filter, nextSeq);
        if (result == null) V2TIMManager.error(callback, V2TIMServer.ERR_SVR_GROUP_NOT_FOUND, "group not found");
        else V2TIMManager.value(callback, result);
    }

    public void searchGroupMembers(V2TIMGroupMemberSearchParam param, V2TIMValueCallback<HashMap<String, List<V2TIMGroupMemberFullInfo>>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.searchMembers(me, param == null ? new V2TIMGroupMemberSearchParam() : param));
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        List<String> ids = userList == null ? new ArrayList<>() : userList;
        int code = client.server.joinGroup(me, groupID, ids);
        if (code != 0) {
            V2TIMManager.error(callback, code, "cannot invite");
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        for (String id : ids) {
            boolean ok = client.server.userExists(id);
            results.add(new V2TIMGroupMemberOperationResult(id, ok ? V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC
                    : V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
        }
        V2TIMManager.value(callback, results);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        List<String> ids = memberList == null ? new ArrayList<>() : memberList;
        int code = client.server.leaveGroup(me, groupID, ids);
        if (code != 0) {
            V2TIMManager.error(callback, code, "cannot kick");
            return;
        }
        // Every member is marked a success here once leaveGroup returns 0, and reason is not
        // passed on, unlike the real SDK, which reports each member's own result and carries the
        // reason with the kick.
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        for (String id : ids) results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
        V2TIMManager.value(callback, results);
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.ok(callback, info == null ? V2TIMServer.ERR_INVALID_PARAMETERS : client.server.setGroupInfo(me, info), "cannot change the group");
    }

    /** role: V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN or _MEMBER; only the owner may change it. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.ok(callback, client.server.setMemberRole(me, groupID, userID, role), "cannot change the role");
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.ok(callback, info == null ? V2TIMServer.ERR_INVALID_PARAMETERS : client.server.setNameCard(me, groupID, info), "cannot change the member");
    }
}
