/*
 * Builds the API endpoint URLs from one base host and holds the paging, display-count and
 * accuracy-level constants.
 */
package com.altetia.parking.utils;

public class HttpConstants {

    private static String HOST_V3_Prd = "https://api.parking.example/v3/";
    private static String HOST_V3 = "https://apisandbox.parking.example/v3/";
    private static String HOST_V2 = "https://apisandbox.parking.example/v2/";

    //生产环境v3; the system property parking.api.host points it at another server
    private static String HOST = System.getProperty("parking.api.host", HOST_V3_Prd);

	/**
	 * Each URL is HOST plus a path, joined once when the class loads, so the parking.api.host
	 * property must be set before first use; changing it later has no effect.
	 */
	public static String park_data = HOST + "parking/getparkingdatabyarea";

    public static String park_center = HOST + "parking/getparkingdata";

	public static String park_history = HOST + "parking/getparkinghistoryspace";

	public static String device_update = HOST + "device/update";

    //v3
    //发送短信
    public static String send_sms = HOST + "user/sendsms";
    /**
     * Plain int codes 1 and 2; the request type that uses them is not set in this class.
     */
    public static final int TYPE_Register = 1;
    public static final int TYPE_Forgot_Pwd = 2;

    //登录
    public static String parking_login = HOST + "user/parking/login";

    //注册
    public static String parking_register = HOST + "user/parking/register";

    //用户信息
    public static String parking_userinfo = HOST + "user/load";

    //提交反馈
    public static String parking_savefeedback = HOST + "parking/savefeedback";

    // 密码修改
    public static String parking_changepwd = HOST + "user/changepwd";

    // 信息更改
    public static String parking_update = HOST + "user/update";

    // 忘记密码
    public static String parking_retrievepwd = HOST + "user/retrievepwd";

    //页数
    public static final int  DEFAULT_PAGE_SIZE = 40;
    //气泡显示数量
    public static final int  DEFAULT_BUBBLE_COUNT = 20;
    //点显示数量
    public static final int DEFAULT_POINT_COUNT = 20;

    //所有
    public static final int LEVEL_ALL = 0;
    //高精确
    public static final int LEVEL_Accuracy = 1;
    //中精确
    public static final int LEVEL_Accuracy_Little = 2;
    //低精准
    public static final int LEVEL_InAccuracy = 3;

}
