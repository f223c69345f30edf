/*
 * Lets a user reset a forgotten password by phone. One button asks the server to text a check code
 * and starts a 60-second countdown on that button. The other validates the form and posts the
 * phone, code and hashed new password. The countdown is a Runnable that reposts itself each second
 * through a Handler created in onCreate, driven by the shared leftSeconds field. A successful SMS
 * reply resets that field and restarts the chain, and onDestroy removes any pending tick. A
 * successful reset closes the screen.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.altetia.parking.bean.request.ReqRetrievePwd;
import com.altetia.parking.bean.request.ReqSendSms;
import com.altetia.parking.bean.response.ResBase;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.UiUtils;
import com.altetia.parking.widget.TitleBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edtPhone;
	private EditText edtPwd1;
	private EditText edtPwd2;
	private EditText edtCheckCode;
	private Button btnSendCheckCode;
	
	/**
	 * Countdown length in seconds, applied after each successful SMS send.
	 */
	private final int SMS_SEND_DELAY = 60;
	/**
	 * Seconds left on the send button; set to SMS_SEND_DELAY on a send success and decremented
	 * only by timeRunnable.
	 */
	private int leftSeconds = 0;
	private Handler timeHandler;
	private Runnable timeRunnable;
	
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, ForgotPwdActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_pwd);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		btnSendCheckCode = (Button) findViewById(R.id.btn_send_check_code);
		btnSendCheckCode.setOnClickListener(this);
		findViewById(R.id.btn_forgot_pwd).setOnClickListener(this);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("找回密码", "");
		
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtPwd1 = (EditText) findViewById(R.id.edt_pwd1);
		edtPwd2 = (EditText) findViewById(R.id.edt_pwd2);
		edtCheckCode = (EditText) findViewById(R.id.edt_check_code);
		
		timeHandler = new Handler();
		// Counts down once per second, keeping the send button disabled until it reaches zero
		timeRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(leftSeconds>0) {
					btnSendCheckCode.setEnabled(false);
					btnSendCheckCode.setText("重新获取(" + leftSeconds + ")");
					// The tick reschedules before decrementing, so the label shows the current
					// value. Starting from 60, the label reads 60 down to 1, and the 61st run,
					// with 0 left, takes the else branch and re-enables the button.
					timeHandler.postDelayed(this, 1000);
					leftSeconds--;
				} else {
					btnSendCheckCode.setText(R.string.send_check_code);
					btnSendCheckCode.setEnabled(true);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_check_code:
			sendCheckCode();
			break;
		case R.id.btn_forgot_pwd:
			findPwd();
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	
	private void sendCheckCode() {
		// A true result from checkEmpty stops the send, so the phone field is the only input
		// checked before the SMS request.
		if(UiUtils.checkEmpty(edtPhone, "手机号不能为空")) {
			return;
		}
		
		ReqSendSms req = new ReqSendSms();
		req.mobile = edtPhone.getText().toString();
		req.type = HttpConstants.TYPE_Forgot_Pwd;
		
		OkhttpUtils.post(HttpConstants.send_sms, req, new OkhttpCallback() {
			@Override
			public void onOkHttpFailure(Request request, IOException e) {
				showToast("短信发送失败,请重试");
			}
			
			@Override
			public void onOkHttpResponse(Response response) throws IOException {
				ResBase resSendSms = JSON.parseObject(response.body().string(), ResBase.class);
				if(OkhttpUtils.isSuccess(resSendSms)) {
					showToast("短信发送成功");
					// Removing any queued tick before posting keeps a single countdown chain.
					// Without it, a second success during a countdown would start a second chain,
					// and leftSeconds would drop twice per second.
					timeHandler.removeCallbacks(timeRunnable);
					leftSeconds = SMS_SEND_DELAY;
					timeHandler.post(timeRunnable);
				} else {
					showToast(resSendSms.info);
				}
			}
		});
	}
	
	
	private void findPwd() {
		if(!checkForm()) {
			return;
		}
		
		ReqRetrievePwd reqRetrievePwd = new ReqRetrievePwd();
		reqRetrievePwd.mobile = edtPhone.getText().toString();
		reqRetrievePwd.captcha = edtCheckCode.getText().toString();
		// Only the first password is sent, trimmed and hashed with CommonUtils.md5; the
		// confirmation field is used only by checkForm.
		reqRetrievePwd.pwd1 = CommonUtils.md5(edtPwd1.getText().toString().trim());
		OkhttpUtils.postWithLoading(getActivity(), "请求中...", HttpConstants.parking_retrievepwd, reqRetrievePwd, new OkhttpCallback() {
			@Override
			public void onOkHttpFailure(Request request, IOException e) {
				showToast("请求失败，请重试");
			}
			
			@Override
			public void onOkHttpResponse(Response response) throws IOException {
				ResBase resBase = JSON.parseObject(response.body().string(), ResBase.class);
				if(OkhttpUtils.isSuccess(resBase)) {
					showToast("密码找回成功");
					// The screen closes only on a server success; on failure the entered values
					// stay for another try.
					finish();
				} else {
					showToast(resBase.info);
				}
			}
			
		});
	}
	
	
	/**
	 * Checks run in order and stop at the first failure: empty phone, empty code, empty password,
	 * the password rule, then equality of the two entries. A true return from checkPwd counts as a
	 * rule failure here.
	 */
	private boolean checkForm() {
		if(UiUtils.checkEmpty(edtPhone, "手机号不能为空")) {
			return false;
		}
		
		if(UiUtils.checkEmpty(edtCheckCode, "验证码不能为空")) {
			return false;
		}
		
		if(UiUtils.checkEmpty(edtPwd1, "密码不能为空")) {
			return false;
		}
		
		if(UiUtils.checkPwd(edtPwd1, getString(R.string.pwd_rule))) {
			return false;
		}
		
		// Both entries are trimmed before comparing, the same trimming applied to the value that
		// gets hashed, so trailing spaces never cause a mismatch.
		if(!edtPwd1.getText().toString().trim().equals(edtPwd2.getText().toString().trim())) {
			showToast("二次输入的密码不一致");
			return false;
		}
		
		return true;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a queued countdown tick so it cannot run against this activity's button after
		// destruction.
		if(timeHandler!=null&&timeRunnable!=null) {
			timeHandler.removeCallbacks(timeRunnable);
		}
	}
}
