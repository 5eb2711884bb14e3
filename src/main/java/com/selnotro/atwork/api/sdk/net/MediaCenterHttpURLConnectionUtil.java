/*
 * Downloads with a plain GET, the connection's default method, and streams a 2xx body straight to
 * params.mDownloadPath. Other statuses write nothing and return their code with no error. Any
 * IOException resets statusCode to -1, so isNetSuccess reports failure even after a 2xx.
 */
package com.selnotro.atwork.api.sdk.net;

import com.selnotro.atwork.api.sdk.net.model.DownloadFileParamsMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous downloads of files over HttpURLConnection into the path that the params name.
 */
public class MediaCenterHttpURLConnectionUtil {

    public enum DOWNLOAD_TYPE {
        FILE
    }

    private static final int TIMEOUT_MS = 15_000;

    private static final MediaCenterHttpURLConnectionUtil sInstance = new MediaCenterHttpURLConnectionUtil();

    public static MediaCenterHttpURLConnectionUtil getInstance() {
        return sInstance;
    }

    /** Writes the answer's body to the download path; the result tells the status, or the failure. */
    public HttpResult downloadFile(DownloadFileParamsMaker params) {
        HttpResult httpResult = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.mDownloadUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            httpResult.statusCode = connection.getResponseCode();
            if (httpResult.isNetSuccess()) {
                File file = new File(params.mDownloadPath);
                // Creates any missing parent directories; FileOutputStream then replaces an
                // existing file at the path.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // Cleared even when a status had already arrived, so a failed copy is never reported
            // as a success.
            httpResult.statusCode = -1;
            httpResult.error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return httpResult;
    }
}
