/*
 * Static wrappers that send error and debug lines to the platform log, by default under one fixed
 * tag.
 */
package com.altetia.parking.utils;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class Trace {

    private static final String TAG = "parking";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
