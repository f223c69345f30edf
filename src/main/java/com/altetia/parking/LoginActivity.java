/*
 * Signs a user in by phone and password. The form is checked for empty fields, the trimmed
 * password is hashed with CommonUtils.md5, and both are posted to the login endpoint. On success,
 * ResBase.saveUid stores data from the response and an EventIsLogin(true) is posted on the default
 * EventBus. This activity is itself registered on that bus, so its own onEvent closes it while
 * other subscribers handle the same event. The phone field is pre-filled from the stored "phone"
 * preference, and the title and extra buttons lead to registration and password recovery.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.altetia.parking.bean.event.EventIsLogin;
import com.altetia.parking.bean.request.ReqLogin;
import com.altetia.parking.bean.response.ResBase;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.UiUtils;
import com.altetia.parking.widget.TitleBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText edtPhone;
	private EditText edtPwd;

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_forgot_pwd).setOnClickListener(this);
		
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("登    录", "注  册");
		
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		
		// When a saved phone exists, focus moves to the password field so the user can type it
		// straight away.
		String defaultPhone = SharedPreferencesUtils.getString("phone");
		edtPhone.setText(defaultPhone);
		if(!TextUtils.isEmpty(defaultPhone)) {
			edtPwd.requestFocus();
		}
		
		// Registering lets onEvent receive the login event posted from login(); onDestroy
		// unregisters to balance it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forgot_pwd:
			ForgotPwdActivity.startActivity(this);
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			RegisterActivity.startActivity(this);
			break;
		default:
			break;
		}
	}

	private void login() {
		if (!checkForm()) {
			return;
		}

		ReqLogin reqLoin = new ReqLogin();
		reqLoin.mobile = edtPhone.getText().toString();
		reqLoin.pwd = CommonUtils.md5(edtPwd.getText().toString().trim());
		OkhttpUtils.postWithLoading(getActivity(), "登录中...",
				HttpConstants.parking_login, reqLoin, new OkhttpCallback() {
					@Override
					public void onOkHttpFailure(Request request, IOException e) {
						showToast("登录失败，请重试");
					}

					@Override
					public void onOkHttpResponse(Response response)
							throws IOException {
						ResBase resBase = JSON.parseObject(response.body()
								.string(), ResBase.class);
						if (OkhttpUtils.isSuccess(resBase)) {
							showToast("登录成功");
							// saveUid runs before the post, so subscribers reached through this
							// post run after the response data is stored.
							ResBase.saveUid(resBase);
							EventBus.getDefault().post(new EventIsLogin(true));
						} else {
							showToast(resBase.info);
						}
					}
				});

	}

	/**
	 * Only emptiness is checked here; unlike the recovery form, no password rule is applied at
	 * login.
	 */
	private boolean checkForm() {
		if (UiUtils.checkEmpty(edtPhone, "手机号不能为空")) {
			return false;
		}

		if (UiUtils.checkEmpty(edtPwd, "密码不能为空")) {
			return false;
		}

		return true;
	}

	
	/**
	 * Closes the login screen whenever an EventIsLogin is posted, whatever its isLogin flag,
	 * including the one posted by login().
	 */
	public void onEvent(EventIsLogin event) {
		finish();
	}
}
