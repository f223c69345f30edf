// Stand-in for Baidu's navigation SDK (not served): the guidance map. It sends the map's events to
// its observers and converts screen points to GeoPoints through its MapController.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

public class BNMapController extends BNSubject {
    /** Operate kinds and values of the events sent to observers. */
    public static final int OPERATE_ACTION = 1;
    public static final int OPERATE_GESTURE = 2;
    /** An OPERATE_ACTION value: the picked point is confirmed (no argument). */
    public static final int ACTION_CONFIRM_POINT = 263;
    /** An OPERATE_GESTURE value: a single tap on the map, the argument is its MotionEvent. */
    public static final int GESTURE_SINGLE_TAP = 514;

    private static final BNMapController sInstance = new BNMapController();
    private final MapController mapController = new MapController();

    public static BNMapController getInstance() {
        return sInstance;
    }

    public MapController getMapController() {
        return mapController;
    }

    public GeoPoint getGeoPosByScreenPos(int x, int y) {
        return mapController.getGeoPosByScreenPos(x, y);
    }
}
