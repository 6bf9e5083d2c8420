/*
 * Models the getCourseList and getCollectList replies: a two-level category tree, TypesBean with
 * ChildBean children, and a page of DataBean rows that CourseListAdapter binds.
 */
package com.talvatia.live.dto;

import java.util.List;

/** A page of courses (list) and the course categories with their sub-types (types). */
public class CourseListBean {
    public List<TypesBean> types;
    public List<DataBean> list;

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<DataBean> getList() {
        return list;
    }

    /**
     * A top-level category; its sub-types are in child.
     */
    public static class TypesBean {
        public int id;
        public String name;
        public List<ChildBean> child;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildBean> getChild() {
            return child;
        }
    }

    /** A sub-type; passed between fragments as JSON. */
    public static class ChildBean {
        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter here, so a sub-type's name can be replaced after parsing.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One course row; home, search and collect lists use this same shape.
     */
    public static class DataBean {
        public int id;
        public String name;
        public String cover;
        public String desc;
        /**
         * Kept as text; CourseListAdapter shows free when NumberUtil.isZero accepts it and
         * otherwise prefixes ¥.
         */
        public String android_price;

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
    }
}
