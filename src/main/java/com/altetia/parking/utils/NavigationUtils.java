/*
 * Starts turn-by-turn navigation from a given point to a parking lot. It does nothing unless the
 * navigation engine reports a successful init and both points are present. It sets the day/night
 * mode from a stored preference, then asks the navigation manager to plan the route. The listener
 * opens BNavigatorActivity with the config bundle the manager supplies.
 */
package com.altetia.parking.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.altetia.parking.BNavigatorActivity;
import com.altetia.parking.Parking;
import com.altetia.parking.bean.ParkInfo;

public class NavigationUtils {

    public static void launchNavigator(final Activity activity, LatLng fromLatLng, ParkInfo parkInfo) {
        // Returns silently with no feedback, so a caller cannot tell whether navigation started.
        if (!Parking.isNavigateEngineInitSuccess()){
            return;
        }
        if (fromLatLng == null || parkInfo == null){
            return;
        }

        // The preference defaults to false, so a user who never set it gets mode 2.
        if (SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.Filed_Nav_Auto_Daynight, false)){
            BNSettingManager.getInstance(activity).setNaviDayAndNightMode(1);
        }else {
            BNSettingManager.getInstance(activity).setNaviDayAndNightMode(2);
        }

        // The start point is always labeled "当前所在位置", and the destination uses the park's own
        // coordinates and name.
        BaiduNaviManager.getInstance().launchNavigator(activity,
                fromLatLng.latitude, fromLatLng.longitude, "当前所在位置",  //起点（纬度,经度,名称)
                parkInfo.lat, parkInfo.lon, parkInfo.name,  //终点（纬度,经度,名称)
                2,    //算路方式
                true,   //true 真实GPS导航；false 模拟导航
                1,  //导航视图模式
                new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听
                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        // The config bundle from the manager is copied unchanged into the intent
                        // extras for the navigator screen.
                        Intent intent = new Intent(activity, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }
}
