/*
 * One shared instance sends each request on the calling thread, and IOExceptions never reach the
 * caller; GET and both POST overloads all funnel into request. A failure before any answer leaves
 * statusCode at -1 with error set. An error status such as 404 keeps its code and the error body.
 * Bodies are written and read as UTF-8.
 */
package com.selnotro.atwork.api.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Synchronous HTTP calls over HttpURLConnection; every answer, or the failure, comes back as an
 * HttpResult.
 */
public class HttpURLConnectionComponent {

    /**
     * Applies to both connecting and reading, so each stage gives up after 15 seconds.
     */
    private static final int TIMEOUT_MS = 15_000;

    private static final HttpURLConnectionComponent sInstance = new HttpURLConnectionComponent();

    public static HttpURLConnectionComponent getInstance() {
        return sInstance;
    }

    public HttpResult getHttp(String url) {
        // A null body means no output stream is opened and no Content-Type is set.
        return request("GET", url, null, null, Collections.emptyMap());
    }

    public HttpResult postHttp(String url, String json) {
        return postHttp(url, json, null, Collections.emptyMap());
    }

    /**
     * @param contentType the body's type; null sends JSON
     */
    public HttpResult postHttp(String url, String json, String contentType, Map<String, String> headers) {
        // A null json is sent as an empty body, so a POST always writes output and carries a
        // Content-Type.
        return request("POST", url, json == null ? "" : json, contentType, headers);
    }

    private HttpResult request(String method, String url, String body, String contentType, Map<String, String> headers) {
        HttpResult httpResult = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Custom headers are set first, so a Content-Type among them is replaced by the one
            // set below, because setRequestProperty overwrites.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType == null ? "application/json; charset=utf-8" : contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request if it has not been sent yet and blocks until the status arrives.
            // An IOException here leaves statusCode at -1.
            httpResult.statusCode = connection.getResponseCode();
            // HttpURLConnection reports the status line under a null key, which the
            // case-insensitive TreeMap would reject, so that entry is skipped.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    httpResult.header.put(header.getKey(), header.getValue());
                }
            }
            // From 400 up, the body is on the error stream. That stream may be null when the
            // server sent no body, and the body is then null.
            InputStream in = httpResult.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            httpResult.result = in == null ? null : read(in);
        } catch (IOException e) {
            httpResult.error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return httpResult;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character intact even when it
            // spans two 8192-byte reads.
            return out.toString("UTF-8");
        }
    }
}
