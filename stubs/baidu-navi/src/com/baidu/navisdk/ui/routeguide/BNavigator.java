// Stand-in for Baidu's navigation SDK (not served): the guidance screen. No guidance runs: it shows
// the route plan (start, via point, end and their straight-line distance) and the voice setting
// over a plain map area, in the day or night style, and lets a via point or a new end point be
// picked on that map.
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

import java.util.Locale;

public class BNavigator implements com.baidu.navisdk.ui.routeguide.subview.b {
    private static final int DAY_BACKGROUND = 0xFFF5F5F5;
    private static final int DAY_TEXT = 0xFF333333;
    private static final int DAY_MAP = 0xFFE6E1D6;
    private static final int NIGHT_BACKGROUND = 0xFF1E2329;
    private static final int NIGHT_TEXT = 0xFFB2BDC1;
    private static final int NIGHT_MAP = 0xFF2B3036;

    private Activity activity;
    private View mapView;
    private LinearLayout panel;
    private TextView startText;
    private TextView viaText;
    private TextView endText;
    private TextView distanceText;
    private TextView voiceText;

    /**
     * Takes the route plan from params (a RoutePlanModel bundle; when null the current plan stays)
     * and returns the guidance view: the map filling it, the route panel and the pick buttons at
     * the bottom, and above them a layer for the pick-point view.
     */
    public View init(Activity activity, Bundle params) {
        this.activity = activity;
        if (params != null) {
            routePlan().fromBundle(params);
        }
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_START);
        a.b().b(a.SCENE_GUIDE);

        FrameLayout root = new FrameLayout(activity);
        mapView = new View(activity);
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    BNMapController.getInstance().notifyObservers(BNMapController.OPERATE_GESTURE,
                            BNMapController.GESTURE_SINGLE_TAP, event);
                }
                return true;
            }
        });
        mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitMap();
            }
        });
        root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(24, 16, 24, 16);
        startText = addText(panel);
        viaText = addText(panel);
        endText = addText(panel);
        distanceText = addText(panel);
        voiceText = addText(panel);
        LinearLayout controls = new LinearLayout(activity);
        controls.addView(pickButton("选途经点", RGCacheStatus.PICK_VIA_POINT),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controls.addView(pickButton("选终点", RGCacheStatus.PICK_END_POINT),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(controls);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        FrameLayout pickLayer = new FrameLayout(activity);
        root.addView(pickLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        c.a().attach(activity, pickLayer, controls, this);
        fitMap();
        refresh();
        return root;
    }

    /** Redraws in the style and voice setting of now (the auto day/night mode follows the hour). */
    public void resume() {
        refresh();
    }

    /** Nothing runs in the background, so there is nothing to pause. */
    public void pause() {
    }

    /** Leaves pick mode and lets go of the screen. */
    public void destroy() {
        c.a().detach(this);
        activity = null;
    }

    /**
     * Back leaves pick mode and returns true; otherwise returns false: the guidance is to end (the
     * caller closes the screen, then calls destroy()).
     */
    public boolean back() {
        if (c.a().isPicking()) {
            c.a().getPickView().f();
            return true;
        }
        return false;
    }

    @Override
    public void onRoutePlanChanged() {
        refresh();
    }

    /** Metres below 1 km ("850 米"), else km with one decimal ("1.2 公里"). */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + " 米";
        }
        return String.format(Locale.US, "%.1f 公里", metres / 1000);
    }

    private TextView addText(LinearLayout parent) {
        TextView text = new TextView(activity);
        parent.addView(text);
        return text;
    }

    private Button pickButton(String label, final int pickPointType) {
        Button button = new Button(activity);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.a().showPickView(pickPointType, BNSettingManager.getInstance(activity).isDayStyle());
            }
        });
        return button;
    }

    private static RoutePlanModel routePlan() {
        return (RoutePlanModel) NaviDataEngine.getInstance().getModel(RoutePlanModel.MODEL_NAME);
    }

    /** Centres the map on the start and end, spanning twice their distance across the map's width or height. */
    private void fitMap() {
        GeoPoint start = routePlan().getStartNode().getGeoPoint();
        GeoPoint end = routePlan().getEndNode().getGeoPoint();
        double span = 2 * Math.max(0.001, Math.max(Math.abs(start.getLatitude() - end.getLatitude()),
                Math.abs(start.getLongitude() - end.getLongitude())));
        MapController map = BNMapController.getInstance().getMapController();
        map.setScreenSize(mapView.getWidth(), mapView.getHeight());
        map.setCenter(new GeoPoint((start.getLatitude() + end.getLatitude()) / 2,
                (start.getLongitude() + end.getLongitude()) / 2));
        map.setDegreesPerPixel(span / Math.max(1, Math.min(mapView.getWidth(), mapView.getHeight())));
    }

    private void refresh() {
        if (activity == null) {
            return;
        }
        BNSettingManager settings = BNSettingManager.getInstance(activity);
        boolean day = settings.isDayStyle();
        mapView.setBackgroundColor(day ? DAY_MAP : NIGHT_MAP);
        panel.setBackgroundColor(day ? DAY_BACKGROUND : NIGHT_BACKGROUND);

        RoutePlanModel plan = routePlan();
        startText.setText("起点：" + plan.getStartNode().getName());
        RoutePlanNode via = plan.getViaNode();
        viaText.setVisibility(via == null ? View.GONE : View.VISIBLE);
        viaText.setText(via == null ? "" : "途经点：" + via.getName());
        endText.setText("终点：" + plan.getEndNode().getName());
        distanceText.setText("距离：" + formatDistance(plan.getDistance()));
        voiceText.setText(settings.isVoiceEnabled() ? "语音播报：开" : "语音播报：关");
        for (TextView text : new TextView[] {startText, viaText, endText, distanceText, voiceText}) {
            text.setTextColor(day ? DAY_TEXT : NIGHT_TEXT);
        }
        c.a().setDayStyle(day);
    }
}
