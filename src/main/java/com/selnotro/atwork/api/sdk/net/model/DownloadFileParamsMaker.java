/*
 * Holds the four values of one download, set by chained setters that each return the same
 * instance, so a request reads as newRequest().setDownloadId(...).setDownloadUrl(...) and so on.
 * Nothing is checked: fields left unset stay null, and readers take the public fields directly.
 */
package com.selnotro.atwork.api.sdk.net.model;

import com.selnotro.atwork.api.sdk.net.MediaCenterHttpURLConnectionUtil;

/**
 * What a download fetches and where it writes it.
 */
public class DownloadFileParamsMaker {

    public String mDownloadId;

    public String mDownloadUrl;

    public String mDownloadPath;

    public MediaCenterHttpURLConnectionUtil.DOWNLOAD_TYPE mDownloadType;

    public static DownloadFileParamsMaker newRequest() {
        return new DownloadFileParamsMaker();
    }

    public DownloadFileParamsMaker setDownloadId(String downloadId) {
        mDownloadId = downloadId;
        return this;
    }

    public DownloadFileParamsMaker setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public DownloadFileParamsMaker setDownloadPath(String downloadPath) {
        mDownloadPath = downloadPath;
        return this;
    }

    public DownloadFileParamsMaker setDownloadType(MediaCenterHttpURLConnectionUtil.DOWNLOAD_TYPE downloadType) {
        mDownloadType = downloadType;
        return this;
    }
}
