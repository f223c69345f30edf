// Stand-in for Baidu's map SDK (not served): a change of map status, made by
// MapStatusUpdateFactory and applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final Float zoom;

    /**
     * Either a whole status, or a new target with an optional zoom (null keeps the zoom).
     */
    MapStatusUpdate(MapStatus status, LatLng target, Float zoom) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus(target, zoom != null ? zoom : current.zoom, current.overlook);
    }
}
