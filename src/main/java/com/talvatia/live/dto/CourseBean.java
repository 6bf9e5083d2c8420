/*
 * Holds the getCourseInfo reply: course details, pay and collect flags, and the lessons in order.
 * is_pay and is_collect are the only fields with setters, so they can be changed in place on a
 * loaded object.
 */
package com.talvatia.live.dto;

import java.util.List;

public class CourseBean {
    public int id;
    public String name;
    public String cover;
    public String desc;
    /**
     * The price is kept as text, as in the list beans.
     */
    public String android_price;
    public String exam_address;
    public int is_pay;
    public int is_free;
    public int is_collect;
    /**
     * This order is the display order; CourseItemAdapter labels the lesson at index 0 as "1." and
     * highlights index 0 at first.
     */
    public List<CourseVideoBean> course_video;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getAndroid_price() {
        return android_price;
    }

    public String getExam_address() {
        return exam_address;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public List<CourseVideoBean> getCourse_video() {
        return course_video;
    }

    /** One lesson of a course. */
    public static class CourseVideoBean {
        public String name;
        public String source;
        /**
         * CourseItemAdapter shows 1 with the paid tag and any other value, 0 included, with the
         * free tag.
         */
        public int is_free;

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }

        public int getIs_free() {
            return is_free;
        }
    }
}
