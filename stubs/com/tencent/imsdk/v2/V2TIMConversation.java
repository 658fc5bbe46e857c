/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one conversation as package-private fields that package code sets directly, since the
 * class has no setters; the four mark constants are distinct single bits (1, 2, 4, 8).
 */
public class V2TIMConversation {
    public static final int CONVERSATION_TYPE_INVALID = 0;
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    public static final long V2TIM_CONVERSATION_MARK_TYPE_STAR = 0x1L;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_UNREAD = 0x1L << 1;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_FOLD = 0x1L << 2;
    public static final long V2TIM_CONVERSATION_MARK_TYPE_HIDE = 0x1L << 3;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String groupType;
    String showName;
    String faceUrl;
    int recvOpt;
    int unreadCount;
    V2TIMMessage lastMessage;
    String draftText;
    long draftTimestamp;
    List<V2TIMGroupAtInfo> groupAtInfoList = new ArrayList<>();
    boolean pinned;
    long orderKey;
    List<Long> markList = new ArrayList<>();

    public V2TIMConversation() {
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** V2TIMMessage.V2TIM_RECEIVE_MESSAGE / V2TIM_NOT_RECEIVE_MESSAGE / V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE. */
    public int getRecvOpt() {
        return recvOpt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getDraftText() {
        return draftText;
    }

    /** Seconds. */
    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    public boolean isPinned() {
        return pinned;
    }

    /** Grows with the conversation's latest activity (message or draft); the SDK sorts by it, larger first. */
    public long getOrderKey() {
        return orderKey;
    }

    public List<Long> getMarkList() {
        return markList;
    }

    @Override
    public String toString() {
        return "V2TIMConversation{" + conversationID + ", showName=" + showName + ", unread=" + unreadCount
                + ", pinned=" + pinned + ", orderKey=" + orderKey + ", draft=" + draftText + "}";
    }
}
