// Stand-in for Baidu's navigation SDK (not served): the engine's entry point. There is no real
// engine: init only makes its working folder, and launching plans a straight start-to-end route.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.io.File;

public class BaiduNaviManager {
    /** The engine's working folder, made under the path given to initEngine. */
    public static final String WORK_FOLDER = "navisdk";

    private static final BaiduNaviManager sInstance = new BaiduNaviManager();

    public interface NaviEngineInitListener {
        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }

    public interface OnStartNavigationListener {
        /** Gets the route plan's Bundle (RoutePlanModel.toBundle) to start the guidance with. */
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    public static BaiduNaviManager getInstance() {
        return sInstance;
    }

    /**
     * Tells the listener, before returning, of success when the working folder under rootPath
     * exists or can be made, of failure otherwise.
     */
    public void initEngine(String rootPath, NaviEngineInitListener listener) {
        listener.engineInitStart();
        File workFolder = rootPath == null ? null : new File(rootPath, WORK_FOLDER);
        if (workFolder != null && (workFolder.isDirectory() || workFolder.mkdirs())) {
            listener.engineInitSuccess();
        } else {
            listener.engineInitFail();
        }
    }

    /**
     * Makes the start and end the route plan (with no via point) and hands its Bundle to the
     * listener before returning. The calculation mode, GPS choice and view mode are ignored: no
     * route is calculated.
     */
    public void launchNavigator(Activity activity, double startLat, double startLon, String startName,
                                double endLat, double endLon, String endName, int calcMode,
                                boolean realGps, int viewMode, OnStartNavigationListener listener) {
        RoutePlanModel plan = (RoutePlanModel) NaviDataEngine.getInstance().getModel(RoutePlanModel.MODEL_NAME);
        plan.setStartNode(new RoutePlanNode(new GeoPoint(startLat, startLon), startName));
        plan.setEndNode(new RoutePlanNode(new GeoPoint(endLat, endLon), endName));
        plan.setViaNode(null);
        listener.onJumpToNavigator(plan.toBundle());
    }
}
