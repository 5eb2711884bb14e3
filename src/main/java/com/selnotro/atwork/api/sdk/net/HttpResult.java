/*
 * HttpURLConnectionComponent fills statusCode, the headers and the raw body. A caller then
 * attaches a parsed model through result, which returns the same object for chaining. isNetSuccess
 * judges only the transport, while isRequestSuccess also checks the model.
 */
package com.selnotro.atwork.api.sdk.net;

import com.selnotro.atwork.api.sdk.model.BasicResponseJSON;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What one HTTP call gave: the status, the raw body, the headers (names in any case) and, once a
 * caller has parsed the body, the response model.
 */
public class HttpResult {

    /** The HTTP status, -1 when no answer came. */
    public int statusCode = -1;

    /** Why no answer came, if none did. */
    public Exception error;

    /** The raw body. */
    public String result;

    /**
     * Stays null until result is called, and until then isRequestSuccess cannot be true.
     */
    public BasicResponseJSON resultResponse;

    /**
     * Keys are case-insensitive, so get("content-type") finds a header sent as "Content-Type".
     */
    public Map<String, List<String>> header = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** The server answered with a 2xx status. */
    public boolean isNetSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    /** The server answered, and the parsed response reports success (status 0). */
    public boolean isRequestSuccess() {
        // For example, HTTP 200 with a model whose status is 5 is a net success but not a request
        // success.
        return isNetSuccess() && resultResponse != null && resultResponse.status == 0;
    }

    public HttpResult result(BasicResponseJSON resultResponse) {
        this.resultResponse = resultResponse;
        return this;
    }
}
