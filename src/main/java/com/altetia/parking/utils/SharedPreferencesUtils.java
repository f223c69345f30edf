/*
 * Static access to the app's "moobox" preference file through one lazily created instance. Getters
 * fall back to "", false or 0, or a given default, when a key is missing. Every save commits
 * synchronously. Locations are stored as two decimal strings and parsed back into a LatLng.
 * HTTPRequest reads uid and uappid from here.
 */
package com.altetia.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.altetia.parking.Parking;

public class SharedPreferencesUtils {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile SharedPreferencesUtils singleInstance;
    public SharedPreferences preferences;

    public static final String Filed_UID = "uid";
    public static final String Filed_UAPPID = "uappId";
    public static final String Filed_Uname = "uname";
    public static final String Filed_Email = "email";
    public static final String Filed_Phone = "phone";
    public static final String Filed_IsLogin = "isLogin";
    public static final String Filed_Is_Price_Mode = "is_price_mode";
    public static final String Filed_Lat = "location_lat";
    public static final String Filed_Lon = "location_lon";
    public static final String Filed_Map_Type = "location_map_type";
    public static final String Filed_Nav_Auto_Daynight = "nav_auto_daynight";
    public static final String Filed_Nav_Sound = "nav_sound";

    private SharedPreferencesUtils() {
        // Uses the application context, so the singleton outlives any activity; the app class must
        // be set up before first use.
        preferences = Parking.getAppContext().getSharedPreferences("moobox", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(){
        if (null == singleInstance){
            synchronized (SharedPreferencesUtils.class){
                if (null == singleInstance){
                    singleInstance = new SharedPreferencesUtils();
                }
            }
        }
        return singleInstance;
    }

    /**
     * Returns "" both for a missing key and for a stored empty string.
     */
    public static String getString(String field){
        return getInstance().preferences.getString(field,"");
    }

    public static boolean getBoolean(String field){
        return getInstance().preferences.getBoolean(field, false);
    }

    public static boolean getBoolean(String field, boolean defVal){
        return getInstance().preferences.getBoolean(field, defVal);
    }

    public static int getInt(String field){
        return getInstance().preferences.getInt(field, 0);
    }

    public static int getInt(String field, int defVal){
        return getInstance().preferences.getInt(field, defVal);
    }

    /**
     * Each save opens its own editor and commits synchronously before returning.
     */
    public static void saveString(String field, String value){
        getInstance().preferences.edit().putString(field, value).commit();
    }

    public static void saveBollean(String field, boolean value){
        getInstance().preferences.edit().putBoolean(field, value).commit();
    }

    public static void saveInt(String field, int value){
        getInstance().preferences.edit().putInt(field, value).commit();
    }

    public static void saveLocation(LatLng latLng){
        if (latLng != null){
            saveLocation(latLng.latitude, latLng.longitude);
        }
    }

    /**
     * Written as two separate commits, e.g. (31.2, 121.5) is stored as "31.2" and "121.5"; a
     * reader between the commits can see the new latitude with the old longitude.
     */
    public static void saveLocation(double lat, double lon){
        getInstance().preferences.edit().putString(Filed_Lat, lat+"").commit();
        getInstance().preferences.edit().putString(Filed_Lon, lon+"").commit();
    }

    public static LatLng getLocation(){
        String lat = getInstance().preferences.getString(Filed_Lat,"");
        String lon = getInstance().preferences.getString(Filed_Lon,"");
        // Returns null unless both strings are non-empty, so an unsaved location yields null
        // rather than (0, 0).
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)){
            return new LatLng(Double.parseDouble(lat),Double.parseDouble(lon));
        }
        return null;
    }
}
