// Stand-in for Baidu's search SDK (not served): the places its search server knows, shipped
// with the stand-in. The 上海市 ones stand around the backend's parks near 人民广场.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {
    private Places() {
    }

    public static final class Place {
        public final String name;
        public final String city;
        public final String district;
        /** Null for a suggestion-only entry, such as a bus line, that a POI search cannot find. */
        public final LatLng pt;

        Place(String name, String city, String district, LatLng pt) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.pt = pt;
        }

        /**
         * True when the place is in the city and its name holds the keyword.
         */
        public boolean matches(String city, String keyword) {
            return this.city.equals(city) && keyword != null && name.contains(keyword);
        }
    }

    public static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("人民广场", "上海市", "黄浦区", new LatLng(31.2337, 121.4753)),
            new Place("南京东路步行街", "上海市", "黄浦区", new LatLng(31.2381, 121.4802)),
            new Place("外滩", "上海市", "黄浦区", new LatLng(31.2400, 121.4903)),
            new Place("豫园", "上海市", "黄浦区", new LatLng(31.2272, 121.4921)),
            new Place("静安寺", "上海市", "静安区", new LatLng(31.2235, 121.4456)),
            new Place("徐家汇", "上海市", "徐汇区", new LatLng(31.1950, 121.4375)),
            new Place("陆家嘴", "上海市", "浦东新区", new LatLng(31.2397, 121.4998)),
            new Place("上海火车站", "上海市", "静安区", new LatLng(31.2494, 121.4559)),
            new Place("新天地", "上海市", "黄浦区", new LatLng(31.2196, 121.4753)),
            new Place("中山公园", "上海市", "长宁区", new LatLng(31.2218, 121.4180)),
            new Place("71路公交线", "上海市", "", null),
            new Place("天安门", "北京市", "东城区", new LatLng(39.9087, 116.3975)),
            new Place("王府井", "北京市", "东城区", new LatLng(39.9146, 116.4108)),
            new Place("北京西站", "北京市", "丰台区", new LatLng(39.8949, 116.3220))));
}
