/*
 * Flattens a province → city → area tree of CityBean into the parallel name lists that a
 * three-level picker uses. Index i in getProvinces, getCities().get(i) and getAreas().get(i) all
 * describe the same province. The tree comes from the constructor argument or, when that is null
 * or empty, from JSON stored under "User:city". For province A with cities a1 (areas x, y) and a2
 * (area z), the results are [A], [[a1, a2]] and [[[x, y], [z]]].
 */
package com.talvatia.live.utils;

import com.alibaba.fastjson.JSON;
import com.talvatia.live.dto.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityDataMaker {

    private List<CityBean> mCityBeans;

    public CityDataMaker(List<CityBean> cityBeans){
        // Every getter treats a null or empty field as no data and returns an empty list, so the
        // stored fallback may safely yield nothing.
        this.mCityBeans = (cityBeans != null && !cityBeans.isEmpty()) ? cityBeans : JSON.parseArray(SpUtils.getString("User:city",null),CityBean.class);
    }

    //获得省列表
    public List<String> getProvinces() {
        List<String> mProvinceBeans = new ArrayList<>();
        if (mCityBeans != null && mCityBeans.size() > 0) {
            //添加元素
            try {
                for (CityBean cityBean : mCityBeans) {
                    mProvinceBeans.add(cityBean.getCity_name());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mProvinceBeans;
    }

    //获得城市列表
    public List<List<String>> getCities() {
        // This local shares the field's name, which is why the field is reached through this.
        // below.
        List<List<String>> mCityBeans = new ArrayList<>();
        if (this.mCityBeans != null && this.mCityBeans.size() > 0) {
            //循环添加元素
            try {
                for (CityBean areaBean : this.mCityBeans) {
                    List<String> cityBeans = new ArrayList<>();
                    // A for-each over a null getSon() throws; the catch then returns only the
                    // provinces already finished, so this list can be shorter than getProvinces.
                    for (CityBean city : areaBean.getSon()) {
                        cityBeans.add(city.getCity_name());
                    }
                    mCityBeans.add(cityBeans);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mCityBeans;
    }

    //获得地区列表
    public List<List<List<String>>> getAreas() {
        // Same walk one level deeper: for each province, a list per city holding that city's area
        // names.
        List<List<List<String>>> mAreaBeans = new ArrayList<>();
        if (this.mCityBeans != null && this.mCityBeans.size() > 0) {
            //循环添加元素
            try {
                for (CityBean areaBean : this.mCityBeans) {
                    List<List<String>> mCityBeans = new ArrayList<>();
                    for (CityBean city : areaBean.getSon()) {
                        List<String> mAreaBeans1 = new ArrayList<>();
                        for (CityBean area : city.getSon()) {
                            mAreaBeans1.add(area.getCity_name());
                        }
                        mCityBeans.add(mAreaBeans1);
                    }
                    mAreaBeans.add(mCityBeans);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return mAreaBeans;
    }
}
