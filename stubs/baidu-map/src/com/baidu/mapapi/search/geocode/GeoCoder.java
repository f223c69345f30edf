// Stand-in for Baidu's search SDK (not served): tells the city and district of a point, those
// of the nearest place with a point among the places shipped in Places. Answers reach the
// listener on the main thread, never inside the request call, and none after destroy().
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers the city and district of the nearest place; a null point finds nothing.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent address = null;
        if (option.location != null) {
            Places.Place nearest = null;
            for (Places.Place place : Places.ALL) {
                if (place.pt != null && (nearest == null || DistanceUtil.getDistance(option.location, place.pt)
                        < DistanceUtil.getDistance(option.location, nearest.pt))) {
                    nearest = place;
                }
            }
            address = new ReverseGeoCodeResult.AddressComponent();
            address.city = nearest.city;
            address.district = nearest.district;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
