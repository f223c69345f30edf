/*
 * Runs the point-picking overlay of the route guidance view. The constructor inflates and attaches
 * its views, d() and e() show and hide it, and c() detaches the inflated view for good.
 * a(MotionEvent) turns a tap into a map point placed in the bubble, and g(), reached through h(),
 * passes that point on according to RGCacheStatus.sPickPointType. pointPicked records that a tap
 * has happened, and h() does nothing until it has. a(boolean) restyles the title and buttons for
 * day or night.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class u extends h implements View.OnClickListener {
    private Activity activity;
    private ViewGroup container;
    private com.baidu.navisdk.ui.routeguide.subview.widget.b pointBubble;
    private View selectPointView;
    private boolean pointPicked = false;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private ImageButton backButton;
    private ImageButton confirmButton;
    /**
     * Created with the instance, added to the map controller in d() and deleted from it only in
     * c().
     */
    private BNMapObserver mapObserver = new x(this);

    public u(Activity activity, ViewGroup container,
               b presenter) {
        this.activity = activity;
        this.a = presenter;
        this.container = container;
        // Inflated with no parent so the explicit addView below attaches it; the lookups further
        // down search the container and find these children only after that.
        selectPointView = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);

        this.container.addView(selectPointView);

        pointBubble = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
        pointBubble.a(false);
        pointBubble.a(BNMapController.getInstance().getMapController());

        // Added after the select-point view, so the bubble's view is drawn above it.
        this.container.addView(pointBubble.d());

        titleLayout = (RelativeLayout) this.container.findViewById(R.id.pickpoint_title_layout);
        titleText = (TextView) this.container.findViewById(R.id.pickpoint_title_tv);

        backButton = (ImageButton) this.container.findViewById(R.id.btn_pickpoint_back);
        backButton.setOnClickListener(new v(this));

        confirmButton = (ImageButton) this.container.findViewById(R.id.btn_confirm_pickpoint);
        confirmButton.setOnClickListener(new w(this));
    }

    @Override
    protected void d() {
        super.d();
        // Registers mapObserver with the shared map controller; c() is where it is removed again.
        BNMapController.getInstance().addObserver(mapObserver);
        // The null check covers calls after c(), which clears selectPointView.
        if (selectPointView != null) {
            selectPointView.setVisibility(View.VISIBLE);
        }
        com.baidu.navisdk.ui.routeguide.a.a.b().b(4);
    }

    @Override
    protected void e() {
        super.e();
        if (selectPointView != null) {
            // INVISIBLE hides the view but keeps it attached, so d() can show it again; only c()
            // removes it.
            selectPointView.setVisibility(View.INVISIBLE);
        }
        com.baidu.navisdk.ui.routeguide.a.a.b().b(3);
    }

    public void c() {
        // Removing once and nulling the field makes a second call skip the removal, while
        // deleteObserver still runs on each call.
        if (null != container && null != selectPointView) {
            container.removeView(selectPointView);
            selectPointView = null;
        }
        BNMapController.getInstance().deleteObserver(mapObserver);
    }

    @Override
    public void onClick(View v) {

    }

    public void a(boolean isDayStyle) {
        // If any of the four views was not found in the constructor, nothing is restyled.
        if (backButton != null && confirmButton != null && titleLayout != null
                && titleText != null) {
            // Day style uses dark grey text with the day card selector; night uses a light
            // grey-blue with the night card drawable.
            titleText.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
            backButton
                    .setBackgroundDrawable(JarUtils.getResources().getDrawable(
                            isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                    : R.drawable.nsdk_drawable_common_bg_prj_card_night));
            backButton
                    .setImageDrawable(JarUtils.getResources().getDrawable(
                            isDayStyle ? R.drawable.nsdk_drawable_common_ic_map_back
                                    : R.drawable.nsdk_drawable_common_ic_map_back_night));
            confirmButton
                    .setBackgroundDrawable(JarUtils.getResources().getDrawable(
                            isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                    : R.drawable.nsdk_drawable_common_bg_prj_card_night));
            titleLayout.setBackgroundDrawable(JarUtils.getResources().getDrawable(
                    isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                            : R.drawable.nsdk_drawable_common_bg_prj_card_night));
        }
    }

    void a(MotionEvent e) {
        LogUtil.e("RouteGuide", "handleSingleClick START");
        // Screen coordinates are truncated to whole pixels before the map controller converts them
        // to a GeoPoint.
        GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int) e.getX(),
                (int) e.getY());
        // The cast requires the data engine to hold a RoutePlanModel under this key; its point
        // select node is then given from value 4 before the prompt is built.
        RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel(
                "RoutePlanModel");
        model.getPointSelectNode().setFrom(4);

        // The prompt defaults to the general pick-point string; sPickPointType 1 switches it to
        // the via-point string and 2 to the end-point string, and any other value keeps the
        // default.
        String informP = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
        if (RGCacheStatus.sPickPointType == 1) {
            informP = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
        } else if (RGCacheStatus.sPickPointType == 2) {
            informP = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
        }
        if (pointBubble != null) {
            pointBubble.a(geoPt, informP, null, 0, true, null);
        }
        // Set even when pointBubble is null and not reset anywhere in this class, so after the
        // first tap every h() call reaches g().
        this.pointPicked = true;
    }

    final void g() {
        LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        // g() acts only when the bubble exists and its b() returns true; otherwise nothing
        // happens.
        if (null != pointBubble && pointBubble.b()) {
            pointBubble.c();
            // The point is read from the bubble after its c() call, then routed by sPickPointType:
            // 1 goes to a(geoPt) on the a.b singleton, 2 to its b(geoPt), and other values go
            // nowhere.
            GeoPoint geoPt = pointBubble.a();
            switch (RGCacheStatus.sPickPointType) {
                case 1:
                    // 途经点
                    com.baidu.navisdk.ui.routeguide.a.b.a().a(geoPt);
                    LogUtil.e("RouteGuide", "PICK_VIA_POINT");
                    break;
                case 2:
                    // 结束点
                    com.baidu.navisdk.ui.routeguide.a.b.a().b(geoPt);
                    LogUtil.e("RouteGuide", "PICK_END_POINT ");
                    break;

                default:
                    break;
            }
        }
    }

    final void h() {
        // Guards g() so nothing is passed on before a(MotionEvent) has produced a point.
        if (pointPicked) {
            g();
        }
    }

    public void f() {
        // Drives the guidance state machine with the back-button event, makes two calls on the a.c
        // singleton, then runs the same bubble check as g() but without reading or forwarding the
        // point.
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        com.baidu.navisdk.ui.routeguide.a.c.a().l();
        com.baidu.navisdk.ui.routeguide.a.c.a().m();
        if (null != pointBubble && pointBubble.b()) {
            pointBubble.c();
        }
    }
}
