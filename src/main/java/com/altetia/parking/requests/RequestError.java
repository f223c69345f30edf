/*
 * Carries an int code, either an HTTP status or a server result, alongside the message.
 */
package com.altetia.parking.requests;

public class RequestError extends RuntimeException {
    private int code;

    public RequestError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
