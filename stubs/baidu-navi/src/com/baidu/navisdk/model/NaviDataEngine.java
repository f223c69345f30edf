// Stand-in for Baidu's navigation SDK (not served): the navigation data models, by name. Only the
// route plan ("RoutePlanModel") exists.
package com.baidu.navisdk.model;

public class NaviDataEngine {
    private static final NaviDataEngine sInstance = new NaviDataEngine();
    private final RoutePlanModel routePlanModel = new RoutePlanModel();

    public static NaviDataEngine getInstance() {
        return sInstance;
    }

    /** Null for an unknown name. */
    public Object getModel(String name) {
        return RoutePlanModel.MODEL_NAME.equals(name) ? routePlanModel : null;
    }
}
