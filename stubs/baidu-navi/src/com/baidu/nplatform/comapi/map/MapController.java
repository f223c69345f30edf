// Stand-in for Baidu's navigation SDK (not served): the guidance map's projection. A linear
// mapping: the centre point sits in the middle of the screen, each pixel spans the same number of
// degrees both ways, and latitude grows upwards.
package com.baidu.nplatform.comapi.map;

import android.graphics.Point;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class MapController {
    private GeoPoint center = new GeoPoint(0, 0);
    private int width;
    private int height;
    private double degreesPerPixel = 0.0001;

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDegreesPerPixel(double degreesPerPixel) {
        this.degreesPerPixel = degreesPerPixel;
    }

    public GeoPoint getGeoPosByScreenPos(int x, int y) {
        return new GeoPoint(center.getLatitude() - (y - height / 2.0) * degreesPerPixel,
                center.getLongitude() + (x - width / 2.0) * degreesPerPixel);
    }

    public Point getScreenPosByGeoPos(GeoPoint point) {
        return new Point(
                (int) Math.round(width / 2.0 + (point.getLongitude() - center.getLongitude()) / degreesPerPixel),
                (int) Math.round(height / 2.0 - (point.getLatitude() - center.getLatitude()) / degreesPerPixel));
    }
}
