/*
 * Holds one request outcome. parseResponse sets either error or data, leaves both null after a
 * parse or read failure, and doRequest may return no RequestResult at all.
 */
package com.altetia.parking.requests;

import org.json.JSONObject;

public class RequestResult {
    private RequestError error;
    private JSONObject data;

    public RequestResult(RequestError error, JSONObject data) {
        this.error = error;
        this.data = data;
    }

    public RequestResult() {
        error = null;
        data = null;
    }

    public RequestError getError() {
        return error;
    }

    public JSONObject getData() {
        return data;
    }

    public void setError(RequestError error) {
        this.error = error;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
