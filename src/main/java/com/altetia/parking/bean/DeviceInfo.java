/*
 * Gathers user, hardware, OS, app and channel details into public fields; nothing is filled until
 * init runs. init reads the stored uid from shared preferences, maker, model and OS version from
 * Build, and the device id and line number from the telephony service. It then returns the same
 * object so the call can be chained after construction.
 */
package com.altetia.parking.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.altetia.parking.Parking;
import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.utils.SharedPreferencesUtils;

import java.util.TimeZone;

public class DeviceInfo {
    public String uid ;   //用户id
    public String man ;  //硬件厂商
    public String model ; //硬件型号
    public String os ; //平台
    public String osver ; //平台版本
    public String did ; //设备标识，Android为IMEI
    public int timezone;   //时区
    public  String phone ; //手机号码
    public String appid ; //签名appid
    public String appver ; //程序版本
    public String channel ; //应用市场名称
    public String ptoken ;

    public DeviceInfo init(){
        this.uid = SharedPreferencesUtils.getString("uid");
        this.man = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.os = "android";
        this.osver = Build.VERSION.RELEASE;
        TelephonyManager tm = (TelephonyManager)Parking.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        this.did = tm.getDeviceId();
        TimeZone tz = TimeZone.getDefault();
        // Raw offset in milliseconds, so daylight saving is not included.
        this.timezone = tz.getRawOffset();
        String phone = tm.getLine1Number();
        // A missing line number is stored as an empty string rather than null.
        if(phone == null){
            phone = "";
        }
        this.phone = phone;
        this.appid = "6";
        this.appver = "13";
        this.channel= CommonUtils.getChannel();
        this.ptoken = "";

        return this;
    }
}
