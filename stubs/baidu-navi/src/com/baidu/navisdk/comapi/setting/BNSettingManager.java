// Stand-in for Baidu's navigation SDK (not served): the navigation settings, kept in the app's
// "navi_settings" preferences: the day/night mode and whether the voice is on.
package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BNSettingManager {
    /** Day/night modes: AUTO follows the hour of day, DAY and NIGHT are fixed. */
    public static final int DAY_NIGHT_MODE_AUTO = 1;
    public static final int DAY_NIGHT_MODE_DAY = 2;
    public static final int DAY_NIGHT_MODE_NIGHT = 3;

    private static final String KEY_DAY_NIGHT_MODE = "day_night_mode";
    private static final String KEY_VOICE = "voice_enabled";

    private static BNSettingManager sInstance;
    private final Context context;
    private final SharedPreferences preferences;

    private BNSettingManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("navi_settings", Context.MODE_PRIVATE);
    }

    public static synchronized BNSettingManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new BNSettingManager(appContext);
        }
        return sInstance;
    }

    public void setNaviDayAndNightMode(int mode) {
        preferences.edit().putInt(KEY_DAY_NIGHT_MODE, mode).commit();
    }

    /** DAY_NIGHT_MODE_DAY until a mode is set. */
    public int getNaviDayAndNightMode() {
        return preferences.getInt(KEY_DAY_NIGHT_MODE, DAY_NIGHT_MODE_DAY);
    }

    public void setVoiceEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_VOICE, enabled).commit();
    }

    /** On until set. */
    public boolean isVoiceEnabled() {
        return preferences.getBoolean(KEY_VOICE, true);
    }

    /** Whether the guidance is drawn in the day style now. */
    public boolean isDayStyle() {
        return isDayStyle(getNaviDayAndNightMode(), Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** AUTO is day from 6:00 to 18:59; NIGHT is night; any other mode is day. */
    public static boolean isDayStyle(int mode, int hourOfDay) {
        if (mode == DAY_NIGHT_MODE_AUTO) {
            return hourOfDay >= 6 && hourOfDay <= 18;
        }
        return mode != DAY_NIGHT_MODE_NIGHT;
    }
}
