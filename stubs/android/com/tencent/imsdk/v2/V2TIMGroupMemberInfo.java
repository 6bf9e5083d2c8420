// Stands in for Tencent IM v2's group member profile.
package com.tencent.imsdk.v2;

/**
 * Keeps three fields; the SDK's class has more.
 */
public class V2TIMGroupMemberInfo {
    private final String userID, nickName, faceUrl;

    V2TIMGroupMemberInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
