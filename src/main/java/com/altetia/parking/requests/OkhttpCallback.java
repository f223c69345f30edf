/*
 * Base for OkHttp callbacks that closes an optional loading dialog before passing each outcome on.
 * The two Callback methods are final, so subclasses implement only onOkHttpResponse and
 * onOkHttpFailure. OkhttpUtils.postWithLoading fills loadingDialog before the call is queued; with
 * plain post it stays null.
 */
package com.altetia.parking.requests;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSONException;
import com.altetia.parking.utils.Trace;
import com.altetia.parking.utils.UiUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public abstract class OkhttpCallback implements Callback {

    public ProgressDialog loadingDialog;

    @Override
    public final void onFailure(Request request, IOException e) {
        // The dialog is closed first on both paths, so it goes away even if the subclass hook
        // throws.
        UiUtils.dismissDialog(loadingDialog);
        onOkHttpFailure(request, e);
    }

    @Override
    public final void onResponse(Response response) throws IOException {
        UiUtils.dismissDialog(loadingDialog);
        // A fastjson JSONException is a runtime exception; it is logged and rethrown as an
        // IOException with the same message, so OkHttp sees it as a checked failure of onResponse.
        try {
            onOkHttpResponse(response);
        } catch (JSONException jsonException) {
            Trace.e("okhttp jsonException:"+jsonException.getMessage());
            throw new IOException(jsonException.getMessage());
        }
    }

    public abstract void onOkHttpResponse(Response response) throws IOException, JSONException;

    public abstract void onOkHttpFailure(Request request, IOException e);
}
