/*
 * One item of the getBanner reply: picture address, title, a path_type number and the id of a
 * linked course, each read through a getter.
 */
package com.talvatia.live.dto;

public class BannerBean {
    public int id;
    public String show_pic;
    public int path_type;
    public int course_id;
    public String title;

    public int getId() {
        return id;
    }

    public String getShow_pic() {
        return show_pic;
    }

    public int getPath_type() {
        return path_type;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getTitle() {
        return title;
    }
}
