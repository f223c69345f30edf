// Stand-in for Baidu's map SDK (not served): the SDK's start-up, which here only keeps the
// application context that loading marker icons from resources needs.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The application context given to initialize, or null before it ran.
     */
    public static Context getContext() {
        return appContext;
    }
}
