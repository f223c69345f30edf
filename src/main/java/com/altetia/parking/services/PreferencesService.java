/*
 * Stores a few values in three private preference files: a flag in "moobox", a map point in
 * "point" and user ids in "userInfo". Every method looks up its file again through the context and
 * commits each write synchronously. Getters return "" for keys never saved. "moobox" is the same
 * file that SharedPreferencesUtils reads and writes.
 */
package com.altetia.parking.services;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesService {

    /**
     * Only the file used by the most recent call; each method reassigns it before use.
     */
    SharedPreferences preferences;

    private Context context;

    public PreferencesService(Context context) {
        this.context = context;
    }

    /**
     * Writes under key "flag" in "moobox", the file SharedPreferencesUtils also uses.
     */
    public void save(String flag){
        preferences = context.getSharedPreferences("moobox", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("flag", flag);
        // commit writes to disk before returning, so a read right after sees the value.
        editor.commit();
    }

    /**
     * Always returns a one-entry map, with "" when no flag was saved.
     */
    public Map<String, String> getPreferences(){
        Map<String, String> preferencesMap = new HashMap<>();
        preferences = context.getSharedPreferences("moobox", context.MODE_PRIVATE);
        preferencesMap.put("flag", preferences.getString("flag", ""));
        return preferencesMap;
    }


    /**
     * Coordinates are kept as the strings passed in; nothing checks or parses them.
     */
    public void savePoint(String lat, String lon, String city){
        preferences = context.getSharedPreferences("point", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lat", lat);
        editor.putString("lon", lon);
        editor.putString("city", city);
        editor.commit();
    }



    /**
     * Returns all three keys every time, each "" if never saved.
     */
    public Map<String, String> getPoint(){
        Map<String, String> preferencesMap = new HashMap<>();
        preferences = context.getSharedPreferences("point", context.MODE_PRIVATE);
        preferencesMap.put("lat", preferences.getString("lat", ""));
        preferencesMap.put("lon", preferences.getString("lon", ""));
        preferencesMap.put("city", preferences.getString("city", ""));
        return preferencesMap;
    }

    /**
     * "uid" and "uappId" match the SharedPreferencesUtils key names but live in "userInfo", not
     * "moobox".
     */
    public void saveUserInfo(String uid, String uappId){
        preferences = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uid", uid);
        editor.putString("uappId", uappId);
        editor.commit();
    }

    /**
     * Reads from "userInfo", so it does not see uids saved through SharedPreferencesUtils.
     */
    public String getUId(){
        preferences = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        return preferences.getString("uid", "");
    }

    public String getUAppId(){
        preferences = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        return preferences.getString("uappId", "");
    }


}
