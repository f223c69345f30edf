/*
 * Keeps the user's email, name and phone both in SharedPreferencesUtils and on the app context.
 * saveUserInfo writes the three fields and sets the context's userInfo. readUserInfo rebuilds an
 * object from storage, and logout clears the stored login state.
 */
package com.altetia.parking.bean.response;

import com.altetia.parking.Parking;
import com.altetia.parking.utils.SharedPreferencesUtils;

public class ResUserInfo extends ResBase {

    public String email ="";

    public String uname ="";

    public String phone ="";

    public static void saveUserInfo(ResUserInfo userInfo) {
        if (userInfo != null) {
            SharedPreferencesUtils.saveString("email", userInfo.email);
            SharedPreferencesUtils.saveString("phone",userInfo.phone);
            SharedPreferencesUtils.saveString("uname", userInfo.uname);
            Parking.getAppContext().userInfo = userInfo;
        }
    }

    /**
     * Builds a new object on each call from storage alone; the app context's userInfo is left
     * unchanged.
     */
    public static ResUserInfo readUserInfo( ) {
            ResUserInfo userInfo =new ResUserInfo();
            userInfo.email =  SharedPreferencesUtils.getString("email");
            userInfo.phone = SharedPreferencesUtils.getString("phone");
            userInfo.uname = SharedPreferencesUtils.getString("uname");

        return userInfo;
    }

    /**
     * Clearing "uid" and "uappId" means requests built afterwards through ReqBase carry empty ids.
     */
    public static void logout(  ) {
        SharedPreferencesUtils.saveBollean("isLogin",false);
        SharedPreferencesUtils.saveString("uid", "");
        SharedPreferencesUtils.saveString("uappId", "");
        SharedPreferencesUtils.saveString("email", "");
        SharedPreferencesUtils.saveString("uname", "");
        Parking.getAppContext().userInfo = new ResUserInfo();
    }
}
