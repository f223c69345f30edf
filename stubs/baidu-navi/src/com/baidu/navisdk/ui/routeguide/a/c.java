// Stand-in for Baidu's navigation SDK (not served): the guidance screen's view control: puts up the
// pick-point view over the map (hiding the guidance controls), l() takes it down, m() brings the
// controls back.
package com.baidu.navisdk.ui.routeguide.a;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.ui.routeguide.subview.u;
import com.baidu.navisdk.util.jar.JarUtils;

public class c {
    private static final c sInstance = new c();

    private Activity activity;
    private FrameLayout pickLayer;
    private View controls;
    private com.baidu.navisdk.ui.routeguide.subview.b presenter;
    private u pickView;

    public static c a() {
        return sInstance;
    }

    /** Binds the screen: the pick-point view goes into pickLayer, controls are hidden meanwhile. */
    public void attach(Activity activity, FrameLayout pickLayer, View controls,
                       com.baidu.navisdk.ui.routeguide.subview.b presenter) {
        l();
        this.activity = activity;
        this.pickLayer = pickLayer;
        this.controls = controls;
        this.presenter = presenter;
    }

    /** Unbinds the screen if that presenter still holds it, leaving pick mode first. */
    public void detach(com.baidu.navisdk.ui.routeguide.subview.b presenter) {
        if (this.presenter != presenter) {
            return;
        }
        l();
        activity = null;
        pickLayer = null;
        controls = null;
        this.presenter = null;
    }

    /** Enters pick mode for a via point (RGCacheStatus.PICK_VIA_POINT) or an end point. */
    public void showPickView(int pickPointType, boolean isDayStyle) {
        if (pickLayer == null || pickView != null) {
            return;
        }
        RGCacheStatus.sPickPointType = pickPointType;
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_PICK_POINT);
        controls.setVisibility(View.GONE);
        pickView = new u(activity, pickLayer, presenter);
        ((TextView) pickLayer.findViewById(R.id.pickpoint_title_tv)).setText(JarUtils.getResources().getString(
                pickPointType == RGCacheStatus.PICK_VIA_POINT ? R.string.nsdk_string_rg_pick_via_point
                        : R.string.nsdk_string_rg_pick_end_point));
        pickView.a(isDayStyle);
        pickView.show();
    }

    public boolean isPicking() {
        return pickView != null;
    }

    /** The pick-point view while picking, else null. */
    public u getPickView() {
        return pickView;
    }

    public void setDayStyle(boolean isDayStyle) {
        if (pickView != null) {
            pickView.a(isDayStyle);
        }
    }

    /** Hides and removes the pick-point view (and its bubble); nothing when not picking. */
    public void l() {
        if (pickView == null) {
            return;
        }
        pickView.hide();
        pickView.c();
        pickLayer.removeAllViews();
        pickView = null;
    }

    public void m() {
        if (controls != null) {
            controls.setVisibility(View.VISIBLE);
        }
    }

    public void notifyRoutePlanChanged() {
        if (presenter != null) {
            presenter.onRoutePlanChanged();
        }
    }
}
