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

public class u_2 extends h implements View.OnClickListener {
    private Activity b_4;
    private ViewGroup c_3;
    private com.baidu.navisdk.ui.routeguide.subview.widget.b f;
    private View d;
    private boolean e = false;
    private RelativeLayout i;
    private TextView j;
    private ImageButton g;
    private ImageButton h;
    private BNMapObserver k = new x(this);

    public u_2(Activity activity, ViewGroup container,
               b presenter) {
        this.b_4 = activity;
        this.a_3 = presenter;
        this.c_3 = container;
        d = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);

        this.c_3.addView(d);

        f = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
        f.a(false);
        f.a(BNMapController.getInstance().getMapController());

        this.c_3.addView(f.d());

        i = (RelativeLayout) this.c_3.findViewById(R.id.pickpoint_title_layout);
        j = (TextView) this.c_3.findViewById(R.id.pickpoint_title_tv);

        g = (ImageButton) this.c_3.findViewById(R.id.btn_pickpoint_back);
        g.setOnClickListener(new v(this));

        h = (ImageButton) this.c_3.findViewById(R.id.btn_confirm_pickpoint);
        h.setOnClickListener(new w(this));
    }

    @Override
    protected void d() {
        super.d();
        BNMapController.getInstance().addObserver(k);
        if (d != null) {
            d.setVisibility(View.VISIBLE);
        }
        com.baidu.navisdk.ui.routeguide.a.a.b().b(4);
    }

    @Override
    protected void e() {
        super.e();
        if (d != null) {
            d.setVisibility(View.INVISIBLE);
        }
        com.baidu.navisdk.ui.routeguide.a.a.b().b(3);
    }

    public void c() {
        if (null != c_3 && null != d) {
            c_3.removeView(d);
            d = null;
        }
        BNMapController.getInstance().deleteObserver(k);
    }

    @Override
    public void onClick(View v) {

    }

    public void a(boolean isDayStyle) {
        if (g != null && h != null && i != null
                && j != null) {
            j.setTextColor(isDayStyle ? 0xFF333333 : 0xFFB2BDC1);
            g
                    .setBackgroundDrawable(JarUtils.getResources().getDrawable(
                            isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                    : R.drawable.nsdk_drawable_common_bg_prj_card_night));
            g
                    .setImageDrawable(JarUtils.getResources().getDrawable(
                            isDayStyle ? R.drawable.nsdk_drawable_common_ic_map_back
                                    : R.drawable.nsdk_drawable_common_ic_map_back_night));
            h
                    .setBackgroundDrawable(JarUtils.getResources().getDrawable(
                            isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                                    : R.drawable.nsdk_drawable_common_bg_prj_card_night));
            i.setBackgroundDrawable(JarUtils.getResources().getDrawable(
                    isDayStyle ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
                            : R.drawable.nsdk_drawable_common_bg_prj_card_night));
        }
    }

    void a(MotionEvent e) {
        LogUtil.e("RouteGuide", "handleSingleClick START");
        GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos((int) e.getX(),
                (int) e.getY());
        RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel(
                "RoutePlanModel");
        model.getPointSelectNode().setFrom(4);

        String informP = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_point);
        if (RGCacheStatus.sPickPointType == 1) {
            informP = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_via_point);
        } else if (RGCacheStatus.sPickPointType == 2) {
            informP = JarUtils.getResources().getString(R.string.nsdk_string_rg_pick_end_point);
        }
        if (f != null) {
            f.a(geoPt, informP, null, 0, true, null);
        }
        this.e = true;
    }

    final void g() {
        LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
        if (null != f && f.b()) {
            f.c();
            GeoPoint geoPt = f.a();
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
        if (e) {
            g();
        }
    }

    public void f() {
        RouteGuideFSM.getInstance().run("[返回]按钮点击");
        com.baidu.navisdk.ui.routeguide.a.c.a().l();
        com.baidu.navisdk.ui.routeguide.a.c.a().m();
        if (null != f && f.b()) {
            f.c();
        }
    }
}
