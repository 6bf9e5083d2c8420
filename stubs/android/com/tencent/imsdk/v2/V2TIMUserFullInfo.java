// Stands in for Tencent IM v2's own profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String nickName, faceUrl;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
