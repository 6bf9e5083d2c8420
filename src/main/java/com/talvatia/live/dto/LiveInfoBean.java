/*
 * Holds one live room as returned by getLiveList and getLiveInfo. It carries names and pictures,
 * the teacher and avatar, a number field, the start time, separate live and playback prices, a pay
 * flag, and recorded video addresses as one string and as a list. is_pay is the only field with a
 * setter.
 */
package com.talvatia.live.dto;

import java.util.List;

public class LiveInfoBean {
    public int id;
    public int live_status;
    public String live_name;
    public String live_desc;
    public String live_pic;
    public String live_cover;
    public String live_username;
    public String live_username_avatar;
    public int number;
    /**
     * LiveListAdapter shows this text as given, so the backend's format is what users see.
     */
    public String start_time;
    /**
     * LiveListAdapter reads this price on tabs 0 and 1.
     */
    public String android_price;
    /**
     * Read instead of android_price on the playback tab, type 2.
     */
    public String playback_android_price;
    public int is_pay;
    public String record_video_url;
    public List<String> record_video_url_json;

    public int getId() {
        return id;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getLive_name() {
        return live_name;
    }

    public String getLive_desc() {
        return live_desc;
    }

    public String getLive_pic() {
        return live_pic;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public String getLive_username() {
        return live_username;
    }

    public String getLive_username_avatar() {
        return live_username_avatar;
    }

    public int getNumber() {
        return number;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getAndroid_price() {
        return android_price;
    }

    public String getPlayback_android_price() {
        return playback_android_price;
    }

    public int getIs_pay() {
        return is_pay;
    }

    /**
     * Lets the pay flag change on a loaded object without fetching the room again.
     */
    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public String getRecord_video_url() {
        return record_video_url;
    }

    public List<String> getRecord_video_url_json() {
        return record_video_url_json;
    }
}
