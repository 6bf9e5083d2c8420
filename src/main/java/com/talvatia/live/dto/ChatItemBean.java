/*
 * Holds one chat line, filled through its setters; ChatAdapter reads avatar, username and text
 * from the public fields, and send chooses the name colour.
 */
package com.talvatia.live.dto;

/** One chat line of a live room; send marks the user's own messages. */
public class ChatItemBean {
    public String username;
    public String avatar;
    public String uid;
    public String text;
    public long time;
    public boolean send;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
