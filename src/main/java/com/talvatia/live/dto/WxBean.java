package com.talvatia.live.dto;

/** WeChat OAuth reply (token step and user info step); errcode is absent, so 0, on success. */
public class WxBean {
    /**
     * Filled by both getWxOpenID and getWxUserInfo: the token step sets access_token and openid,
     * the info step sets nickname and headimgurl.
     */
    public int errcode;
    public String errmsg;
    public String access_token;
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
