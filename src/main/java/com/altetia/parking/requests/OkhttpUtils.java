/*
 * Posts JSON asynchronously through one shared OkHttpClient. The client is created lazily once,
 * with a logging interceptor attached. The Object overloads serialize with fastjson, then go
 * through the String overload. That overload adds the "dt" timestamp, "appid" and a "cs" value
 * encrypted from the JSON text, then enqueues the call. postWithLoading shows a progress dialog
 * and hands it to the callback, which closes it on success or failure. The isSuccess helpers treat
 * a result code of 1 as success.
 */
package com.altetia.parking.requests;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.altetia.mbutils.Cryptographer;
import com.altetia.parking.bean.response.ResBase;
import com.altetia.parking.utils.UiUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

public class OkhttpUtils {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile OkhttpUtils okHttpUtils = null;
    public OkHttpClient singleClinet = null;

    private OkhttpUtils(){
        singleClinet = new OkHttpClient();
    }

    public static OkhttpUtils getInstance(){
        if (okHttpUtils == null){
            synchronized (OkhttpUtils.class){
                if (okHttpUtils == null){
                    // The interceptor is added before the instance is published, so no thread can
                    // get a client without logging.
                    OkhttpUtils instance = new OkhttpUtils();
                    instance.singleClinet.interceptors().add(new OkhttpLoggingInterceptor());
                    okHttpUtils = instance;
                }
            }
        }
        return okHttpUtils;
    }

    /**
     * Unlike HTTPRequest.post, neither post overload adds uid or uappid fields; the object is sent
     * as serialized.
     */
    public static void post(String url, Object object, OkhttpCallback callback){
        String json = JSON.toJSONString(object);
        post(url, json, callback);
    }

    public static void post(String url, String json, OkhttpCallback callback){
        // enqueue returns at once, and OkHttp runs the callback later on its own worker thread.
        OkHttpClient okHttpClient = getInstance().singleClinet;
        //创建request
        Request request = new Request.Builder()
                .url(url)
                .header("dt", "" + System.currentTimeMillis())
                .header("appid", "YOUR_APP_ID")
                .header("cs", Cryptographer.encrypt(json, "YOUR_APP_KEY"))
                .post(RequestBody.create(MEDIA_TYPE_JSON, json))
                .build();

        //异步处理返回
        okHttpClient.newCall(request).enqueue(callback);
    }

    public static void postWithLoading(Context context,String loadingMessage,String url, Object object, OkhttpCallback callback){
        String json = JSON.toJSONString(object);
        postWithLoading(context, loadingMessage, url, json, callback);
    }

    public static void postWithLoading(Context context, String loadingMessage, String url, String json, OkhttpCallback callback){
        ProgressDialog dialog = UiUtils.getLoadingDialog(context, loadingMessage);
        // The dialog is stored before show and enqueue, so it is already set when either callback
        // method runs and dismisses it.
        callback.loadingDialog = dialog;
        dialog.show();
        post(url, json, callback);
    }


    /**
     * Matches the rule in HTTPRequest.parseResponse, where 1 means success and any other value is
     * an error code.
     */
    public static boolean isSuccess(int result){
        return result == 1;
    }

    /**
     * A null response counts as failure rather than throwing.
     */
    public static boolean isSuccess(ResBase res){
        if (res != null){
            return isSuccess(res.result);
        }
        return false;
    }
}
