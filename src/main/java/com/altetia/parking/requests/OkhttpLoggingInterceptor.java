/*
 * Writes a debug line under tag okhttp as each request goes down the chain, and another with its
 * status code when the response comes back.
 */
package com.altetia.parking.requests;

import com.altetia.parking.utils.Trace;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Logs each request and its response code; the response is handed on unread.
 */
public class OkhttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Trace.d("okhttp", "--> " + request.method() + " " + request.urlString());
        Response response = chain.proceed(request);
        // Repeating the URL lets a result line be matched to its request when calls overlap.
        Trace.d("okhttp", "<-- " + response.code() + " " + request.urlString());
        return response;
    }
}
