/*
 * Small static helpers: reading the install channel from manifest metadata, MD5 hashing, login
 * state, exact coordinate comparison, password format checks and phone masking.
 */
package com.altetia.parking.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.altetia.parking.Parking;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.ByteString;

public class CommonUtils {

    /**
     * Anchored at both ends, so find() accepts only whole strings of 6 to 12 ASCII letters or
     * digits.
     */
    private static Pattern PwdPattern = Pattern.compile("^[A-Za-z0-9]{6,12}$");


    public static String getChannel(){
        String channel = "";
        try {
            ApplicationInfo info = Parking.getAppContext().getPackageManager().getApplicationInfo(Parking.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // Returns "" when the package lookup fails, and null when the metadata has no such
            // key.
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException ex) {
            Trace.e("get channel exception:"+ex.getMessage());
        }
        return channel;
    }

    public static String md5(String content){
        if (!TextUtils.isEmpty(content)) {
            // Uses the platform default charset and yields lowercase hex; null or "" gives ""
            // rather than a hash of empty input.
            ByteString bytes = ByteString.of(content.getBytes());
            return bytes.md5().hex();
        }else {
            return "";
        }
    }

    public static boolean isLogin(){
        return SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.Filed_IsLogin);
    }

    public static boolean checkEqual(LatLng v1, LatLng v2){
        boolean isEqual = false;
        if (v1 != null && v2 != null){
            // Exact double comparison, so coordinates that differ only by rounding are unequal; a
            // null argument gives false.
            if (v1.latitude == v2.latitude && v1.longitude == v2.longitude){
                isEqual = true;
            }else {
                isEqual = false;
            }
        }else {
            isEqual = false;
        }
        return isEqual;
    }

    public static boolean isIllegalPwd(String pwd){
        if (!TextUtils.isEmpty(pwd)){
            Matcher m = PwdPattern.matcher(pwd);
            // True means illegal: "abc12" (5 characters), "abc_123" and null are illegal, while
            // "abc123" is legal.
            return !m.find();
        }
        return true;
    }

    public static String getMaskPhone(String phone){
        String maskPhone = phone;
        if (maskPhone != null && maskPhone.length() >= 7){
            // Keeps the first three characters and replaces indices 3 to 6, e.g. "12345678901"
            // becomes "123****8901" and "1234567" becomes "123****"; shorter or null input is
            // returned unchanged.
            maskPhone = maskPhone.substring(0, 3) + "****" + maskPhone.substring(7, phone.length());
        }

        return maskPhone;
    }
}
