package com.talvatia.live.dto;

import java.util.List;

/** One level of the city tree: province, city or county, with the next level in son. */
public class CityBean {
    public String city_name;
    /**
     * Holds the next level down; stays null when the reply omits it.
     */
    public List<CityBean> son;

    public String getCity_name() {
        return city_name;
    }

    public List<CityBean> getSon() {
        return son;
    }
}
