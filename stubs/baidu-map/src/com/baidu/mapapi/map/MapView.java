// Stand-in for Baidu's map SDK (not served): the map view. It draws a plain map (a background
// per map type, a few streets, traffic, marker icons, the location dot), holds the info window's
// view as a child, and turns touches into drags, marker clicks and map clicks.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final int LAND_COLOR = 0xFFF2EFE9;
    private static final int SATELLITE_COLOR = 0xFF1F3D24;
    private static final float STREET_SPACING_DP = 96;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The stand-in draws no zoom controls, shown or not.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null) {
            // Bottom centre of the window's view at its point, raised by yOffset.
            View child = window.view;
            float[] p = map.getProjection().toScreen(window.position);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childLeft = Math.round(p[0] - width / 2f);
            int childTop = Math.round(p[1]) - window.yOffset - height;
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        boolean satellite = map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE;
        MapStatus status = map.getMapStatus();
        canvas.drawColor(satellite ? SATELLITE_COLOR : LAND_COLOR);

        // Streets: a grid fixed to the world, so it moves with the map.
        double scale = map.getProjection().worldSize(status.zoom);
        float spacing = STREET_SPACING_DP * density;
        float offsetX = (float) ((width / 2.0 - Projection.worldX(status.target.longitude, scale)) % spacing);
        float offsetY = (float) ((height / 2.0 - Projection.worldY(status.target.latitude, scale)) % spacing);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(satellite ? 0x30FFFFFF : 0x30000000);
        drawGrid(canvas, offsetX, offsetY, spacing, width, height);
        if (map.isTrafficEnabled()) {
            paint.setColor(0x90E53935);
            drawGrid(canvas, offsetX, offsetY, spacing, width, height);
        }

        // The 3D view is tilted: its far (upper) part is shaded.
        if (status.overlook != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x40000000);
            canvas.drawRect(0, 0, width, height / 4f, paint);
        }

        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.getIcon().getBitmap();
                if (icon != null && !icon.isRecycled()) {
                    float[] p = map.getProjection().toScreen(marker.getPosition());
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                }
            }
        }

        MyLocationData location = map.shownLocation();
        if (location != null) {
            float[] p = map.getProjection().toScreen(new LatLng(location.latitude, location.longitude));
            float ring = (float) (location.accuracy / map.getProjection().metresPerPixel(location.latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x301E88E5);
            canvas.drawCircle(p[0], p[1], ring, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(0x801E88E5);
            canvas.drawCircle(p[0], p[1], ring, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p[0], p[1], 8 * density, paint);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
        }
    }

    private void drawGrid(Canvas canvas, float offsetX, float offsetY, float spacing, int width, int height) {
        for (float x = offsetX < 0 ? offsetX + spacing : offsetX; x < width; x += spacing) {
            canvas.drawLine(x, 0, x, height, paint);
        }
        for (float y = offsetY < 0 ? offsetY + spacing : offsetY; y < height; y += spacing) {
            canvas.drawLine(0, y, width, y, paint);
        }
    }

    /**
     * Touches that no child (the info window's buttons) takes: a tap clicks a marker or the map,
     * a drag pans the map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                if (dragging) {
                    dragging = false;
                    map.dragEnded();
                } else {
                    map.tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragEnded();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Once the finger has gone further than the touch slop from where it went down, the touch
     * is a drag and pans the map with it.
     */
    private void moveTo(float x, float y) {
        if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
            dragging = true;
            map.dragStarted();
        }
        if (dragging) {
            map.dragBy(lastX - x, lastY - y);
            lastX = x;
            lastY = y;
        }
    }
}
