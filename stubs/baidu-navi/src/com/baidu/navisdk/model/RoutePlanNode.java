// Stand-in for Baidu's navigation SDK (not served): a point of a route plan, with its name and
// where it was chosen from (e.g. 4: picked on the map).
package com.baidu.navisdk.model;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanNode {
    private GeoPoint geoPoint;
    private String name;
    private int from;

    public RoutePlanNode(GeoPoint geoPoint, String name) {
        this.geoPoint = geoPoint;
        this.name = name;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public String getName() {
        return name;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
