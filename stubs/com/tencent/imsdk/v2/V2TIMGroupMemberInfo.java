/* Stand-in for the Tencent IM SDK v2 (com.tencent.imsdk.v2; no served version has this API and it
 * needs native code and Tencent's servers): part of an in-memory IM service, see V2TIMServer. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;
    String nickName;
    String friendRemark;
    String nameCard;
    String faceUrl;

    public String getUserID() {
        return userID;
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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{userID=" + userID + ", nickName=" + nickName + ", nameCard=" + nameCard + "}";
    }
}
