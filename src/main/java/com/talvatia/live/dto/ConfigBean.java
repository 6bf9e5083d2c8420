/*
 * Reply of getAppConfig, carrying only a token string.
 */
package com.talvatia.live.dto;

public class ConfigBean {
    public String token;

    public String getToken() {
        return token;
    }
}
