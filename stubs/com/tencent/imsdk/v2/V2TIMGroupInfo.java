/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer. */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID;
    String groupType;
    String groupName;
    String faceUrl;
    String introduction;
    String notification;
    String owner;
    long createTime;
    int memberCount;
    int role;
    int recvOpt;
    java.util.Map<String, byte[]> customInfo;

    public V2TIMGroupInfo() {
    }

    /** The group's custom fields; on setGroupInfo only the keys given are changed. */
    public java.util.Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(java.util.Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getOwner() {
        return owner;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /** The caller's role in the group. */
    public int getRole() {
        return role;
    }

    /** The caller's receive option for the group. */
    public int getRecvOpt() {
        return recvOpt;
    }

    @Override
    public String toString() {
        return "V2TIMGroupInfo{groupID=" + groupID + ", groupName=" + groupName + ", groupType=" + groupType + "}";
    }
}
