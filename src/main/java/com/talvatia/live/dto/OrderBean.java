package com.talvatia.live.dto;

public class OrderBean {
    /** id of the bought course or live room */
    public int oid;

    public int getOid() {
        return oid;
    }
}
