// Stand-in for Baidu's search SDK (not served): finds places of a city whose names hold the
// keyword, among the places shipped in Places that have a point. Answers reach the listener on
// the main thread, never inside the request call, and none after destroy().
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (Places.Place place : Places.ALL) {
            if (place.pt != null && place.matches(option.city, option.keyword)) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.city = place.city;
                info.address = place.city + place.district;
                info.location = place.pt;
                found.add(info);
            }
        }
        final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
