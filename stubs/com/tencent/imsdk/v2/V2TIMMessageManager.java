/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): the message calls of one client of the in-memory IM
 * service in V2TIMServer. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    private final V2TIMManager client;

    V2TIMMessageManager(V2TIMManager client) {
        this.client = client;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !client.msgListeners.contains(listener)) client.msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        client.msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        m.textElem = new V2TIMTextElem();
        m.textElem.text = text;
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = data;
        m.customElem.description = description;
        m.customElem.extension = extension;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        m.imageElem = new V2TIMImageElem();
        m.imageElem.path = imagePath;
        return m;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO;
        m.videoElem = new V2TIMVideoElem();
        m.videoElem.videoPath = videoFilePath;
        m.videoElem.videoType = type;
        m.videoElem.duration = duration;
        m.videoElem.snapshotPath = snapshotPath;
        return m;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_FILE;
        m.fileElem = new V2TIMFileElem();
        m.fileElem.path = filePath;
        m.fileElem.fileName = fileName;
        return m;
    }

    /** A copy of the message that @-mentions the users (V2TIMGroupAtInfo.AT_ALL_TAG for everyone). */
    public V2TIMMessage createAtSignedGroupMessage(V2TIMMessage message, List<String> atUserList) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = message.elemType;
        m.textElem = message.textElem;
        m.customElem = message.customElem;
        m.imageElem = message.imageElem;
        m.videoElem = message.videoElem;
        m.fileElem = message.fileElem;
        m.cloudCustomData = message.cloudCustomData;
        m.needReadReceipt = message.needReadReceipt;
        m.groupAtUserList = atUserList == null ? new ArrayList<>() : new ArrayList<>(atUserList);
        return m;
    }

    /** Returns the message id; the outcome comes through the callback. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null) {
            V2TIMManager.error(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "message is null");
            return null;
        }
        return client.server.send(client, message, receiver, groupID, priority, onlineUserOnly, offlinePushInfo, callback);
    }

    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        List<V2TIMMessage> list = option == null ? null : client.server.history(me, option);
        if (list == null) {
            V2TIMManager.error(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "userID or groupID is needed");
        } else {
            V2TIMManager.value(callback, list);
        }
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(userID);
        option.setCount(count);
        option.setLastMsg(lastMsg);
        getHistoryMessageList(option, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setGroupID(groupID);
        option.setCount(count);
        option.setLastMsg(lastMsg);
        getHistoryMessageList(option, callback);
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        V2TIMManager.value(callback, client.server.find(me, messageIDList == null ? new ArrayList<>() : messageIDList));
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        if (client.requireLogin(callback) == null) return;
        int code = client.server.revoke(client, msg);
        V2TIMManager.ok(callback, code, code == V2TIMServer.ERR_SVR_MSG_REVOKE_TIME_LIMIT ? "revoke time limit exceeded" : "cannot revoke");
    }

    public void sendMessageReadReceipts(List<V2TIMMessage> messageList, V2TIMCallback callback) {
        if (client.requireLogin(callback) == null) return;
        // The outcome of readReceipts is not checked and success is always reported, while the SDK
        // reports an error that comes back from its server.
        client.server.readReceipts(client, messageList == null ? new ArrayList<>() : messageList);
        V2TIMManager.ok(callback, 0, null);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (msg == null) {
            V2TIMManager.ok(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "message is null");
            return;
        }
        client.server.deleteLocal(me, msg);
        V2TIMManager.ok(callback, 0, null);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        client.server.markRead(me, "c2c_" + userID);
        V2TIMManager.ok(callback, 0, null);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        client.server.markRead(me, "group_" + groupID);
        V2TIMManager.ok(callback, 0, null);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        // Every non-zero code from setRecvOpt is described as "group not found", where the SDK
        // passes on its server's own description.
        V2TIMManager.ok(callback, client.server.setRecvOpt(me, groupID, opt), "group not found");
    }

    public void searchLocalMessages(V2TIMMessageSearchParam searchParam, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        String me = client.requireLogin(callback);
        if (me == null) return;
        if (searchParam == null) {
            V2TIMManager.error(callback, V2TIMServer.ERR_INVALID_PARAMETERS, "no search param");
            return;
        }
        V2TIMManager.value(callback, client.server.search(me, searchParam));
    }
}
