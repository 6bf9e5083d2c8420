/*
 * Reply of login, register, oauthLogin and oauthMobile: a session token, an is_mobile flag and a
 * ua_id number.
 */
package com.talvatia.live.dto;

public class LoginBean {
    public String token;
    public int is_mobile;
    public int ua_id;

    public String getToken() {
        return token;
    }

    public int getIs_mobile() {
        return is_mobile;
    }

    public int getUa_id() {
        return ua_id;
    }
}
