// Stand-in for Baidu's navigation SDK (not served): the guidance's state machine, reduced to two
// states: guiding and picking a point on the map.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {
    public static final String STATE_GUIDE = "Guide";
    public static final String STATE_PICK_POINT = "PickPoint";

    public static final String EVENT_START = "开始导航";
    public static final String EVENT_PICK_POINT = "选点";
    public static final String EVENT_BACK = "[返回]按钮点击";
    public static final String EVENT_POINT_PICKED = "选点完成";

    private static final RouteGuideFSM sInstance = new RouteGuideFSM();
    private String state = STATE_GUIDE;

    public static RouteGuideFSM getInstance() {
        return sInstance;
    }

    public String getCurrentState() {
        return state;
    }

    /** An event that does not apply to the current state is ignored. */
    public void run(String event) {
        String next = null;
        if (EVENT_START.equals(event)) {
            next = STATE_GUIDE;
        } else if (EVENT_PICK_POINT.equals(event) && STATE_GUIDE.equals(state)) {
            next = STATE_PICK_POINT;
        } else if ((EVENT_BACK.equals(event) || EVENT_POINT_PICKED.equals(event))
                && STATE_PICK_POINT.equals(state)) {
            next = STATE_GUIDE;
        }
        if (next != null) {
            state = next;
        }
    }
}
