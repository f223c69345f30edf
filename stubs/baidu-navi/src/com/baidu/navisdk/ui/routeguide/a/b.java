// Stand-in for Baidu's navigation SDK (not served): takes a point picked on the map into the route
// plan, as its via point or its end point, then leaves pick mode and has the guidance follow.
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
    /** The name of a point picked on the map. */
    public static final String PICKED_POINT_NAME = "地图选点";

    private static final b sInstance = new b();

    public static b a() {
        return sInstance;
    }

    public void a(GeoPoint point) {
        RoutePlanModel plan = routePlan();
        plan.setViaNode(pickedNode(plan, point));
        pointTaken();
    }

    public void b(GeoPoint point) {
        RoutePlanModel plan = routePlan();
        plan.setEndNode(pickedNode(plan, point));
        pointTaken();
    }

    private static RoutePlanModel routePlan() {
        return (RoutePlanModel) NaviDataEngine.getInstance().getModel(RoutePlanModel.MODEL_NAME);
    }

    private static RoutePlanNode pickedNode(RoutePlanModel plan, GeoPoint point) {
        RoutePlanNode node = new RoutePlanNode(point, PICKED_POINT_NAME);
        node.setFrom(plan.getPointSelectNode().getFrom());
        return node;
    }

    private static void pointTaken() {
        RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_POINT_PICKED);
        c.a().l();
        c.a().m();
        c.a().notifyRoutePlanChanged();
    }
}
