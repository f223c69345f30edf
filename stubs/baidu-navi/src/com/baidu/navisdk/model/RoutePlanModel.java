// Stand-in for Baidu's navigation SDK (not served): the route plan: a start, an end and an
// optional via point, its straight-line length, and its Bundle form (what the guidance screen is
// started with).
package com.baidu.navisdk.model;

import android.os.Bundle;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanModel {
    public static final String MODEL_NAME = "RoutePlanModel";

    public static final String KEY_START_LAT = "start_lat";
    public static final String KEY_START_LON = "start_lon";
    public static final String KEY_START_NAME = "start_name";
    public static final String KEY_END_LAT = "end_lat";
    public static final String KEY_END_LON = "end_lon";
    public static final String KEY_END_NAME = "end_name";
    public static final String KEY_VIA_LAT = "via_lat";
    public static final String KEY_VIA_LON = "via_lon";
    public static final String KEY_VIA_NAME = "via_name";

    private static final double EARTH_RADIUS_M = 6371000;

    private RoutePlanNode startNode = new RoutePlanNode(new GeoPoint(0, 0), "");
    private RoutePlanNode endNode = new RoutePlanNode(new GeoPoint(0, 0), "");
    private RoutePlanNode viaNode;
    private final RoutePlanNode pointSelectNode = new RoutePlanNode(null, "");

    public RoutePlanNode getStartNode() {
        return startNode;
    }

    public void setStartNode(RoutePlanNode node) {
        startNode = node;
    }

    public RoutePlanNode getEndNode() {
        return endNode;
    }

    public void setEndNode(RoutePlanNode node) {
        endNode = node;
    }

    /** Null when the route has no via point. */
    public RoutePlanNode getViaNode() {
        return viaNode;
    }

    public void setViaNode(RoutePlanNode node) {
        viaNode = node;
    }

    /** The point being picked on the map: its from tells where the pick came from. */
    public RoutePlanNode getPointSelectNode() {
        return pointSelectNode;
    }

    /** Straight-line length in metres: start to end, through the via point if there is one. */
    public double getDistance() {
        if (viaNode == null) {
            return distance(startNode.getGeoPoint(), endNode.getGeoPoint());
        }
        return distance(startNode.getGeoPoint(), viaNode.getGeoPoint())
                + distance(viaNode.getGeoPoint(), endNode.getGeoPoint());
    }

    /** Haversine distance in metres. */
    public static double distance(GeoPoint a, GeoPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        putNode(bundle, startNode, KEY_START_LAT, KEY_START_LON, KEY_START_NAME);
        putNode(bundle, endNode, KEY_END_LAT, KEY_END_LON, KEY_END_NAME);
        if (viaNode != null) {
            putNode(bundle, viaNode, KEY_VIA_LAT, KEY_VIA_LON, KEY_VIA_NAME);
        }
        return bundle;
    }

    /** Replaces the plan with the one in the bundle (missing coordinates read as 0). */
    public void fromBundle(Bundle bundle) {
        startNode = readNode(bundle, KEY_START_LAT, KEY_START_LON, KEY_START_NAME);
        endNode = readNode(bundle, KEY_END_LAT, KEY_END_LON, KEY_END_NAME);
        viaNode = bundle.containsKey(KEY_VIA_LAT) ? readNode(bundle, KEY_VIA_LAT, KEY_VIA_LON, KEY_VIA_NAME) : null;
    }

    private static void putNode(Bundle bundle, RoutePlanNode node, String latKey, String lonKey, String nameKey) {
        bundle.putDouble(latKey, node.getGeoPoint().getLatitude());
        bundle.putDouble(lonKey, node.getGeoPoint().getLongitude());
        bundle.putString(nameKey, node.getName());
    }

    private static RoutePlanNode readNode(Bundle bundle, String latKey, String lonKey, String nameKey) {
        return new RoutePlanNode(new GeoPoint(bundle.getDouble(latKey), bundle.getDouble(lonKey)),
                bundle.getString(nameKey, ""));
    }
}
