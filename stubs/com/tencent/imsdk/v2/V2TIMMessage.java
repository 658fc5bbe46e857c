/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer.
 * A message object is one client's copy: made by a create*Message call (then filled in by sendMessage)
 * or built from the stored message for the user that reads it. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds one message's ID, time, sequence, sender profile, conversation, read and send state, and
 * one field per element type, with elemType naming the kind. A new object starts as self, read and
 * sending, with no element and a random UUID as its ID. Most fields have only getters. Cloud
 * custom data, the read-receipt flag and the two local custom values also have setters, and the
 * two local setters also write through to the shared V2TIMServer instance. toString shows content
 * only for text, custom and file messages and gives the type number for any other kind.
 */
public class V2TIMMessage {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_IMPORTED = 5;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;
    public static final int V2TIM_ELEM_TYPE_MERGER = 10;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    String msgID = UUID.randomUUID().toString();
    long timestamp;
    long seq;
    String sender;
    String nickName;
    String friendRemark;
    String nameCard;
    String faceUrl;
    String userID;
    String groupID;
    boolean self = true;
    boolean read = true;
    boolean peerRead;
    int status = V2TIM_MSG_STATUS_SENDING;
    int priority;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMVideoElem videoElem;
    V2TIMFileElem fileElem;
    V2TIMGroupTipsElem groupTipsElem;
    String cloudCustomData;
    boolean needReadReceipt;
    V2TIMOfflinePushInfo offlinePushInfo;
    List<String> groupAtUserList = new ArrayList<>();
    int localCustomInt;
    String localCustomData;
    /** The user whose copy this is; null until sent or read. */
    String owner;

    public String getMsgID() {
        return msgID;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public String getNameCard() {
        return nameCard;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The peer of a one-to-one conversation (whichever side sent); null for group messages. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMVideoElem getVideoElem() {
        return videoElem;
    }

    public V2TIMFileElem getFileElem() {
        return fileElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }

    public List<String> getGroupAtUserList() {
        return groupAtUserList;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    /** Kept on this user's copy of the stored message, so later reads see it. */
    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
        V2TIMServer.get().setLocal(this, localCustomInt, null);
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
        V2TIMServer.get().setLocal(this, null, localCustomData);
    }

    @Override
    public String toString() {
        String content;
        switch (elemType) {
            case V2TIM_ELEM_TYPE_TEXT:
                content = "text=" + textElem.text;
                break;
            case V2TIM_ELEM_TYPE_CUSTOM:
                content = "custom=" + (customElem.data == null ? null : new String(customElem.data));
                break;
            case V2TIM_ELEM_TYPE_FILE:
                content = "file=" + fileElem.fileName;
                break;
            default:
                content = "elemType=" + elemType;
        }
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", userID=" + userID + ", groupID=" + groupID
                + ", status=" + status + ", " + content + "}";
    }
}
