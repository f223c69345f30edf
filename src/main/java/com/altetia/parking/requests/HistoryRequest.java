/*
 * Sends a POST to the parking-history endpoint, using HTTPRequest's body, headers and parsing.
 */
package com.altetia.parking.requests;

import com.altetia.parking.utils.HttpConstants;

import java.util.Map;

public class HistoryRequest extends HTTPRequest {

    public RequestResult post(Map params) {
        return post(HttpConstants.park_history, params);
    }
}
