/*
 * Sends a synchronous JSON POST through the Apache HttpClient and turns the reply into a
 * RequestResult. post asks getRequestBody to merge the caller's parameters with the stored uid and
 * uappid. It encrypts that exact JSON text with Cryptographer into the "cs" header and adds a
 * millisecond "dt" timestamp and the "appid" header. doRequest then runs the call on a new
 * DefaultHttpClient and passes the response to parseResponse. The execute call blocks the calling
 * thread until the server answers or the I/O fails.
 */
package com.altetia.parking.requests;

import android.util.Log;

import com.altetia.mbutils.Cryptographer;
import com.altetia.parking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPRequest {

    /**
     * Copies params into a new map, so the caller's map is never changed; a null params gives a
     * body with only the two id fields.
     */
    protected JSONObject getRequestBody(Map params) {
        Map<String, Object> ret = new HashMap<>();
        if (params != null) {
            ret.putAll(params);
        }

        // These puts run after putAll, so they overwrite any "uid" or "uappid" the caller passed,
        // e.g. {"uid":"x","page":1} is sent with the stored uid; a missing stored value becomes
        // "".
        ret.put("uid", SharedPreferencesUtils.getString(SharedPreferencesUtils.Filed_UID));
        ret.put("uappid", SharedPreferencesUtils.getString(SharedPreferencesUtils.Filed_UAPPID));

        return new JSONObject(ret);
    }

    public RequestResult post(String url, Map params) {
        HttpPost post = new HttpPost(url);

        JSONObject json = getRequestBody(params);

        String body = json.toString();
        // The cs value is computed from the same string that becomes the entity below, so the body
        // must not be altered between these steps.
        String cs = Cryptographer.encrypt(body, "YOUR_APP_KEY");

        post.addHeader("Content-Type", "application/json");
        // Milliseconds since the epoch, taken at send time; it is not part of the input to the cs
        // value here.
        post.addHeader("dt", String.valueOf(new Date().getTime()));
        post.addHeader("appid", "YOUR_APP_ID");
        post.addHeader("cs", cs);

        try {
            post.setEntity(new StringEntity(body, "application/json", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On this failure the request still goes out, only without an entity.
            Log.e(getClass().getName(), e.getMessage(), e);
        }
        return doRequest(post);
    }

    protected RequestResult doRequest(HttpUriRequest request) {
        // A fresh client is built for every call; no connection state is shared between requests.
        HttpClient httpClient = new DefaultHttpClient();

        RequestResult result = null;
        try {
            HttpResponse res = httpClient.execute(request);
            result = parseResponse(res);
        } catch (IOException e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }

        // Null when execute or parseResponse throws an IOException; otherwise parseResponse always
        // returns a non-null RequestResult.
        return result;
    }

    /**
     * A status of 400 or above becomes an error with that status and the raw body text, or the read
     * error's message when the body can't be read. Otherwise
     * the body must be JSON whose "result" is 1 for success; any other value becomes the error
     * code, with "info" as the message.
     */
    protected RequestResult parseResponse(HttpResponse res) {
        // Both fields start null, and each branch below sets at most one of them.
        RequestResult ret = new RequestResult();

        int status = res.getStatusLine().getStatusCode();

        if (status >= 400) {
            try {
                String msg = EntityUtils.toString(res.getEntity());
                ret.setError(new RequestError(status, msg));
            } catch (IOException e) {
                Log.e(getClass().getName(), e.getMessage(), e);
                ret.setError(new RequestError(status, e.getMessage()));
            }
        } else {
            try {
                JSONObject json = new JSONObject(EntityUtils.toString(res.getEntity()));
                int result = json.getInt("result");
                if (result != 1) {
                    // getString throws when "info" is absent, so a reply like {"result":0} lands
                    // in the JSONException handler instead of becoming an error.
                    String msg = json.getString("info");
                    ret.setError(new RequestError(result, msg));
                } else {
                    ret.setData(json);
                }
            } catch (JSONException e) {
                Log.e(getClass().getName(), e.getMessage(), e);
            } catch (IOException e) {

                Log.e(getClass().getName(), e.getMessage(), e);
            }
        }
        return ret;
    }

}
