// Stand-in for Baidu's map SDK (not served): the state of one map view (status, type, traffic,
// location dot, overlays, info window) and the listeners the view reports taps and moves to.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private MapStatus status = MapStatus.DEFAULT;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    /** Overlays in the order added; the last one is drawn on top. */
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Moves the map at once and tells the status listener (start, change, finish) at once.
     */
    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update.applyTo(status));
        notifyMoved(status);
    }

    /**
     * Moves the map at once; the status listener hears of it (start, change, finish) on a later
     * turn of the main looper, after the view has laid out.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update.applyTo(status));
        final MapStatus moved = status;
        handler.post(() -> notifyMoved(moved));
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    /**
     * The location data to draw, or null when the dot is off or no data was set.
     */
    MyLocationData shownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /**
     * Removes every overlay and the info window.
     */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    /**
     * Shows the window's view as a child of the map view, over its point; replaces any window
     * already shown.
     */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getLayoutParams() == null) {
            view.addView(window.view, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT));
        } else {
            view.addView(window.view);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void applyStatus(MapStatus newStatus) {
        status = newStatus;
        view.invalidate();
        if (infoWindow != null) {
            view.requestLayout();
        }
    }

    private void notifyMoved(MapStatus moved) {
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(moved);
            mapStatusChangeListener.onMapStatusChange(moved);
            mapStatusChangeListener.onMapStatusChangeFinish(moved);
        }
    }

    void dragStarted() {
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeStart(status);
        }
    }

    /**
     * Pans so that what was under (x + dx, y + dy) comes under (x, y).
     */
    void dragBy(float dx, float dy) {
        LatLng target = projection.fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
        applyStatus(new MapStatus(target, status.zoom, status.overlook));
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChange(status);
        }
    }

    void dragEnded() {
        if (mapStatusChangeListener != null) {
            mapStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * A tap at a pixel of the view: the topmost marker whose icon holds it, else the map.
     */
    void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Bitmap icon = marker.getIcon().getBitmap();
            if (icon == null || icon.isRecycled()) {
                continue;
            }
            float[] p = projection.toScreen(marker.getPosition());
            float halfWidth = icon.getWidth() / 2f;
            if (x >= p[0] - halfWidth && x <= p[0] + halfWidth && y >= p[1] - icon.getHeight() && y <= p[1]) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreen(x, y));
        }
    }

    /**
     * The view is going away: drops pending notices, listeners, overlays and the info window.
     */
    void destroy() {
        handler.removeCallbacksAndMessages(null);
        mapClickListener = null;
        mapStatusChangeListener = null;
        markerClickListener = null;
        clear();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
