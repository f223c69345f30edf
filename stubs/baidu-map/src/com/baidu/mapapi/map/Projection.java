// Stand-in for Baidu's map SDK (not served): converts between pixels of the map view and
// points on the earth. Web Mercator, with a world 256 * 2^zoom density-independent pixels
// wide, the map's target at the view's centre. The tilt of the 3D view is not projected.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /**
     * The point under a pixel of the view, or null while the view has no size (not laid out).
     */
    public LatLng fromScreenLocation(Point point) {
        if (map.view.getWidth() == 0 || map.view.getHeight() == 0) {
            return null;
        }
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        float[] xy = toScreen(latLng);
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    LatLng fromScreen(float x, float y) {
        MapStatus status = map.getMapStatus();
        double scale = worldSize(status.zoom);
        double wx = worldX(status.target.longitude, scale) + x - map.view.getWidth() / 2.0;
        double wy = worldY(status.target.latitude, scale) + y - map.view.getHeight() / 2.0;
        double longitude = wx / scale * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale))));
        return new LatLng(latitude, longitude);
    }

    float[] toScreen(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double scale = worldSize(status.zoom);
        double x = worldX(latLng.longitude, scale) - worldX(status.target.longitude, scale)
                + map.view.getWidth() / 2.0;
        double y = worldY(latLng.latitude, scale) - worldY(status.target.latitude, scale)
                + map.view.getHeight() / 2.0;
        return new float[] {(float) x, (float) y};
    }

    /**
     * Metres of ground one pixel spans at a latitude.
     */
    double metresPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137
                / worldSize(map.getMapStatus().zoom);
    }

    /**
     * Width of the whole world in pixels of the view at a zoom level.
     */
    double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom) * map.view.getResources().getDisplayMetrics().density;
    }

    static double worldX(double longitude, double scale) {
        return (longitude + 180) / 360 * scale;
    }

    static double worldY(double latitude, double scale) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }
}
