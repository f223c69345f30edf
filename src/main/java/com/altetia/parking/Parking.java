/*
 * Application object that does process-wide setup only when running in the app's main process.
 * There it stores itself in a static field for getAppContext, initialises the Baidu map SDK,
 * starts the navigation engine with a listener that records whether it came up, loads the saved
 * user info and uploads device details. The static helpers read the user info and engine flag
 * through that static instance.
 */
package com.altetia.parking;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.BaiduNaviManager;
import com.altetia.parking.bean.DeviceInfo;
import com.altetia.parking.bean.response.ResBase;
import com.altetia.parking.bean.response.ResDeviceInfo;
import com.altetia.parking.bean.response.ResUserInfo;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.HttpConstants;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 自定义的Application类
 */
public class Parking extends Application {

	/**
	 * Set only in the main process; the app's other processes leave it null, so getAppContext
	 * returns null there.
	 */
	private static Parking context;
	/**
	 * False until the engine listener reports success, and set back to false on failure;
	 * isNavigateEngineInitSuccess exposes it.
	 */
	public boolean mIsEngineInitSuccess;
	public ResUserInfo userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		if (isRunningOnMainProcess()) {
			context = this;
			// The map SDK is initialised here, before any activity creates a MapView.
			SDKInitializer.initialize(this);
			// The navigation engine reports before returning; NavigationUtils launches only after success.
			BaiduNaviManager.getInstance().initEngine(getFilesDir().getAbsolutePath(),
					new BaiduNaviManager.NaviEngineInitListener() {
						@Override
						public void engineInitStart() {
						}

						@Override
						public void engineInitSuccess() {
							mIsEngineInitSuccess = true;
						}

						@Override
						public void engineInitFail() {
							mIsEngineInitSuccess = false;
						}
					});
			userInfo = ResUserInfo.readUserInfo();
			uploadDeviceInfo();
		}
	}

	public static Parking getAppContext() {
		return context;
	}
	
	public static ResUserInfo getUserInfo() {
		return getAppContext().userInfo;
	}

	public static boolean isNavigateEngineInitSuccess() {
		return getAppContext().mIsEngineInitSuccess;
	}

	/**
	 * The main process is the one named after the package; this process is matched by its pid
	 * together with that name, and the result is false when no entry matches.
	 */
	private boolean isRunningOnMainProcess() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		int pid = android.os.Process.myPid();
		String mainProcessName = getPackageName();
		for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
			if (processInfo.pid == pid && processInfo.processName.equals(mainProcessName))
				return true;
		}
		return false;
	}
	
	private void uploadDeviceInfo() {
		// Posts the device description as JSON. When isSuccess accepts the reply, its uid is saved
		// through ResBase; a failure is ignored, and the upload runs again on the next start.
		OkhttpUtils.post(HttpConstants.device_update, JSON.toJSONString(new DeviceInfo().init()), new OkhttpCallback() {
			
			@Override
			public void onOkHttpResponse(Response response) throws IOException {
				ResDeviceInfo resDeviceInfo = JSON.parseObject(response.body().string(), ResDeviceInfo.class);
				if (OkhttpUtils.isSuccess(resDeviceInfo)) {
					ResBase.saveUid(resDeviceInfo);
				}
			}
			
			@Override
			public void onOkHttpFailure(Request request, IOException e) {
			}
		});
	}
}
