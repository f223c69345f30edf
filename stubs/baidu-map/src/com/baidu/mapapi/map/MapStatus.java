// Stand-in for Baidu's map SDK (not served): where the map looks (centre point, zoom level and
// the tilt of the 3D view).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;
    /** 上海市人民广场, where a map with no status yet stands. */
    static final MapStatus DEFAULT = new MapStatus(new LatLng(31.2337, 121.4753), 12, 0);

    /** The point at the centre of the map view. */
    public final LatLng target;
    /** Zoom level, kept within 3..21. */
    public final float zoom;
    /** Tilt in degrees; 0 is looking straight down. */
    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float overlook;

        /**
         * Starts from the default status: 人民广场 at zoom 12, not tilted.
         */
        public Builder() {
            this(DEFAULT);
        }

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            overlook = status.overlook;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook);
        }
    }
}
