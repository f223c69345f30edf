/*
 * Collects free-text feedback and posts it, together with the phone number held in shared
 * preferences, to the savefeedback endpoint behind a loading dialog. Both the send icon in the
 * title bar and the in-page button trigger the same submit path. A failed request shows a retry
 * toast. A server reply is parsed as ResBase and either closes the screen or shows the server's
 * info text.
 */
package com.altetia.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.altetia.parking.bean.request.ReqFeedback;
import com.altetia.parking.bean.response.ResBase;
import com.altetia.parking.requests.OkhttpCallback;
import com.altetia.parking.requests.OkhttpUtils;
import com.altetia.parking.utils.HttpConstants;
import com.altetia.parking.utils.SharedPreferencesUtils;
import com.altetia.parking.utils.UiUtils;
import com.altetia.parking.widget.TitleBar;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtFeedback;

    public static void startActivity(Activity act) {
        Intent intent = new Intent(act, FeedBackActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        // Puts a send icon on the title bar's right button, which onClick wires to the same submit
        // as the page button.
        titlebar.setTitle("意见反馈", R.drawable.ic_send);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);

        edtFeedback = (EditText) findViewById(R.id.edt_feedback);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_right:
            // btn_right falls through to this case, so both buttons call feedback().
            case R.id.btn_feedback:
                feedback();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }


    private void feedback() {
        // Returns without sending when checkEmpty reports the field empty; the message shown is
        // passed in here.
        if (UiUtils.checkEmpty(edtFeedback, "反馈内容不能为空")) {
            return;
        }
        ReqFeedback feedback = new ReqFeedback();
        // Reads the value stored under the "phone" key, so feedback is tied to whatever number was
        // saved earlier.
        feedback.phone = SharedPreferencesUtils.getString("phone");
        // The notes are sent as typed, without trimming.
        feedback.notes = edtFeedback.getText().toString();
        OkhttpUtils.postWithLoading(getActivity(), "提交中...",
                HttpConstants.parking_savefeedback, feedback, new OkhttpCallback() {
                    @Override
                    public void onOkHttpFailure(Request request, IOException e) {
                        showToast("反馈内容提交失败，请重试");
                    }

                    @Override
                    public void onOkHttpResponse(Response res) throws IOException {
                        // The body is read once and parsed into ResBase; isSuccess decides between
                        // closing the screen and showing response.info.
                        ResBase response = JSON.parseObject(res.body().string(), ResBase.class);
                        if (OkhttpUtils.isSuccess(response)) {
                            showToast("提交成功");
                            // The screen closes only on success, so after an error the typed
                            // feedback stays in the field for another try.
                            finish();
                        } else {
                            showToast(response.info);
                        }
                    }
                });
    }

}
