package com.talvatia.live.dto;

/** Small replies: a search history entry, the password notice, the IM signature, a chat command. */
public class CommonBean {
    public String content;
    public String password_alert;
    public String user_sig;
    /**
     * Each reply fills only its own field; the others stay null or 0.
     */
    public int type;

    public String getContent() {
        return content;
    }

    public String getPassword_alert() {
        return password_alert;
    }

    public String getUser_sig() {
        return user_sig;
    }

    public int getType() {
        return type;
    }
}
