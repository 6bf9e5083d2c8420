/*
 * One row of getOrderList: name, cover, price text and creation time, plus oid; OrderListAdapter
 * shows the price after ¥ exactly as received.
 */
package com.talvatia.live.dto;

public class OrderBean {
    /** id of the bought course or live room */
    public int oid;
    public String name;
    public String cover;
    public String price;
    public String create_time;

    public int getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }
}
