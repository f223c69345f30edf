// Stand-in for Baidu's navigation SDK (not served): the bubble over the point picked on the map,
// placed through the map's projection. Tapping it confirms the point, as the confirm button does.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

public class b {
    private final TextView view;
    private MapController mapController;
    private GeoPoint point;
    private boolean shown;

    public b(Activity activity) {
        view = new TextView(activity);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(16, 8, 16, 8);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setTextColor(0xFF333333);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BNMapController.getInstance().notifyObservers(BNMapController.OPERATE_ACTION,
                        BNMapController.ACTION_CONFIRM_POINT, null);
            }
        });
        a(false);
    }

    /** Shows or hides the bubble. */
    public void a(boolean visible) {
        shown = visible;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void a(MapController mapController) {
        this.mapController = mapController;
    }

    public View d() {
        return view;
    }

    /**
     * Puts the bubble, centred, yOffset pixels above the point, with the title (and the detail on a
     * second line, if not null); the tag is kept as the view's tag.
     */
    public void a(GeoPoint point, String title, String detail, int yOffset, boolean visible, Object tag) {
        this.point = point;
        view.setText(detail == null ? title : title + "\n" + detail);
        view.setTag(tag);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Point screen = mapController.getScreenPosByGeoPos(point);
        view.setTranslationX(screen.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(screen.y - view.getMeasuredHeight() - yOffset);
        a(visible);
    }

    public boolean b() {
        return shown;
    }

    public void c() {
        a(false);
    }

    /** The point last shown, or null. */
    public GeoPoint a() {
        return point;
    }
}
