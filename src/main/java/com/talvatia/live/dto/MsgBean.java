/*
 * One message from getMsgList or getMsgInfo; MsgListAdapter shows title and create_time, with a
 * dot when is_read is 0.
 */
package com.talvatia.live.dto;

public class MsgBean {
    public int id;
    public String title;
    public String content;
    public String create_time;
    public int is_read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_read() {
        return is_read;
    }
}
