/*
 * Edits the user's nickname. It prefills the field with the current uname and posts the trimmed
 * new name to the update endpoint once it is at least two characters long. On success the name is
 * written to shared preferences under "uname" and to the in-memory user info. It then broadcasts
 * an EventUpdateNickname so SettingsActivity can refresh, and closes.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.altetia.parking.bean.event.EventUpdateNickname;
import com.altetia.parking.bean.request.ReqUpdate;
import com.altetia.parking.bean.response.ResBase;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.UiUtils;
import com.altetia.parking.widget.TitleBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/***
 * 修改昵称
 */
public class UpdateNicknameActivity extends BaseActivity implements View.OnClickListener{
    private EditText edtNickname;

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity, UpdateNicknameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        ((TitleBar)findViewById(R.id.titlebar)).setTitle("修改昵称", "");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        edtNickname = (EditText) findViewById(R.id.edt_nickname);
        edtNickname.setText(Parking.getUserInfo().uname);
        // Places the cursor after the prefilled name; the guard skips this for a null or empty
        // name, where length() could not be called.
        if(!TextUtils.isEmpty(Parking.getUserInfo().uname)){
            edtNickname.setSelection(Parking.getUserInfo().uname.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                updateNickname();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void updateNickname(){
        if(!checkForm()){
            return;
        }
        // final so the callback can read it: what gets saved is the exact trimmed value that was
        // sent, not whatever the field holds when the response arrives.
        final ReqUpdate reqUpdate = new ReqUpdate();
        reqUpdate.uname = edtNickname.getText().toString().trim();
        OkhttpUtils.postWithLoading(getActivity(), "提交中...", HttpConstants.parking_update, reqUpdate, new OkhttpCallback() {

            @Override
            public void onOkHttpFailure(Request request, IOException e) {
                showToast("修改昵称失败，请重试");
            }

            @Override
            public void onOkHttpResponse(Response response) throws IOException {
                ResBase resBase = JSON.parseObject(response.body().string(), ResBase.class);
                if(OkhttpUtils.isSuccess(resBase)){
                    showToast("昵称修改成功");
                    // Preferences, in-memory info and the event are all updated before finish, so
                    // every reader sees the new name.
                    SharedPreferencesUtils.saveString("uname", reqUpdate.uname);
                    Parking.getUserInfo().uname = reqUpdate.uname;
                    EventBus.getDefault().post(new EventUpdateNickname(reqUpdate.uname));
                    finish();
                }else{
                    showToast(resBase.info);
                }
            }
        });
    }

    private boolean checkForm() {
        // Length is counted after trimming: " a " becomes "a", length 1, and is rejected, while
        // "ab" passes. No upper limit is checked here.
        if(edtNickname.getText().toString().trim().length() < 2){
            UiUtils.toast("字数太少，看起来怪怪的");
            return false;
        }
        return true;
    }
}
