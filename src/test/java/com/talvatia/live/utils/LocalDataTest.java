/*
 * Checks the two local stores. StoreUtils must read back each value type it was given and ignore a
 * null put on an existing key. After clear it must report the key as gone and return defaults.
 * CityDataMaker must turn the cached JSON under "User:city" into parallel province, city and
 * district lists.
 */
package com.talvatia.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talvatia.live.network.utils.StoreUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @Test
    public void storeUtilsKeepsEachTypeAndClearEmptiesIt() {
        StoreUtils.put("s", "a");
        StoreUtils.put("i", 7);
        StoreUtils.put("b", true);
        StoreUtils.put("f", 1.5f);
        StoreUtils.put("l", 9L);
        StoreUtils.put("d", 2.5);
        // A null put does not overwrite the key: the read below still gives "a".
        StoreUtils.put("s", null);
        assertEquals("a", StoreUtils.get("s", ""));
        assertEquals(7, StoreUtils.get("i", 0));
        assertEquals(true, StoreUtils.get("b", false));
        assertEquals(1.5f, StoreUtils.get("f", 0f));
        assertEquals(9L, StoreUtils.get("l", 0L));
        // The double comes back as text: it is read with a String default and compared to "2.5".
        assertEquals("2.5", StoreUtils.get("d", ""));

        StoreUtils.clear();
        assertFalse(StoreUtils.contains("s"));
        assertEquals(0, StoreUtils.get("i", 0));
    }

    @Test
    public void cityDataMakerBuildsThreeLevelsFromCachedList() {
        SpUtils.putString("User:city", "[{\"city_name\":\"广东省\",\"son\":[{\"city_name\":\"广州市\",\"son\":"
                + "[{\"city_name\":\"天河区\"},{\"city_name\":\"越秀区\"}]},{\"city_name\":\"深圳市\",\"son\":[]}]},"
                + "{\"city_name\":\"北京市\",\"son\":[{\"city_name\":\"北京市\",\"son\":[{\"city_name\":\"朝阳区\"}]}]}]");
        // Even with a null argument, the maker reads the cached list written just above.
        CityDataMaker maker = new CityDataMaker(null);
        assertEquals(List.of("广东省", "北京市"), maker.getProvinces());
        assertEquals(List.of(List.of("广州市", "深圳市"), List.of("北京市")), maker.getCities());
        // The lists line up by index, so cities.get(0) belongs to provinces.get(0). A city whose
        // son array is empty, such as 深圳市, gets an empty area list.
        assertEquals(List.of(List.of(List.of("天河区", "越秀区"), List.of()), List.of(List.of("朝阳区"))),
                maker.getAreas());
    }
}
