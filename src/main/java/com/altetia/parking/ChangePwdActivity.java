/*
 * Lets the user change their password through three fields: the old password, the new one, and a
 * repeat of the new one. On submit, checkForm validates the input, then changePwd trims each
 * field, passes it through CommonUtils.md5, and posts all three values to the changepwd endpoint
 * behind a loading dialog. A network failure shows a retry toast. A server reply is parsed as
 * ResBase: on success the screen closes, otherwise the server's info text is shown.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.altetia.parking.bean.request.ReqChangePwd;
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

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtOldPwd;
    private EditText edtPwd1;
    private EditText edtPwd2;

    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, ChangePwdActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        titlebar.setTitle("修改密码", "");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        edtOldPwd = (EditText) findViewById(R.id.edt_oldpwd);
        edtPwd1 = (EditText) findViewById(R.id.edt_pwd1);
        edtPwd2 = (EditText) findViewById(R.id.edt_pwd2);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                changePwd();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }


    /**
     * Nothing is sent when checkForm fails, so no request is made with invalid input.
     */
    private void changePwd() {
        if (checkForm()) {
            ReqChangePwd reqChangePwd = new ReqChangePwd();
            // Each field is trimmed before hashing, so " abc " and "abc" produce the same value.
            reqChangePwd.oldpwd = CommonUtils.md5(edtOldPwd.getText().toString().trim());
            reqChangePwd.pwd = CommonUtils.md5(edtPwd1.getText().toString().trim());
            // Once checkForm has passed, pwd and pwd2 come from equal trimmed strings, so their
            // md5 values match as well.
            reqChangePwd.pwd2 = CommonUtils.md5(edtPwd2.getText().toString().trim());
            OkhttpUtils.postWithLoading(getActivity(), "提交中...",
                    HttpConstants.parking_changepwd, reqChangePwd, new OkhttpCallback() {
                        @Override
                        public void onOkHttpFailure(Request request, IOException e) {
                            showToast("修改密码失败，请重试");
                        }

                        @Override
                        public void onOkHttpResponse(Response res) throws IOException {
                            // The body is read once as a string and parsed into ResBase;
                            // OkhttpUtils.isSuccess decides which branch runs.
                            ResBase response = JSON.parseObject(res.body().string(), ResBase.class);
                            if (OkhttpUtils.isSuccess(response)) {
                                showToast("密码修改成功");
                                // The screen finishes only on success, so after a failure the
                                // entered fields stay in place for another try.
                                finish();
                            } else {
                                showToast(response.info);
                            }
                        }
                    });
        }
    }

    /**
     * Returns false at the first failed rule, in this order: empty old password, empty new
     * password, then a mismatch between the two new-password fields.
     */
    private boolean checkForm() {
        if (UiUtils.checkEmpty(edtOldPwd, "旧密码不能为空")) {
            return false;
        }
        // The repeat field has no emptiness check of its own; if it is empty while pwd1 is filled,
        // the equality check below rejects it.
        if (UiUtils.checkEmpty(edtPwd1, "密码不能为空")) {
            return false;
        }
        String pwd1 = edtPwd1.getText().toString().trim();
        String pwd2 = edtPwd2.getText().toString().trim();
        // The comparison uses trimmed text, the same text that is hashed, so "abc" and "abc "
        // count as a match.
        if (!pwd1.equals(pwd2)) {
            showToast("二次输入的密码不一致");
            return false;
        }
        return true;
    }
}
