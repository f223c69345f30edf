/*
 * Shows the signed-in user's nickname and masked phone number, and leads to the nickname and
 * password screens or logs out. It stays registered on EventBus for its whole lifetime, so an
 * EventUpdateNickname posted by UpdateNicknameActivity refreshes the nickname while this screen
 * waits underneath. Logout calls ResUserInfo.logout, posts EventIsLogin(false) and closes.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.altetia.parking.bean.event.EventIsLogin;
import com.altetia.parking.bean.event.EventUpdateNickname;
import com.altetia.parking.bean.response.ResUserInfo;
import com.altetia.parking.utils.CommonUtils;
import com.altetia.parking.widget.TitleBar;

import de.greenrobot.event.EventBus;

/***
 * 设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener{
    private TextView textNickname;
    private TextView textPhone;

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ((TitleBar)findViewById(R.id.titlebar)).setTitle("个人设置", "");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_nickname).setOnClickListener(this);
        findViewById(R.id.btn_change_pwd).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        textNickname = (TextView) findViewById(R.id.text_nickname);
        textPhone = (TextView) findViewById(R.id.text_phone);
        // Parking.getUserInfo() must be non-null here because its fields are read directly.
        updateNickname(Parking.getUserInfo().uname);
        textPhone.setText(CommonUtils.getMaskPhone(Parking.getUserInfo().phone));
        // Registration comes after the views are found because onEvent uses textNickname.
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
            case R.id.btn_nickname:
                UpdateNicknameActivity.startActivity(getActivity());
                break;
            case R.id.btn_change_pwd:
                ChangePwdActivity.startActivity(getActivity());
                break;
            case R.id.btn_logout:
                ResUserInfo.logout();
                EventBus.getDefault().post(new EventIsLogin(false));
                finish();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final EventUpdateNickname event) {
        textNickname.post(new Runnable() {
            @Override
            public void run() {
                updateNickname(event.nickName);
            }
        });
    }

    /**
     * A null or empty name shows the placeholder in the same grey with an AA alpha prefix, so it
     * appears partly transparent.
     */
    private void updateNickname(String nickName) {
        if(!TextUtils.isEmpty(nickName)){
            textNickname.setText(nickName);
            textNickname.setTextColor(Color.parseColor("#5d5d6d"));
        }else{
            textNickname.setText("未设置");
            textNickname.setTextColor(Color.parseColor("#AA5d5d6d"));
        }
    }
}
